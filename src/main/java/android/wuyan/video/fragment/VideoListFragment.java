/*
 * Shows one video category as a two-column grid with pull-to-refresh, load-more and a
 * loading/empty/error view. It is the view for a VideoListPresenter, which loads pages by dataType
 * and reports back through showLoading, showVideoList and showError. currentPage is shared by
 * refresh, load-more, retry, error handling and item clicks: page 1 replaces the list, and later
 * pages append. The fragment also observes EventBusHelper: a matching UpdateVideo reloads the
 * list, and "b" or "d" redraws it. After each list it shows, it posts "e".
 */
package android.wuyan.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.wuyan.base.BaseFragment;
import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.bise.widget.LoadingView;
import android.wuyan.video.adapter.VideoListAdapter;
import android.wuyan.video.bean.UpdateVideo;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import core.app.manager.shared.EventBusHelper;
import app.core.video.contract.IVideoListView;
import app.core.video.navigation.VideoNavigator;
import app.core.video.presenter.VideoListPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.shrill.segment.beddings.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 短视频列表
 */
public class VideoListFragment extends BaseFragment<VideoListPresenter> implements IVideoListView, Observer {

    /**
     * Category key from the constructor. The no-arg constructor leaves it null, and then
     * onRefreshData never sends a request.
     */
    public String dataType;
    public GridLayoutManager layoutManager;
    public VideoListAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public LoadingView loadingView;
    /**
     * Tab index. Only index 0 loads as soon as its view is created.
     */
    public int position;
    /**
     * The page last requested. The value 1 decides in showVideoList whether the result replaces or
     * extends the list.
     */
    public int currentPage;

    public VideoListFragment() {

    }

    public VideoListFragment(String dataType, int position) {
        this.position = position;
        this.dataType = dataType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void initViews() {
        swipeRefresh = findView(R.id.swiper_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onRefreshData sets the page to 1 only when it actually sends a request. If a
                // load is already running, currentPage keeps that load's page.
                if (presenter != null && !presenter.isLoading()) {
                    currentPage = 0;
                }
                onRefreshData();
            }
        });
        RecyclerView recyclerView = findView(R.id.recycler_view);
        // Two columns, vertical, not reversed.
        layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data, so the empty view shows until the first result.
        adapter = new VideoListAdapter(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Passes the loaded items, the tapped index, the current page and the category to
                // the player screen.
                VideoNavigator.getInstance().startVideoPlayer(getActivity(), VideoListFragment.this.adapter.getData(),
                        position, currentPage, dataType, null);
            }
        });
        // Used as the adapter's empty view. It shows loading from the start and is hidden when a
        // list arrives.
        loadingView = new LoadingView(getContext());
        loadingView.showLoading();
        loadingView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        loadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retry from the error or empty view. onRefreshData then sets the page to 1 if it
                // sends the request.
                currentPage = 0;
                onRefreshData();
            }
        });
        adapter.setEmptyView(loadingView);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    if (!presenter.isLoading()) {
                        // The page is raised before the request. Example: page 2 becomes 3, and if
                        // that request fails, showError steps it back to 2. While a load runs, the
                        // page is left unchanged.
                        currentPage += 1;
                        presenter.getVideoList(dataType, currentPage, null, true);
                    }
                }
            }
        });
        // Load-more fires automatically near the end, but not when the first page does not fill
        // the screen.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // With no category there is nothing to load, so only the swipe spinner is stopped.
        if (!TextUtils.isEmpty(dataType)) {
            if (presenter != null) {
                if (!presenter.isLoading()) {
                    // Page 1 makes showVideoList replace the whole list.
                    currentPage = 1;
                    presenter.getVideoList(dataType, currentPage, null, true);
                }
            }
        } else {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (presenter != null) {
            if (!presenter.isLoading()) {
                // The first time a non-zero tab becomes visible with an empty list and no load
                // running, its first page loads.
                if (adapter != null && adapter.getData().size() == 0) {
                    onRefreshData();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (swipeRefresh != null) {
            // Clears a spinner that is still on after returning, but only if no load is running.
            if (swipeRefresh.isRefreshing()) {
                if (presenter != null) {
                    if (!presenter.isLoading()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.getInstance().register(this);
        // A new presenter is attached on each view creation. Every load request here and in the
        // listeners goes through it.
        presenter = new VideoListPresenter();
        presenter.attachView(this);
        // The other tabs wait for onFragmentVisible.
        if (position == 0) {
            onRefreshData();
        }
    }

    @Override
    public void showLoading(String cmd, String msg) {
        if (loadingView != null) {
            if (adapter != null) {
                // The full loading view is shown only for an empty list, so later page loads keep
                // the existing items visible.
                if (adapter.getData().size() == 0) {
                    loadingView.showLoading();
                }
            }
        }
    }

    @Override
    public void showVideoList(List<VideoInfo> videoList) {
        // Results that arrive after the activity has finished are dropped.
        if (isActivityFinished()) return;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        if (adapter != null) {
            // Example: a refresh sets page 1, so setList replaces the items; load-more on page 2
            // adds them with addData.
            if (1 == currentPage) {
                adapter.setList(videoList);
            } else {
                adapter.addData(videoList);
            }
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // Posted after every list shown. VideoFragment acts only on the first one.
        EventBusHelper.getInstance().post("e");
    }

    @Override
    public void showError(String cmd, int code, String msg) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (adapter == null) {
            return;
        }
        // Code -2 means no data: paging ends, and page 1 shows the empty state. Other failures
        // step the page back, so the next load-more asks for the same page again.
        if (code == -2) {
            adapter.getLoadMoreModule().loadMoreEnd();
            if (loadingView != null) {
                loadingView.showEmpty(msg);
            }
        } else {
            // A failed first page stays at 1, so the page never drops below 1.
            if (currentPage > 1) {
                currentPage--;
            }
            adapter.getLoadMoreModule().loadMoreFail();
            if (loadingView != null) {
                loadingView.showError(msg);
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg != null) {
            if (arg instanceof UpdateVideo) {
                UpdateVideo updateVideo = (UpdateVideo) arg;
                // Reloads only for scene 0 and an UpdateVideo whose data_type equals this list's
                // category. Other tabs ignore it.
                if (updateVideo.getScene() == 0 && dataType != null && dataType.equals(updateVideo.getData_type())) {
                    onRefreshData();
                }
            } else {
                if (arg instanceof String) {
                    String msg = (String) arg;
                    // "b" or "d" redraws the current items without loading anything.
                    if ("b".equals(msg) || "d".equals(msg)) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
}
