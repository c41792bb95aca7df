/*
 * Holds app configuration: switches and numbers kept as strings, nested settings objects and tab
 * lists, each with a getter and setter. Only show_index, progress_second and progress_finish start
 * with defaults; every other field is null until set. getSwitch_package_40200 is the one accessor
 * with logic: it writes "0" back when the value is empty.
 */
package android.wuyan.bise.bean;

import android.base.bean.AdConfigs;
import android.text.TextUtils;
import android.wuyan.video.bean.AnchorAvatar;
import android.wuyan.window.GlobalConfig;

import java.util.List;

public class AppConfigBean {

    public String open_imge;//开屏图片配置：0=随机，1=后台，2=本地
    public String delayed_show_vip;//延迟显示vip 秒数
    public String unlock_jump;//解锁跳转 0否1是
    public String game_url;//游戏地址
    public String is_majia;//是否读取马甲 0否1是
    public String is_youxun;//开关，0否1是

    /**
     * Nested settings objects; their getters return null until set, so callers need a null check.
     */
    public CoustomConfig youxun_dingzhi_config;
    public AnchorAvatar pic_time_config;
    public ImageConfig img_config;
    public ImageBlur default_image_config;

    /**
     * Same GlobalConfig type whose is_forbid value BaseActivity.addGlobalWindowAd checks before
     * adding its overlay.
     */
    public GlobalConfig cpl_ad;
    public AdConfigs ad_code_config;
    /**
     * These defaults hold only until a setter runs; setting null replaces them with null.
     */
    public String show_index = "0";//视频模块默认显示：0视频，1直播
    /**
     * Kept as text, so readers must parse them as decimals: the defaults read as 2.0 and 1.0.
     */
    public String progress_second = "2.0";//广告显示进度条时间配置
    public String progress_finish = "1.0";//广告进度条完成比例，总时长1秒如果0.9就是剩余时间0.1之后开始计算
    /**
     * Lists are stored and returned by reference, so changes made through a getter's result change
     * this object.
     */
    public List<Tabs> tabs;
    public List<String> black_package;//官谜开关黑名单
    public String switch_package_40200;//1代表 官谜机制视频卡片不跳转，没有开关默认是0 设置1可关闭跳转
    public SuperDeblocking deblocking;//解锁内容配置
    public Tips video_ad_popup;//视频页广告弹框配置
    public List<Tabs> video_category;//视频页分类标签配置

    /**
     * The getters and setters below read and write the fields directly with no checks, except
     * getSwitch_package_40200.
     */
    public CoustomConfig getYouxun_dingzhi_config() {
        return youxun_dingzhi_config;
    }

    public void setYouxun_dingzhi_config(CoustomConfig youxun_dingzhi_config) {
        this.youxun_dingzhi_config = youxun_dingzhi_config;
    }

    public String getOpen_imge() {
        return open_imge;
    }

    public void setOpen_imge(String open_imge) {
        this.open_imge = open_imge;
    }

    public String getDelayed_show_vip() {
        return delayed_show_vip;
    }

    public void setDelayed_show_vip(String delayed_show_vip) {
        this.delayed_show_vip = delayed_show_vip;
    }

    public String getUnlock_jump() {
        return unlock_jump;
    }

    public void setUnlock_jump(String unlock_jump) {
        this.unlock_jump = unlock_jump;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public String getIs_majia() {
        return is_majia;
    }

    public void setIs_majia(String is_majia) {
        this.is_majia = is_majia;
    }

    public String getIs_youxun() {
        return is_youxun;
    }

    public void setIs_youxun(String is_youxun) {
        this.is_youxun = is_youxun;
    }

    public AnchorAvatar getPic_time_config() {
        return pic_time_config;
    }

    public void setPic_time_config(AnchorAvatar pic_time_config) {
        this.pic_time_config = pic_time_config;
    }

    public ImageConfig getImg_config() {
        return img_config;
    }

    public void setImg_config(ImageConfig img_config) {
        this.img_config = img_config;
    }

    public ImageBlur getDefault_image_config() {
        return default_image_config;
    }

    public void setDefault_image_config(ImageBlur default_image_config) {
        this.default_image_config = default_image_config;
    }

    public GlobalConfig getCpl_ad() {
        return cpl_ad;
    }

    public void setCpl_ad(GlobalConfig cpl_ad) {
        this.cpl_ad = cpl_ad;
    }

    public AdConfigs getAd_code_config() {
        return ad_code_config;
    }

    public void setAd_code_config(AdConfigs ad_code_config) {
        this.ad_code_config = ad_code_config;
    }

    /**
     * Returns "0" until a setter changes it.
     */
    public String getShow_index() {
        return show_index;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public String getProgress_second() {
        return progress_second;
    }

    public void setProgress_second(String progress_second) {
        this.progress_second = progress_second;
    }

    public String getProgress_finish() {
        return progress_finish;
    }

    public void setProgress_finish(String progress_finish) {
        this.progress_finish = progress_finish;
    }

    public List<Tabs> getTabs() {
        return tabs;
    }

    public void setTabs(List<Tabs> tabs) {
        this.tabs = tabs;
    }

    public List<String> getBlack_package() {
        return black_package;
    }

    public void setBlack_package(List<String> black_package) {
        this.black_package = black_package;
    }

    public String getSwitch_package_40200() {
        // Null or "" is replaced with "0" and written back to the field, so both the getter and
        // the field then hold "0"; any other value, such as "1", is returned unchanged.
        if (TextUtils.isEmpty(switch_package_40200)) switch_package_40200 = "0";
        return switch_package_40200;
    }

    public void setSwitch_package_40200(String switch_package_40200) {
        this.switch_package_40200 = switch_package_40200;
    }


    /**
     * Null until set; no default unlock settings are built here.
     */
    public SuperDeblocking getDeblocking() {
        return deblocking;
    }

    public void setDeblocking(SuperDeblocking deblocking) {
        this.deblocking = deblocking;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public void setVideo_ad_popup(Tips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }

    public List<Tabs> getVideo_category() {
        return video_category;
    }

    public void setVideo_category(List<Tabs> video_category) {
        this.video_category = video_category;
    }
}
