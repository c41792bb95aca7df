/*
 * Lists an anchor's videos in a two-column grid with swipe refresh, paged loading and an empty or
 * error view. The shared page counter drives the flow. handleIntent, swipe refresh and the
 * LoadingView retry reset it to 1, and load-more increments it. showUserMedias replaces the list
 * on page 1 or appends otherwise, and showError rolls the counter back on failure. The activity
 * also observes EventBusHelper for UpdateVideo events, which replace the list and the scroll
 * position; it registers in onCreate and unregisters in onDestroy.
 */
package android.wuyan.user.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.wuyan.base.BaseActivity;
import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.bise.widget.LoadingView;
import android.wuyan.bise.widget.TitleView;
import android.wuyan.user.adapter.AnchorVideoAdapter;
import android.wuyan.user.bean.Anchor;
import android.wuyan.video.bean.UpdateVideo;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.mvp.IAnchorView;
import core.app.manager.shared.EventBusHelper;
import app.core.media.presenter.AnchorPresenter;
import app.core.util.ToastUtil;
import app.core.video.navigation.VideoNavigator;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shrill.segment.beddings.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AnchorMediaActivity extends BaseActivity<AnchorPresenter> implements IAnchorView, Observer {

    public String userId;
    public SwipeRefreshLayout refreshLayout;
    public AnchorVideoAdapter videoAdapter;
    public LoadingView listLoadingView;
    public GridLayoutManager layoutManager;
    /**
     * Page last requested, starting at 1; showUserMedias and showError read it to choose between
     * replace and append, or to recover after a failure.
     */
    public int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_medias);
        EventBusHelper.getInstance().register(this);
        presenter = new AnchorPresenter();
        presenter.attachView(this);
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        if (listLoadingView != null){
            listLoadingView.hideLoading();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        userId = intent.getStringExtra("id");
        // An empty id shows a toast and closes the screen without loading.
        if (TextUtils.isEmpty(userId)){
            ToastUtil.show("用户ID为空");
            finish();
            return;
        }
        if (presenter != null) {
            page = 1;
            presenter.loadUserMedias("2", userId, page);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no request is in flight, a spinner left running from before the pause is stopped.
        if (presenter != null && !presenter.isLoading()) {
            if (refreshLayout != null && refreshLayout.isShown()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.user_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running load is cancelled at once, so no second request is
                // started.
                if (presenter == null || presenter.isLoading()) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                loadFirstPage();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new AnchorVideoAdapter(null);
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The player receives the loaded list, the tapped position, the current page and
                // the user id.
                VideoNavigator.getInstance().startVideoPlayer(AnchorMediaActivity.this, videoAdapter.getData(), position, page, null, userId);
            }
        });
        listLoadingView = new LoadingView(getContext());
        listLoadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        videoAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Fewer than 10 loaded items counts as a short last page, so load-more ends
                // without a request. With 12 items the next page is requested and page goes from 1
                // to 2.
                if (videoAdapter.getData().size() < 10) {
                    videoAdapter.getLoadMoreModule().loadMoreEnd();
                    return;
                }
                if (presenter != null && !presenter.isLoading()) {
                    page++;
                    presenter.loadUserMedias("2", userId, page);
                }
            }
        });
        // Load-more fires automatically at the end of the list, even when the first page does not
        // fill the screen.
        videoAdapter.getLoadMoreModule().setAutoLoadMore(true);
        videoAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        // The LoadingView is the adapter's empty view, so its loading, empty and error states show
        // in place of an empty list.
        videoAdapter.setEmptyView(listLoadingView);
        recyclerView.setAdapter(videoAdapter);
    }

    public final void loadFirstPage() {
        if (presenter != null && !presenter.isLoading()) {
            page = 1;
            presenter.loadUserMedias("2", userId, page);
        }
    }


    @Override
    public void showLoading(String requestId, String msg) {
        // The loading state is shown only for an empty list, so load-more and refresh on a filled
        // list keep the items visible.
        if (listLoadingView != null && videoAdapter != null && videoAdapter.getData().size() == 0) {
            listLoadingView.showLoading();
        }
    }

    public void showError(String requestId, int code, String error) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Code -2 ends paging: load-more stops, page 1 clears the list, and the empty view shows
        // the message.
        if (code == -2) {
            videoAdapter.getLoadMoreModule().loadMoreEnd();
            if (page == 1) {
                videoAdapter.setList(null);
            }
            if (listLoadingView != null) {
                listLoadingView.showEmpty(error);
            }
        } else {
            // Any other error undoes the increment so that a retry asks for the same page: a
            // failed page 3 sets page back to 2, and the next load-more requests 3 again.
            if (page > 1) {
                page--;
            }
            if (videoAdapter != null) {
                videoAdapter.getLoadMoreModule().loadMoreFail();
            }
            if (listLoadingView != null) {
                listLoadingView.showError(error);
            }
        }
    }

    public void complete(String requestId) {
    }

    public void showUserInfo(Anchor anchor) {

    }

    public void showUserMedias(List<VideoInfo> videos) {
        if (refreshLayout != null && refreshLayout.isShown()) {
            refreshLayout.setRefreshing(false);
        }
        if (listLoadingView != null) {
            listLoadingView.hideLoading();
        }
        if (videoAdapter != null) {
            // Page 1 replaces the list, as after a refresh; later pages append to it.
            if (1 == page) {
                videoAdapter.setList(videos);
            } else {
                videoAdapter.addData(videos);
            }
            // Marks this load as finished so the adapter can fire load-more again.
            videoAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only UpdateVideo events with scene 1 are handled; all others are ignored.
        if (arg != null && arg instanceof UpdateVideo) {
            UpdateVideo updateVideo = (UpdateVideo) arg;
            if (1 == updateVideo.getScene()) {
                // The observer may be called off the main thread, so the adapter and layout
                // changes are posted to the UI thread.
                runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          // The page is adopted before the JSON is checked, so an empty list still
                          // moves the counter, and the next load-more continues from that page.
                          page = updateVideo.getPage();
                          String listJson = updateVideo.getListJson();
                          if (TextUtils.isEmpty(listJson)) {
                              return;
                          }
                          if (videoAdapter == null) {
                              return;
                          }
                          // Gson parses the JSON into a VideoInfo list that replaces the grid,
                          // which then scrolls to the given position with its top at offset 0.
                          List<VideoInfo> data = new Gson().fromJson(listJson, new TypeToken<List<VideoInfo>>() {
                          }.getType());
                          videoAdapter.setList(data);
                          if (layoutManager != null) {
                              layoutManager.scrollToPositionWithOffset(updateVideo.getPosition(), 0);
                          }
                      }
                  }
                );
            }
        }
    }
}
