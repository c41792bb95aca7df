/*
 * Shows one movie's details page: a player for the preview, the description, a comment list and an
 * ad. handleIntent reads the id, cover and title extras and asks MoviePresenter for the details,
 * which answers through showLoading, showAnchor, showError and showDeblocking. showAnchor rebuilds
 * the player and starts the bundled preview only when the details' mark is "0". When the
 * controller reports the preview's end, a single queryDeblocking follows; showDeblocking either
 * completes the unlock or opens a progress dialog whose finish does. The controller's unlock
 * button leads through a dialog and a permission check to unlockAnchor, and AdManager follows the
 * activity's resume, pause and destroy.
 */
package android.wuyan.movie.widget;

import android.base.adv.widgets.ExpressAdView;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.wuyan.base.BaseActivity;
import android.wuyan.bise.widget.LoadingView;
import android.wuyan.movie.adapter.CommentAdapter;
import android.wuyan.movie.bean.AnchorDetails;
import android.wuyan.movie.bean.Barrage;
import android.wuyan.movie.bean.Deblocking;
import android.wuyan.movie.bean.Movie;
import android.wuyan.movie.controller.MovieVerticalController;
import android.wuyan.movie.dialog.DeblockingResource;
import android.wuyan.movie.dialog.ProgressPosition;
import android.wuyan.web.WebActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.app.common.PermissionCodes;
import core.app.data.manager.DeblockingFormatter;
import core.app.manager.shared.EventBusHelper;
import core.app.movie.player.MovieVerticalPlayerCallbacks;
import core.app.movie.presenter.MoviePresenter;
import core.app.movie.contract.MovieView;
import core.app.util.AppHolder;
import app.core.util.ImageLoader;
import app.core.util.ScreenHelper;
import base.core.utils.TextFormatter;
import core.app.video.player.VerticalPlayerCallbacks;
import core.lib.permission.PermissionUtils;
import core.lib.permission.listener.PermissionCallback;
import core.lib.permission.result.PermissionResult;

import media.player.core.callback.PlayerCallbacks;
import media.player.core.listener.PlayerListenerImpl;
import media.player.core.manager.AdManager;

