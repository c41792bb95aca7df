/*
 * Shows the signed-in user's profile screen. It sizes a spacer to the status bar, fills nickname,
 * ID and avatar from UserSession, and wires the version and cache rows to show configured toast
 * text. It loads one express ad the first time the fragment becomes visible while the ad view
 * exists. onViewCreated fills the trailing titles of the version and cache rows.
 */
package android.wuyan.user.fragment;

import android.base.adv.widgets.ExpressAdView;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.wuyan.base.BaseFragment;
import android.wuyan.user.views.SettingItemLayout;

import core.lib.user.UserSession;
import core.app.util.AppHolder;
import app.core.util.ImageLoader;
import app.core.util.ScreenHelper;
import app.core.util.ToastUtil;
import app.core.util.VersionManager;
import app.core.helper.format.StringFormatter;

import com.shrill.segment.beddings.R;

public class UserCenterFragment extends BaseFragment {

    public ExpressAdView adView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initViews() {
        // The spacer's height is set to the status bar height so the content starts below it.
        findView(R.id.user_height).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(getContext());
        ((TextView) findView(R.id.user_tv_nickname)).setText(StringFormatter.getInstance().formatText(UserSession.getInstance().getNickname()));
        ((TextView) findView(R.id.user_tv_id)).setText("ID:" + UserSession.getInstance().getUserId());
        ImageView imageView = (ImageView) findView(R.id.user_avatar);
        ImageLoader.getInstance().loadImage(imageView, UserSession.getInstance().getAvatar());
        // One listener serves both rows and chooses its action by view id; any other id does
        // nothing.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.user_tab_cache:
                        ToastUtil.show(AppHolder.getInstance().getConfig().getText_cache());
                        break;
                    case R.id.user_tab_version:
                        ToastUtil.show(AppHolder.getInstance().getConfig().getText_version());
                        break;
                }
            }
        };
        findView(R.id.user_tab_version).setOnClickListener(click);
        findView(R.id.user_tab_cache).setOnClickListener(click);

    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // adView acts as a loaded-once flag: after the first successful find, later visibility
        // changes skip loadAd, while a layout without the ad view leaves it null so each visit
        // checks again.
        if (adView == null && findView(R.id.user_ad_view) != null) {
            adView = (ExpressAdView) findView(R.id.user_ad_view);
            adView.loadAd();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SettingItemLayout) findView(R.id.user_tab_version)).setItemMoreTitle(VersionManager.getInstance().getVersionName());
        ((SettingItemLayout) findView(R.id.user_tab_cache)).setItemMoreTitle(String.format("0.0M"));
    }
}
