/*
 * Holds one display string per key of the server's text config. Each key is a public field with a
 * matching getter and no setter, so values are filled by direct field assignment rather than
 * through methods. Nothing here supplies a default: a key the server leaves out stays null, and
 * every getter hands that null straight back. Any caller that formats or concatenates these
 * strings has to decide its own fallback.
 */
package android.wuyan.bise.bean;

/**
 * UI texts sent by the server (api/config "texts"). Every value may be null until the server answers.
 * movie_bubble_progress may be used as a String.format pattern with one int; text_jin is a prefix
 * put before the remaining percentage.
 */
public class TextConfig {

    public String box_pan_save;
    public String box_pan_title;
    /**
     * As a format pattern it must match the arguments callers pass. String.format with one int
     * such as 45 fills a single %d, a second placeholder throws MissingFormatArgumentException,
     * and a null pattern throws NullPointerException.
     */
    public String movie_bubble_progress;
    public String movie_error;
    public String movie_inavil;
    public String movie_load_error;
    public String movie_load_ing;
    public String movie_load_tips;
    public String movie_loading;
    public String movie_locker_success;
    public String movie_locker_tips;
    public String movie_progress_tips;
    public String movie_start_unlocker;
    public String movie_today_remove;
    public String movie_unlocker_continue;
    public String movie_unlocker_free;
    public String movie_vip_loading;
    public String movie_vip_play;
    public String text_cache;
    public String text_copy;
    public String text_dec_success;
    public String text_deblock;
    public String text_id_error;
    /**
     * Joining this prefix with + while it is still null puts the word "null" in front of the
     * number.
     */
    public String text_jin;
    public String text_loading;
    public String text_send_comment;
    public String text_think;
    public String text_version;
    public String video_mobile_tips;

    public String getBox_pan_save() {
        return box_pan_save;
    }

    public String getBox_pan_title() {
        return box_pan_title;
    }

    public String getMovie_bubble_progress() {
        return movie_bubble_progress;
    }

    public String getMovie_error() {
        return movie_error;
    }

    public String getMovie_inavil() {
        return movie_inavil;
    }

    public String getMovie_load_error() {
        return movie_load_error;
    }

    public String getMovie_load_ing() {
        return movie_load_ing;
    }

    public String getMovie_load_tips() {
        return movie_load_tips;
    }

    public String getMovie_loading() {
        return movie_loading;
    }

    public String getMovie_locker_success() {
        return movie_locker_success;
    }

    public String getMovie_locker_tips() {
        return movie_locker_tips;
    }

    public String getMovie_progress_tips() {
        return movie_progress_tips;
    }

    public String getMovie_start_unlocker() {
        return movie_start_unlocker;
    }

    public String getMovie_today_remove() {
        return movie_today_remove;
    }

    public String getMovie_unlocker_continue() {
        return movie_unlocker_continue;
    }

    public String getMovie_unlocker_free() {
        return movie_unlocker_free;
    }

    public String getMovie_vip_loading() {
        return movie_vip_loading;
    }

    public String getMovie_vip_play() {
        return movie_vip_play;
    }

    public String getText_cache() {
        return text_cache;
    }

    public String getText_copy() {
        return text_copy;
    }

    public String getText_dec_success() {
        return text_dec_success;
    }

    public String getText_deblock() {
        return text_deblock;
    }

    public String getText_id_error() {
        return text_id_error;
    }

    public String getText_jin() {
        return text_jin;
    }

    public String getText_loading() {
        return text_loading;
    }

    public String getText_send_comment() {
        return text_send_comment;
    }

    public String getText_think() {
        return text_think;
    }

    public String getText_version() {
        return text_version;
    }

    public String getVideo_mobile_tips() {
        return video_mobile_tips;
    }
}
