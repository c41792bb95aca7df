package android.wuyan.bise.bean;

/**
 * UI texts sent by the server (api/config "texts"). Every value may be null until the server answers.
 * movie_bubble_progress may be used as a String.format pattern with one int; text_jin is a prefix
 * put before the remaining percentage.
 */
public class TextConfig {

    public String box_pan_save;
    public String box_pan_title;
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
    public String text_jin;
    public String text_loading;
    public String text_send_comment;
    public String text_think;
    public String text_version;
    public String video_mobile_tips;

    public String getBox_pan_save() {
        return box_pan_save;
    }

    public void setBox_pan_save(String box_pan_save) {
        this.box_pan_save = box_pan_save;
    }

    public String getBox_pan_title() {
        return box_pan_title;
    }

    public void setBox_pan_title(String box_pan_title) {
        this.box_pan_title = box_pan_title;
    }

    public String getMovie_bubble_progress() {
        return movie_bubble_progress;
    }

    public void setMovie_bubble_progress(String movie_bubble_progress) {
        this.movie_bubble_progress = movie_bubble_progress;
    }

    public String getMovie_error() {
        return movie_error;
    }

    public void setMovie_error(String movie_error) {
        this.movie_error = movie_error;
    }

    public String getMovie_inavil() {
        return movie_inavil;
    }

    public void setMovie_inavil(String movie_inavil) {
        this.movie_inavil = movie_inavil;
    }

    public String getMovie_load_error() {
        return movie_load_error;
    }

    public void setMovie_load_error(String movie_load_error) {
        this.movie_load_error = movie_load_error;
    }

    public String getMovie_load_ing() {
        return movie_load_ing;
    }

    public void setMovie_load_ing(String movie_load_ing) {
        this.movie_load_ing = movie_load_ing;
    }

    public String getMovie_load_tips() {
        return movie_load_tips;
    }

    public void setMovie_load_tips(String movie_load_tips) {
        this.movie_load_tips = movie_load_tips;
    }

    public String getMovie_loading() {
        return movie_loading;
    }

    public void setMovie_loading(String movie_loading) {
        this.movie_loading = movie_loading;
    }

    public String getMovie_locker_success() {
        return movie_locker_success;
    }

    public void setMovie_locker_success(String movie_locker_success) {
        this.movie_locker_success = movie_locker_success;
    }

    public String getMovie_locker_tips() {
        return movie_locker_tips;
    }

    public void setMovie_locker_tips(String movie_locker_tips) {
        this.movie_locker_tips = movie_locker_tips;
    }

    public String getMovie_progress_tips() {
        return movie_progress_tips;
    }

    public void setMovie_progress_tips(String movie_progress_tips) {
        this.movie_progress_tips = movie_progress_tips;
    }

    public String getMovie_start_unlocker() {
        return movie_start_unlocker;
    }

    public void setMovie_start_unlocker(String movie_start_unlocker) {
        this.movie_start_unlocker = movie_start_unlocker;
    }

    public String getMovie_today_remove() {
        return movie_today_remove;
    }

    public void setMovie_today_remove(String movie_today_remove) {
        this.movie_today_remove = movie_today_remove;
    }

    public String getMovie_unlocker_continue() {
        return movie_unlocker_continue;
    }

    public void setMovie_unlocker_continue(String movie_unlocker_continue) {
        this.movie_unlocker_continue = movie_unlocker_continue;
    }

    public String getMovie_unlocker_free() {
        return movie_unlocker_free;
    }

    public void setMovie_unlocker_free(String movie_unlocker_free) {
        this.movie_unlocker_free = movie_unlocker_free;
    }

    public String getMovie_vip_loading() {
        return movie_vip_loading;
    }

    public void setMovie_vip_loading(String movie_vip_loading) {
        this.movie_vip_loading = movie_vip_loading;
    }

    public String getMovie_vip_play() {
        return movie_vip_play;
    }

    public void setMovie_vip_play(String movie_vip_play) {
        this.movie_vip_play = movie_vip_play;
    }

    public String getText_cache() {
        return text_cache;
    }

    public void setText_cache(String text_cache) {
        this.text_cache = text_cache;
    }

    public String getText_copy() {
        return text_copy;
    }

    public void setText_copy(String text_copy) {
        this.text_copy = text_copy;
    }

    public String getText_dec_success() {
        return text_dec_success;
    }

    public void setText_dec_success(String text_dec_success) {
        this.text_dec_success = text_dec_success;
    }

    public String getText_deblock() {
        return text_deblock;
    }

    public void setText_deblock(String text_deblock) {
        this.text_deblock = text_deblock;
    }

    public String getText_id_error() {
        return text_id_error;
    }

    public void setText_id_error(String text_id_error) {
        this.text_id_error = text_id_error;
    }

    public String getText_jin() {
        return text_jin;
    }

    public void setText_jin(String text_jin) {
        this.text_jin = text_jin;
    }

    public String getText_loading() {
        return text_loading;
    }

    public void setText_loading(String text_loading) {
        this.text_loading = text_loading;
    }

    public String getText_send_comment() {
        return text_send_comment;
    }

    public void setText_send_comment(String text_send_comment) {
        this.text_send_comment = text_send_comment;
    }

    public String getText_think() {
        return text_think;
    }

    public void setText_think(String text_think) {
        this.text_think = text_think;
    }

    public String getText_version() {
        return text_version;
    }

    public void setText_version(String text_version) {
        this.text_version = text_version;
    }

    public String getVideo_mobile_tips() {
        return video_mobile_tips;
    }

    public void setVideo_mobile_tips(String video_mobile_tips) {
        this.video_mobile_tips = video_mobile_tips;
    }
}
