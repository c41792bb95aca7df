package android.base.bean;

/**
 * Plain stand-in for the ad module's config bean (AppConfigBean.ad_code_config): ads are not
 * served here and nothing reads its members.
 */
public class AdConfigs {
}
