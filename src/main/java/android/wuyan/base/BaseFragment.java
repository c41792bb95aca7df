/*
 * Base for fragments that nest the layout from getLayoutId inside the shared activity_base frame,
 * whose loading view switches visibility with contentView. onCreateView builds the frame.
 * onViewCreated then runs initViews before it looks up loadingView and wires that view's refresh
 * to onRefreshData. setUserVisibleHint forwards each change to onFragmentVisible or
 * onFragmentInvisible. When the view is destroyed, the presenter is detached and the loading view
 * is released.
 */
package android.wuyan.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.wuyan.bise.widget.LoadingView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.mvp.BasePresenter;

import com.shrill.segment.beddings.R;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    public int loadingIconRes;
    public int emptyIconRes;
    //加载Loading布局
    public LoadingView loadingView;
    public View contentView;
    public P presenter;


    /**
     * 初始化变量视图
     */
    public abstract void initViews();


    public <T extends View> T findView(@IdRes int resId) {
        return findChildView(resId);
    }

    /**
     * Returns null before onCreateView returns or after the view is destroyed; the result is cast
     * to the caller's type without a check.
     */
    public <T extends View> T findChildView(@IdRes int resId) {
        if (getView() == null) return null;
        return getView().findViewById(resId);
    }


    /**
     * 刷新数据
     */
    public void onRefreshData() {

    }


    /**
     * 检查 Activity 是否已经销毁
     */
    public boolean isActivityFinished() {
        Activity activity = getActivity();

        // A missing activity counts as finished, so a detached fragment is treated as gone.
        if (activity != null) {
            return activity.isFinishing();
        }

        return true;
    }

    /**
     * 安全地在 UI 线程运行
     */
    public void runOnUiThreadSafe(Runnable action) {
        // Drops the action silently when the fragment has no activity or its activity is
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(action);
    }


    /**
     * Fragment 显示状态改变
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Decides from the stored hint after super has recorded it, not from the argument
        // directly.
        if (getUserVisibleHint()) {
            onFragmentVisible();
        } else {
            onFragmentInvisible();
        }
    }

    /**
     * Fragment 当前显示
     */
    public void onFragmentVisible() {
    }

    /**
     * Fragment 当前不显示
     */
    public void onFragmentInvisible() {
    }


    //显示加载布局
    public void showLoadingState(boolean isShowContent) {
        // True hides the content while loading; false lets the loading view show over visible
        // content.
        if (isShowContent) {
            if (contentView != null) {
                contentView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }

    //显示加载完毕
    public void showContent() {
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent drops each inflated root's own layout params, which is why the content
        // gets MATCH_PARENT below.
        View baseView = inflater.inflate(R.layout.activity_base, null);

        int layoutId = getLayoutId();
        // A layout id of 0 means no content: contentView stays null and only the frame is
        // returned.
        if (layoutId != 0) {
            contentView = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
            if (contentView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                contentView.setLayoutParams(params);
                FrameLayout containerPanel = baseView.findViewById(R.id.content_view);
                containerPanel.addView(contentView);
            }
        }
        return baseView;
    }

    public abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView runs first and already detaches the presenter, so this only acts if
        // presenter was set again after that.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView = null;
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before loadingView is assigned, so it cannot use that field yet.
        initViews();
        // Throws if the frame lacks base_loading_view, since the next line uses the result without
        // a check.
        loadingView = findView(R.id.base_loading_view);
        loadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                onRefreshData();
            }
        });
    }
}
