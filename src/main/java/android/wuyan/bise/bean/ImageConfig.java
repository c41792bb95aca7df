/*
 * Holds a source choice for tag, cover and VIP images, all using the same 1, 2, 3 codes as
 * strings; nothing is checked or defaulted here, so null means unset.
 */
package android.wuyan.bise.bean;

public class ImageConfig {
    public String tag_img;//加载标签背景背景图：1接口2淘宝CDN3本地默认
    public String video_img;//加载视频封面图：1接口2淘宝CDN3本地默认
    public String vip_img;//加载VIP图片：1接口2淘宝CDN3本地默认

    public String getTag_img() {
        return tag_img;
    }

    public void setTag_img(String tag_img) {
        this.tag_img = tag_img;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVip_img() {
        return vip_img;
    }

    public void setVip_img(String vip_img) {
        this.vip_img = vip_img;
    }
}
