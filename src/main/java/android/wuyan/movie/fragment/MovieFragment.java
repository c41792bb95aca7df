/*
 * Shows a two-column grid of movies loaded through a MoviePresenter. It has pull-to-refresh, a
 * loading/failure view as the empty state, and an ad footer added when the first list arrives.
 * Loading starts in onViewCreated unless a loading icon was given, on becoming visible with an
 * empty list, on pull or retry, and on the observer event "c". Each of these goes through
 * onRefreshData, which skips the call while the presenter is busy. Tapping a movie needs a
 * signed-in user: marked movies first show a DeblockingResource dialog, and the others open
 * MovieDetailsActivity directly.
 */
package android.wuyan.movie.fragment;

import android.base.adv.widgets.ExpressAdView;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.wuyan.base.BaseFragment;
import android.wuyan.bise.widget.LoadingView;
import android.wuyan.movie.adapter.MovieListAdapter;
import android.wuyan.movie.bean.AnchorDetails;
import android.wuyan.movie.bean.Deblocking;
import android.wuyan.movie.bean.Movie;
import android.wuyan.movie.dialog.DeblockingResource;
import android.wuyan.movie.widget.MovieDetailsActivity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import core.lib.user.UserSession;
import core.app.common.view.RoundOutlineProvider;
import core.app.manager.shared.EventBusHelper;
import core.app.manager.shared.LoginHelper;
import core.app.movie.contract.MovieView;
import core.app.movie.presenter.MoviePresenter;
import core.app.util.AppHolder;
import app.core.util.ScreenHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shrill.segment.beddings.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MovieFragment extends BaseFragment<MoviePresenter> implements MovieView, Observer {

    public MovieListAdapter adapter;
    public LoadingView listLoadingView;
    public SwipeRefreshLayout refreshLayout;


    public MovieFragment() {
    }

    public MovieFragment(int loadingIconRes) {
        // loadingIconRes is inherited; a nonzero value stops onViewCreated from loading and leaves
        // that to onFragmentVisible.
        this.loadingIconRes = loadingIconRes;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_movie;
    }


    @Override
    public void initViews() {
        View bar = findView(R.id.fg_status_bar);
        // Sizes the placeholder to the status bar height so the content starts below it.
        bar.getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(getContext());
        refreshLayout = findView(R.id.swiper_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });

        RecyclerView recyclerView = findView(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter starts with no data, so the empty view shows until showMovieList fills it.
        adapter = new MovieListAdapter(null);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Signed-out users get the login prompt, and the click goes no further.
                if (!UserSession.getInstance().isLoggedIn()) {
                    LoginHelper.getInstance().showLogin(0L);
                    return;
                }

                // The movie is read from the clicked view's tag; views without a Movie tag are
                // ignored.
                if (view.getTag() != null && view.getTag() instanceof Movie) {
                    Movie movie = (Movie) view.getTag();
                    // A mark of "1" is treated as locked.
                    handleMovieClick(movie, "1".equals(movie.getMark()), false);
                }
            }
        });

        listLoadingView = new LoadingView(getContext());
        listLoadingView.showLoading();
        listLoadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        adapter.setEmptyView(listLoadingView);
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Skipping while the presenter is loading keeps pull, retry and events from starting
        // duplicate requests.
        if (presenter != null && !presenter.isLoading()) {
            presenter.loadMovieList();
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        if (presenter != null && !presenter.isLoading()) {
            // Only an empty list triggers a load, so returning to a filled tab does not reload.
            if (adapter != null && adapter.getData().size() == 0) {
                onRefreshData();
            }
        }
    }

    /**
     * When lockable is true, this shows the unlock dialog, and submitting it calls this method
     * again with lockable false to open the details; toMovie is not read here.
     */
    public final void handleMovieClick(final Movie movie, boolean lockable, boolean toMovie) {
        if (lockable) {
            try {
                DeblockingResource compatDialog = DeblockingResource.create(getContext());
                compatDialog.setContent(AppHolder.getInstance().getConfig().getMovie_today_remove());
                compatDialog.setListener(new DeblockingResource.SubmitListener() {
                    @Override
                    public void onSubmit() {
                        handleMovieClick(movie, false, true);
                    }
                });
                compatDialog.show();
            } catch (Throwable tr) {
                tr.printStackTrace();
                Intent intent = new Intent(getContext(), MovieDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The details screen receives the id, cover image and title as extras.
                intent.putExtra("id", movie.getId());
                intent.putExtra("cover", movie.getImg());
                intent.putExtra("title", movie.getTitle());
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getContext(), MovieDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", movie.getId());
            intent.putExtra("cover", movie.getImg());
            intent.putExtra("title", movie.getTitle());
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, so update is no longer called after this
        // fragment is destroyed.
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A spinner left on with no request running is turned off on resume; it stays on while the
        // presenter is null or loading.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            if (presenter == null || presenter.isLoading()) {
            } else {
                refreshLayout.setRefreshing(false);
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.getInstance().register(this);
        // The presenter is created after the views so onRefreshData has one to call.
        presenter = new MoviePresenter();
        presenter.attachView(this);
        if (loadingIconRes == 0) {
            onRefreshData();
        }
    }

    @Override
    public void showLoading(String msg, String code) {
        if (listLoadingView != null && adapter != null) {
            // 列表无数据时才显示loading
            if (adapter.getData().size() == 0) {
                listLoadingView.showLoading();
            }
        }
    }

    @Override
    public void showError(String requestId, int code, String msg) {
        // On error, both the pull spinner and the empty view leave their loading state; the
        // failure is visible only while the list is empty, since listLoadingView is the adapter's
        // empty view.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // A tap on the empty or error state reloads.
        if (listLoadingView != null) {
            listLoadingView.showFailure(code, msg);
        }
    }


    @Override
    public void showAnchor(AnchorDetails info) {

    }

    @Override
    public void showDeblocking(Deblocking deblocking) {

    }


    @Override
    public void showMovieList(List<Movie> list) {
        // Results that arrive after the host activity has finished are dropped.
        if (isActivityFinished()) {
            return;
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (null != listLoadingView) {
            listLoadingView.hideLoading();
        }


        if (adapter != null) {
            adapter.setList(list);
            // Checking the footer count adds the ad only for the first list; later refreshes keep
            // the existing footer.
            if (adapter.getFooterLayoutCount() == 0) {
                View decorView = LayoutInflater.from(getContext()).inflate(R.layout.view_ad_topon, null);
                ExpressAdView expressAdView = decorView.findViewById(R.id.express_ad);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) expressAdView.getLayoutParams();
                int margin = ScreenHelper.getInstance().dp2px(4.0F);
                lp.setMargins(margin, 0, margin, 0);
                expressAdView.setLayoutParams(lp);

                expressAdView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    expressAdView.setOutlineProvider(new RoundOutlineProvider(ScreenHelper.getInstance().dp2px(4.0F)));
                }
                // The ad width is the screen width minus 12 dp; at density 3 on a 1080 px screen,
                // that is 1080 − 36 = 1044 px.
                expressAdView.loadAd(ScreenHelper.getInstance().getScreenWidth() - ScreenHelper.getInstance().dp2px(12.0F));

                adapter.addFooterView(decorView);
            }
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the string "c" triggers a reload; other values are ignored.
        if (arg != null && arg instanceof String) {
            String evt = (String) arg;
            if (("c").equals(evt)) {
                onRefreshData();
            }
        }
    }
}