import com.android.player.base.BaseController;
import com.shrill.segment.beddings.R;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailsActivity extends BaseActivity<MoviePresenter> implements MovieView {

    public LoadingView loadingView;
    public MovieVerticalPlayerView player;
    public CommentAdapter commentAdapter;
    public String movieId;
    public AnchorDetails anchorDetails;
    public String coverUrl;
    public String title;
    public boolean unlockRequested = false;
    /**
     * At most one unlock dialog exists at a time; its dismiss listener sets this back to null.
     */
    public DeblockingResource deblockingDialog;
    /**
     * Chooses the unlock dialog's text: the VIP-play text when true, otherwise the other
     * configured text.
     */
    public boolean videoAvailable = false;

    @Override
    public void initViews() {
        findViewById(R.id.status_view).getLayoutParams().height = ScreenHelper.getInstance().getStatusBarHeight(getContext());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter starts with no list; showAnchor fills it from the details' comments.
        commentAdapter = new CommentAdapter(null);
        recyclerView.setAdapter(commentAdapter);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.ll_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the details say unlocked ("1") the comment box click does nothing. Before
                // that, and before any details arrive, it shows the configured locked tips.
                if (anchorDetails != null && "1".equals(anchorDetails.getUnlocked())) {

                } else {
                    Toast.makeText(getContext(), AppHolder.getInstance().getConfig().getMovie_locker_tips(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((TextView) findViewById(R.id.tv_send_comment)).setText(AppHolder.getInstance().getConfig().getText_send_comment());
        ((ExpressAdView) findViewById(R.id.express_view)).loadAd(ScreenHelper.getInstance().getScreenWidth() - ScreenHelper.getInstance().dp2px(32));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setImmersive is called before super.onCreate, and the layout is set before handleIntent
        // so its findViewById calls resolve.
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_center);
        handleIntent(getIntent());
    }

    public final void handleIntent(Intent intent) {
        this.movieId = intent.getStringExtra("id");
        this.coverUrl = intent.getStringExtra("cover");
        this.title = intent.getStringExtra("title");
        // Without an id there is nothing to load, so the page shows an error toast and closes.
        if (TextUtils.isEmpty(movieId)) {
            Toast.makeText(getContext(), AppHolder.getInstance().getConfig().getText_id_error(), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Stays false until showAnchor sees mark "0". The previous movie's details and its
            // preview-end query are dropped.
            videoAvailable = false;
            unlockRequested = false;
            anchorDetails = null;
            loadingView = findViewById(R.id.loading);
            // Retrying from the loading view reloads the same movieId through whatever presenter
            // is current.
            loadingView.setRefreshListener(new LoadingView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (presenter != null) {
                        presenter.loadAnchor(movieId);
                    }
                }
            });
            // Each call, including one from onNewIntent, creates and attaches a fresh presenter
            // before loading.
            presenter = new MoviePresenter();
            presenter.attachView(this);
            presenter.loadAnchor(movieId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.getInstance().pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().release();
    }

    public final void verifyLogin() {
        if (anchorDetails != null) {
            // Nothing is requested before details have loaded, and the unlock goes ahead only when
            // the permission result is granted.
            PermissionUtils.request(getContext(), PermissionCodes.UNLOCK, new PermissionCallback() {
                @Override
                public void onResult(PermissionResult result) {
                    if (result.isGranted() && presenter != null) {
                        presenter.unlockAnchor(anchorDetails.getId());
                    }
                }
            });
        }
    }

    public final void showUnlockDialog(boolean vipPlay) {
        // A second call while the dialog is showing does nothing, so the content text stays as the
        // first call set it.
        if (deblockingDialog == null) {
            deblockingDialog = DeblockingResource.create(getContext());
            deblockingDialog.setContent(vipPlay ? AppHolder.getInstance().getConfig().getMovie_vip_play() : AppHolder.getInstance().getConfig().getMovie_today_remove());
            deblockingDialog.setListener(new DeblockingResource.SubmitListener() {
                @Override
                public void onSubmit() {
                    verifyLogin();
                }
            });
            deblockingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    deblockingDialog = null;
                }
            });
            deblockingDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // With a player, back leaves only when canExit returns true; otherwise the press is
        // consumed here.
        if (player != null) {
            if (player.canExit()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public final void onUnlockSuccess() {
        closeProgressDialog();
        if (player != null) {
            player.stopPlay();
        }
        if (anchorDetails != null) {
            // The held details are marked unlocked, which the comment box's click handler checks.
            anchorDetails.setUnlocked("1");
        }
        // With is_youxun "1", the configured unlock_jump page opens in WebActivity, or a toast is
        // shown when it is empty. Otherwise the video_loading view is shown in its loading state.
        if ("1".equals(EventBusHelper.getInstance().getConfig().getIs_youxun())) {
            String jump = EventBusHelper.getInstance().getConfig().getUnlock_jump();
            if (!TextUtils.isEmpty(jump)) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", jump);
                getContext().startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), AppHolder.getInstance().getConfig().getMovie_inavil(), Toast.LENGTH_SHORT).show();
            }
        } else {
            VideoLoadingView videoLoadingView = findViewById(R.id.video_loading);
            videoLoadingView.setVisibility(View.VISIBLE);
            videoLoadingView.showLoadingState();
        }
    }

    public final void initPlayer() {
        FrameLayout frameLayout = findViewById(R.id.video_player);
        // Details loaded again replace the previous player, which is stopped and released.
        if (player != null) {
            player.stopPlay();
            frameLayout.removeView(player);
        }
        player = new MovieVerticalPlayerView(frameLayout.getContext());
        player.setOnPlayerActionListener(new PlayerListenerImpl() {
            @Override
            public PlayerCallbacks createCallbacks() {
                return new MovieVerticalPlayerCallbacks(MovieDetailsActivity.this.getContext());
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(player, layoutParams);
        // 16:9 video area
        findViewById(R.id.video_container).getLayoutParams().height = ScreenHelper.getInstance().getScreenWidth() * 9 / 16;
        player.setOnPlayerActionListener(new PlayerListenerImpl() {
            @Override
            public PlayerCallbacks createCallbacks() {
                return new VerticalPlayerCallbacks(MovieDetailsActivity.this);
            }
        });
        // The preview does not loop; initPlayerView runs after these settings and before the
        // controller is attached.
        player.setLoop(false);
        player.setCallBackSpaceMilliss(200);
        player.initPlayerView();
        BaseController controller = new MovieVerticalController(getContext());
        controller.init();
        controller.setOnControllerListener(new BaseController.OnControllerListener() {
            @Override
            public String getTotalTime() {
                // The controller gets "0" when there are no details or the total time is empty.
                return (anchorDetails != null && !TextUtils.isEmpty(anchorDetails.getTotalTime())) ? anchorDetails.getTotalTime() : "0";
            }

            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onUnlock() {
                // videoAvailable is true only when the preview was playable, and it picks the
                // dialog's text.
                showUnlockDialog(videoAvailable);
            }

            @Override
            public void onPreviewEnd() {
                // unlockRequested is set to true here and cleared by handleIntent, so
                // queryDeblocking runs at most once per movie.
                if (!unlockRequested && presenter != null && anchorDetails != null) {
                    unlockRequested = true;
                    presenter.queryDeblocking(anchorDetails.getId());
                }
            }
        });
        player.setController(controller, false);
        // The cover image and title come from the intent extras, not from the loaded details, and
        // each is skipped when empty.
        if (player.getVideoCover() != null && !TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadImage(player.getVideoCover(), coverUrl);
        }
        if (!TextUtils.isEmpty(title)) {
            player.setTitle(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a key press is routed to onBackPressed and consumed;
        // repeats while the key is held go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the page for its own id, reusing this activity.
        handleIntent(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void showLoading(String loadingType, String msg) {
        // The full-page loader shows only while no details are held, so reloads keep the content
        // visible. A loadingType of "1" also shows a progress dialog with msg.
        if (loadingView != null && anchorDetails == null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
        if (!TextUtils.isEmpty(loadingType) && "1".equals(loadingType)) showProgressLoading(msg);
    }

    public void complete(String message) {
        // Closes any progress dialog opened by showLoading; message is not used.
        closeProgressDialog();
    }

    @Override
    public void showAnchor(AnchorDetails details) {
        // Results arriving after finish are ignored.
        if (isFinishing()) return;
        this.anchorDetails = details;
        // The player is rebuilt before the mark is checked, so player is non-null in the branch
        // below.
        initPlayer();
        if (loadingView != null) {
            loadingView.hideLoading();
            loadingView.setVisibility(View.GONE);
        }
        findViewById(R.id.content).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_desp)).setText(details.getDescption());
        if (commentAdapter != null) commentAdapter.setList(details.getComment());
        if (player != null) {
            if ("0".equals(details.getMark())) {
                videoAvailable = true;
                // The preview comes from the app's raw resource, not from the details. Barrage
                // contents become the danmu list only when there is at least one.
                String path = "android.resource://" + getContext().getPackageName() + "/" + R.raw.preview;
                player.setDataSource(path);
                List<Barrage> barrage = details.getBarrage();
                if (barrage != null && barrage.size() > 0) {
                    List<String> data = new ArrayList<>();
                    for (Barrage bean : barrage) {
                        data.add(bean.getContent());
                    }
                    player.setDanmuData(data);
                }
                player.startPlay();
            } else {
                videoAvailable = false;
                // A mark other than "0", including null, leaves the preview unplayed and stops
                // AdManager.
                AdManager.getInstance().stop();
            }
        }
    }

    @Override
    public void showMovieList(List<Movie> list) {

    }

    public void showError(String loadingType, int code, String msg) {
        if (!isFinishing()) {
            if (loadingView != null) {
                loadingView.showError(msg);
            }
            // Code 4001 hides the loading view right after the error was set on it; other codes
            // leave the error showing.
            if (4001 == code) {
                if (loadingView != null) {
                    loadingView.hideLoading();
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showDeblocking(Deblocking deblocking) {
        // Any progress dialog is closed first, even when the result is then ignored.
        closeProgressDialog();
        if (isFinishing() || anchorDetails == null) return;
        // The progress is normalised by DeblockingFormatter, then parsed with 0.0 as the fallback,
        // so an unparsable value counts as not reached. A value of 1.0 or more counts as done.
        String progress = DeblockingFormatter.getInstance().format(deblocking.getProgress());
        if (TextFormatter.parseDouble(progress, 0.0) >= 1.0) {
            onUnlockSuccess();
        } else {
            ProgressPosition progressPosition = ProgressPosition.create(getContext());
            progressPosition.setUnlockId(anchorDetails.getId());
            progressPosition.setFinishListener(new ProgressPosition.FinishListener() {
                @Override
                public void onFinish() {
                    onUnlockSuccess();
                }
            });
            // The third argument is true when look_num parses to 1 or less.
            progressPosition.showProgress(progress, deblocking.getCoin(),
                    TextFormatter.parseInt(deblocking.getLook_num()) <= 1);
        }
    }
}
