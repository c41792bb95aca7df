/*
 * Holds blur settings as strings; nothing here parses the values or enforces the 0–25 ranges in
 * the field notes, so readers must do both.
 */
package android.wuyan.bise.bean;

public class ImageBlur {
    public String is_blur;//开启模糊：1开启，0关闭
    public String radius;//模糊半径取值0-25
    public String sampling;//默认图模糊比例 取值0-25

    public String getIs_blur() {
        return is_blur;
    }

    public void setIs_blur(String is_blur) {
        this.is_blur = is_blur;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getSampling() {
        return sampling;
    }

    public void setSampling(String sampling) {
        this.sampling = sampling;
    }
}
