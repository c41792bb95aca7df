/*
 * Data holder for two public String fields, click_ad and up, each reachable directly or through a
 * plain getter and setter.
 */
package android.wuyan.video.bean;

/**
 * 视频喜欢信息
 */
public class LikeInfo {

    public String click_ad;
    public String up;

    public String getClick_ad() {
        return click_ad;
    }

    public String getUp() {
        return up;
    }

    public void setClick_ad(String click_ad) {
        this.click_ad = click_ad;
    }

    public void setUp(String up) {
        this.up = up;
    }
}
