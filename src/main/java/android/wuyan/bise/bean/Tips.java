package android.wuyan.bise.bean;

/**
 * Type of AppConfigBean.video_ad_popup (视频页广告弹框配置). No code reads any of its members, so it
 * has none; Gson ignores whatever keys the server sends for it.
 */
public class Tips {
}
