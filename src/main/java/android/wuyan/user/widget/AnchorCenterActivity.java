/*
 * Displays one anchor's profile page for the user id passed in the intent's "id" extra.
 * handleIntent runs from both onCreate and onNewIntent. It blanks the previous anchor's data, asks
 * AnchorPresenter for the user info and media, and points the embedded AnchorMediaView at the same
 * id. The presenter answers through the IAnchorView callbacks, which fill the profile rows and the
 * square image banner. The banner's start, stop and destroy calls follow the activity's resume,
 * pause and destroy.
 */
package android.wuyan.user.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.wuyan.base.BaseActivity;
import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.user.adapter.ImageBannerAdapter;
import android.wuyan.user.bean.Anchor;
import android.wuyan.user.views.SettingItemLayout;

import app.core.mvp.IAnchorView;
import app.core.media.presenter.AnchorPresenter;
import app.core.util.ScreenHelper;
import app.core.helper.format.StringFormatter;

import com.shrill.segment.beddings.R;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

public class AnchorCenterActivity extends BaseActivity<AnchorPresenter> implements IAnchorView {

    /**
     * Id of the anchor on screen; refreshData reloads info for it, so it must match the last
     * handled intent.
     */
    public String userId;
    public ImageBannerAdapter bannerAdapter;
    public Banner banner;
    public AnchorMediaView mediaView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor);

        // The presenter is attached before handleIntent, which calls it straight away.
        presenter = new AnchorPresenter();
        presenter.attachView(this);

        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        userId = intent.getStringExtra("id");
        // A missing or empty id closes the screen instead of loading.
        if (TextUtils.isEmpty(userId)){
            finish();
            return;
        }
        // Clearing first stops a reused activity from showing the previous anchor's banner, media
        // or labels while the new requests are pending.
        clearData();
        presenter.loadUserInfo(userId);
        // The view is looked up on every call, which sets mediaView on the first intent so that
        // clearData can reset it on later ones.
        mediaView = findViewById(R.id.media_video);
        mediaView.setUserID(userId);
        mediaView.setDataType("2");
        mediaView.refresh();
        presenter.loadUserMedias("1",userId,1);
    }

    public final void clearData() {
        if (bannerAdapter != null) {
            bannerAdapter.setDatas(null);
            bannerAdapter.notifyDataSetChanged();
        }
        if (mediaView != null) {
            mediaView.resetView();
        }
        updateUserInfo(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.onStart(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.onStop(this);
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.onDestroy(this);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        if (presenter != null) {
            presenter.loadUserInfo(userId);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.view_status).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(this);
        FrameLayout uiContainer = findViewById(R.id.user_info_layout);
        // The info container is forced square at full screen width; on a 1080-pixel-wide screen it
        // becomes 1080 by 1080.
        int edge = ScreenHelper.getInstance().getScreenWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) uiContainer.getLayoutParams();
        params.width = edge;
        params.height = edge;
        uiContainer.setLayoutParams(params);
        banner = findViewById(R.id.banner);
        // The adapter starts empty and is filled later by showUserMedias.
        bannerAdapter = new ImageBannerAdapter(null);
        banner.setIndicator(new CircleIndicator(this)).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                .addBannerLifecycleObserver(this)
                .setAdapter(bannerAdapter);
    }

    @Override
    public void showLoading(String requestId, String msg) {
        // Only request id "1" shows the page-level loading state; "2" and any other id are
        // ignored.
        if ("1".equals(requestId)) {
            super.showLoading();
        } else if ("2".equals(requestId)) {
        }
    }

    public void showError(String requestId, int code, String error) {
        // Callbacks can arrive after finish, so a closing activity ignores them.
        if (isFinishing()) {
            return;
        }
        if ("1".equals(requestId)) {
            super.showError(error);
        } else if ("2".equals(requestId)) {
        }
    }

    public void complete(String requestId) {
    }

    public void showUserInfo(Anchor anchor) {
        if (isFinishing()) {
            return;
        }
        super.showContent();
        updateUserInfo(anchor);
    }

    /**
     * A null anchor resets every field: empty name, signature and nickname, id "0", the second
     * gender label and the default position text. With a real anchor, a sex value of "0" selects
     * the first gender label and any other value selects the second.
     */
    public final void updateUserInfo(Anchor anchor) {
        if (!isFinishing()) {
            ((TextView) findViewById(R.id.tv_user_name)).setText(anchor == null ? "" : StringFormatter.getInstance().formatText(anchor.getNickname()));
            ((TextView) findViewById(R.id.tv_user_signtrue)).setText(anchor == null ? "" : StringFormatter.getInstance().formatTextOrDefault(anchor.getSignature(), ""));
            SettingItemLayout nickNameTab = findViewById(R.id.item_nickname);
            SettingItemLayout idTab = findViewById(R.id.item_id);
            SettingItemLayout genderTab = findViewById(R.id.item_sex);
            SettingItemLayout positionTab = findViewById(R.id.item_position);
            nickNameTab.setItemMoreTitle(anchor != null ? StringFormatter.getInstance().formatText(anchor.getNickname()) : "");
            idTab.setItemMoreTitle(anchor == null ? "0" : anchor.getUserid());
            genderTab.setItemMoreTitle(anchor != null && "0".equals(anchor.getSex()) ? "男" : "女");
            positionTab.setItemMoreTitle(anchor == null ? "地球" : anchor.getPosition());
        }
    }

    public void showUserMedias(List<VideoInfo> info) {
        if (isFinishing()){
            return;
        }
        // A null adapter means the banner was never set up, and the list is dropped.
        if (bannerAdapter != null){
            bannerAdapter.setDatas(info);
            bannerAdapter.notifyDataSetChanged();
        }
    }


}
