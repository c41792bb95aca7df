/*
 * Shows photos in a three-column grid fed by PhotoPresenter, which reports back through
 * showLoading, showPhotoList or showError. Loads start from onRefreshData, which is reached by
 * pull-to-refresh, by the empty-view retry, by becoming visible with no data, or by onViewCreated
 * when no loading icon was set. A load is skipped while the presenter is already loading. Tapping
 * a cell requires login and then a permission grant before it opens PictureActivity with the
 * photo's fields. The fragment registers with EventBusHelper from onViewCreated to onDestroy and
 * redraws the grid on the "b" or "d" updates.
 */
package android.wuyan.photo.fragment;

import android.base.adv.widgets.ExpressAdView;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.wuyan.base.BaseFragment;
import android.wuyan.bise.widget.LoadingView;
import android.wuyan.photo.adapter.PhotoListAdapter;
import android.wuyan.photo.bean.Photo;
import android.wuyan.photo.bean.PhotoPan;
import android.wuyan.photo.widget.PictureActivity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import core.lib.permission.PermissionUtils;
import core.lib.permission.result.PermissionResult;
import core.lib.permission.listener.PermissionCallback;
import core.lib.user.UserSession;
import core.app.common.PermissionCodes;
import core.app.photo.contract.PhotoView;
import core.app.photo.presenter.PhotoPresenter;
import core.app.manager.shared.EventBusHelper;
import core.app.manager.shared.LoginHelper;
import app.core.util.ScreenHelper;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shrill.segment.beddings.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 图片列表界面
 */
public class PhotoFragment extends BaseFragment<PhotoPresenter> implements PhotoView, Observer {

    public SwipeRefreshLayout swipeRefresh;
    /**
     * This is the adapter's empty view, so it is visible only while the list has no items; it
     * shows loading, or a failure that offers a retry.
     */
    public LoadingView listLoadingView;
    public PhotoListAdapter adapter;
    public ExpressAdView adBanner;//banner广告

    public PhotoFragment() {}

    /**
     * A nonzero loadingId stops onViewCreated from loading at once. The list then loads on
     * becoming visible with getData() empty, on pull, or on retry.
     */
    public PhotoFragment(int loadingId) {
        this.loadingIconRes = loadingId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void initViews() {
        // Sizes the status-bar spacer to the device's status bar height so the content starts
        // below it.
        findView(R.id.fg_status_bar).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(getContext());

        swipeRefresh = findView(R.id.swiper_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });

        RecyclerView recyclerView = findView(R.id.recycler_view);
        // The grid has 3 columns and scrolls vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //初始化数据列表
        adapter = new PhotoListAdapter(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A user who is not logged in gets the login prompt, and the tap stops here.
                if (!UserSession.getInstance().isLoggedIn()) {
                    LoginHelper.getInstance().showLogin(0L);
                    return;
                }

                // The Photo is taken from the cell's tag set in PhotoListAdapter.convert, not from
                // the position.
                if (view.getTag() != null && view.getTag() instanceof Photo) {
                    Photo item = (Photo) view.getTag();
                    openPhoto(item, true);
                }
            }
        });

        // It starts in the loading state, so the empty grid shows loading until the first result
        // or error arrives.
        listLoadingView = new LoadingView(getContext());
        listLoadingView.showLoading();
        listLoadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });

        adapter.setEmptyView(listLoadingView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();

        // The isLoading check stops a second request from starting when pull, retry and visibility
        // fire close together.
        if (presenter != null && !presenter.isLoading()) {
            presenter.loadPhotoList();
        }
    }

    /**
     * 当界面显示时触发
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        // Reloads only when getData() is empty, so coming back to a filled list keeps its data.
        if (presenter != null && !presenter.isLoading() && adapter != null && adapter.getData().size() == 0) {
            //数据是空的情况下, 手动执行刷新
            onRefreshData();
        }
    }

    @Override
    public void showPhotoPan(PhotoPan pan) {
    }

    /**
     * When permission is true, PHOTO_OPEN is requested first and the method calls itself again
     * with false once it is granted; a denial does nothing. When permission is false,
     * PictureActivity is launched directly.
     */
    public final void openPhoto(final Photo item, boolean permission) {
        if (permission) {
            PermissionUtils.request(getContext(), PermissionCodes.PHOTO_OPEN, new PermissionCallback() {
                @Override
                public void onResult(PermissionResult permissionResult) {
                    if (permissionResult.isGranted()) {
                        openPhoto(item, false);
                    }
                }
            });
        } else {
            Intent intent = new Intent(getContext(), PictureActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", item.getId());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("cover", item.getImg());
            intent.putExtra("size", item.getSize());
            intent.putExtra("num", item.getCount());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onViewCreated.
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a pull spinner that is still showing while no request is running, so it does not
        // stay on after the fragment resumes.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()
                && presenter != null && !presenter.isLoading()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.getInstance().register(this);

        // The presenter is created only here, so calls made earlier find presenter null and the
        // null checks in onRefreshData and onFragmentVisible skip them.
        presenter = new PhotoPresenter();
        presenter.attachView(this);
        // A loadingIconRes of 0, as set by the no-arg constructor, loads at once; any other value
        // waits, as the constructor comment describes.
        if (loadingIconRes == 0)
            onRefreshData();
    }

    @Override
    public void showLoading(String code, String message) {
        // The full-list loading view only shows while the list is empty, so refreshing a filled list
        // does not cover it.
        if (listLoadingView != null && adapter != null
                && adapter.getData().size() == 0) {
            listLoadingView.showLoading();
        }
    }

    @Override
    public void showError(String requestId, int code, String message) {
        // An error also stops the pull spinner, not only the empty-view state.
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);

        // A tap on the empty or error state reloads.
        if (listLoadingView != null)
            listLoadingView.showFailure(code, message);
    }

    @Override
    public void showPhotoList(List<Photo> list) {
        // Results that arrive after the activity has finished are dropped.
        if (isActivityFinished()) return;

        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);

        if (listLoadingView != null)
            listLoadingView.hideLoading();

        if (adapter != null) {
            // setList replaces the whole list instead of appending to it.
            adapter.setList(list);

            // adBanner is null only until the first result arrives, so the banner is looked up and
            // loaded once per fragment.
            if (adBanner == null) {
                adBanner = findView(R.id.ad_banner);
                adBanner.loadAd();
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only String arguments equal to "b" or "d" redraw the grid; the data itself is not
        // reloaded.
        if (arg != null && arg instanceof String) {
            String key = (String) arg;
            if ("b".equals(key)
                    || "d".equals(key)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
