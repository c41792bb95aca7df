package android.wuyan.movie.bean;

/**
 * Unlock state of one movie. progress is a fraction as text ("0.4567"); coin is the gain of one
 * step in percent ("15"); look_num counts the unlock requests so far.
 */
public class Deblocking {

    public String progress;//解锁进度 0-1
    public String coin;//每次增加的百分比
    public String look_num;//已解锁次数

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getCoin() {
        return coin;
    }

    public String getLook_num() {
        return look_num;
    }
}
