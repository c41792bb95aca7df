/*
 * Base for screens that nest a subclass layout inside a shared frame with a loading/error view,
 * plus an optional full-window overlay, a progress dialog and an MVP presenter. A subclass calls
 * setContentView with its layout. That call builds the frame, wires the loading view's refresh to
 * refreshData, adds the overlay, then runs initViews and initData in that order. showLoading,
 * showErrorView and showContent switch visibility between loadingView and contentView. onDestroy
 * detaches the presenter and releases the views and dialog, and MobclickAgent is told of each
 * pause and resume.
 */
package android.wuyan.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.wuyan.bise.widget.LoadingProgress;
import android.wuyan.bise.widget.LoadingView;
import android.wuyan.window.GlobalConfig;
import android.wuyan.window.GlobalWindowAd;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import app.core.mvp.BasePresenter;
import core.app.manager.shared.EventBusHelper;
import core.app.util.AppHolder;

import com.shrill.segment.beddings.R;
import com.umeng.analytics.MobclickAgent;

/**
 * P is the presenter type; no code here creates the presenter, so subclasses assign it.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    //加载Loading布局
    public LoadingView loadingView;
    //加载进度弹框
    public LoadingProgress progressDialog;
    /**
     * Root of the subclass layout, set in setContentView; it is null before then, which is why the
     * show methods check it.
     */
    public View contentView;

    /**
     * Detached and cleared in onDestroy.
     */
    public P presenter;
    /**
     * 处理通知栏
     */
    public boolean immersive;

    /**
     * When false, addGlobalWindowAd returns at once; change it before setContentView, its only
     * caller here.
     */
    public boolean showWindowAd = true;
    public boolean showAnchor = true;

    public void setShowWindowAd(boolean showWindowAd) {
        this.showWindowAd = showWindowAd;
    }

    public void setShowAnchor(boolean showAnchor) {
        this.showAnchor = showAnchor;
    }

    /**
     * 设置沉浸式
     *
     * @param immersive
     */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }


    // 关闭加载
    public void closeProgressDialog() {

        // Any exception from dismissing is swallowed, so this can be called during teardown
        // without throwing.
        try {

            // While the activity is finishing, the dialog is neither dismissed nor cleared here;
            // onDestroy handles it then.
            if (!this.isFinishing()) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Clearing the reference makes the next showProgressLoading build a new dialog.
                progressDialog = null;
            }

        } catch (Exception e) {

        }
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化变量视图
     */
    public abstract void initViews();

    /**
     * 刷新数据
     */
    public void refreshData() {

    }


    //显示内容
    public void showContent() {
        // The animation is stopped before hiding; GONE removes the loading view from layout,
        // unlike the INVISIBLE used for content on error.
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    //显示错误页面
    public void showErrorView(int errorIconRes, String errorMsg) {
        if (contentView != null) {
            // INVISIBLE keeps the content's space in the layout while the error view shows over
            // it.
            contentView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showError(errorMsg, errorIconRes);
        }
    }

    /**
     * 显示错误
     *
     * @param errorMsg
     */
    public void showError(String errorMsg) {
        showErrorView(R.mipmap.ic_list_error, errorMsg);
    }

    /**
     * 显示加载
     */
    public void showLoading() {
        // The loading text comes from the shared config held by AppHolder.
        showLoadingText(AppHolder.getInstance().getConfig().getText_loading());
    }

    //显示Loading布局
    public void showLoadingText(String loadingText) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading(loadingText);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Read after super.onCreate, so setImmersive(true) only works if called before this method
        // runs, for example in a subclass before its own super.onCreate call.
        if (immersive) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On API 19 and 20 this only makes the status bar translucent; on 21 and later the
                // block below clears that flag again and draws a transparent bar instead.
                setTranslucentStatus(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // Clearing the translucent flags and then asking to draw bar backgrounds is what
                // lets setStatusBarColor take effect; the layout flags let content extend under
                // the status bar.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

        }
    }

    @Override
    public void onDestroy() {
        // The overlay sits on the decor view, outside the content frame, so it is removed by its
        // id before the window goes away.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View targetView = decorView.findViewById(R.id.window_global);
        if (targetView != null) decorView.removeView(targetView);


        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // The animation is stopped before the reference is dropped.
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView = null;
        }

        // Dismissed here without the isFinishing check that closeProgressDialog uses.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Analytics session tracking; the pause and resume calls must stay paired.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        // Both layouts are inflated with a null parent, so the subclass layout's root params are
        // dropped.
        View baseView = getLayoutInflater().inflate(R.layout.activity_base, null);
        // View.inflate also gets a null root, so the layout params are replaced below with
        // MATCH_PARENT on both axes.
        contentView = View.inflate(this, layoutResID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        FrameLayout containerPanel = baseView.findViewById(R.id.content_view);
        containerPanel.addView(contentView);
        // Set on the window directly, so the base frame, not the subclass layout, becomes the
        // activity's content root.
        getWindow().setContentView(baseView);
        // Looked up once the frame is attached; activity_base must contain base_loading_view, or
        // the next line throws.
        loadingView = findViewById(R.id.base_loading_view);
        // Tapping refresh on the loading or error view calls refreshData, which does nothing
        // unless a subclass overrides it.
        loadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Order matters: the views and loadingView exist before initViews, and initData runs last,
        // so it can already call showLoading.
        addGlobalWindowAd();
        initViews();
        initData();


    }

    public Context getContext() {
        return this;
    }

    /**
     * 全局屏蔽广告
     */
    public void addGlobalWindowAd() {
        if (!showWindowAd) {
            return;
        }
        // The overlay is added only when cpl_ad is present and its is_forbid equals the string
        // "1"; any other value, including null, leaves the window as it is.
        GlobalConfig adConfig = EventBusHelper.getInstance().getConfig().getCpl_ad();
        if (adConfig != null && "1".equals(adConfig.getIs_forbid())) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // The id check keeps repeated calls to at most one overlay per window.
            View targetView = decorView.findViewById(R.id.window_global);
            if (targetView != null) {
                return;
            }
            GlobalWindowAd windowAd = new GlobalWindowAd(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // This id is what the duplicate check and onDestroy look up.
            windowAd.setId(R.id.window_global);
            decorView.addView(windowAd, layoutParams);
            windowAd.setAdInfo(adConfig);
        }
    }

    /**
     * Toggles only the translucent-status bit: OR sets it, AND with the complement clears it, and
     * other flags stay as they were; setAttributes applies the result.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    // 显示加载
    public void showProgressLoading(String msg) {
        // Defaults to a dialog the user cannot cancel.
        showProgressLoading(msg, false);
    }

    /**
     * Reuses one dialog across calls and updates its text and cancelability each time; does
     * nothing while the activity is finishing.
     */
    public void showProgressLoading(String msg, boolean isCancle) {
        if (!this.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new LoadingProgress(this);
            }
            progressDialog.setLoadingText(msg);
            progressDialog.setCancelable(isCancle);
            progressDialog.show();
        }
    }

}
