package android.wuyan.window;

/**
 * Global ad overlay switch (AppConfigBean.cpl_ad). BaseActivity adds its overlay only when is_forbid is "1".
 */
public class GlobalConfig {

    public String is_forbid;//1=显示全局遮罩 0=不显示
    public String title;

    public String getIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(String is_forbid) {
        this.is_forbid = is_forbid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
