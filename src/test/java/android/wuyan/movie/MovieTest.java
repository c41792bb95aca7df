/*
 * Robolectric tests of the movie feature: the grid tab, the details screen with its preview
 * player, the unlock progress dialog, the unlock resource dialog, the bubble progress view and the
 * web pages. Each test signs in or loads the server config itself through helpers, because
 * resetApp empties the shared configs after every test. Media info registered before each test
 * gives the preview a three-second length, so idling the looper four seconds plays it to its end.
 * Dialogs are found through ShadowDialog and started activities through the application's shadow.
 */
package android.wuyan.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.wuyan.AppTestBase;
import android.wuyan.bise.bean.TextConfig;
import android.wuyan.bise.widget.LoadingView;
import android.wuyan.main.MainActivity;
import android.wuyan.movie.bean.Deblocking;
import android.wuyan.movie.controller.MovieVerticalController;
import android.wuyan.movie.dialog.DeblockingResource;
import android.wuyan.movie.dialog.ProgressPosition;
import android.wuyan.movie.fragment.MovieFragment;
import android.wuyan.movie.widget.BubbleProgressView;
import android.wuyan.movie.widget.MovieDetailsActivity;
import android.wuyan.movie.widget.MovieWebActivity;
import android.wuyan.web.WebActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.mvp.ConfigPresenter;
import app.core.net.ApiClient;
import core.app.manager.shared.EventBusHelper;
import core.app.util.AppHolder;
import core.lib.user.UserSession;

import com.shrill.segment.beddings.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

public class MovieTest extends AppTestBase {

    /**
     * Path suffix of the jump page, expected at the end of every URL opened after an unlock.
     */
    private static final String JUMP = "/web/unlock.html";

    @Before
    public void previewClip() {
        // Gives the preview resource a 3000 ms length and no preparation delay, so four idle
        // seconds reach its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.shrill.segment.beddings/" + R.raw.preview),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void movieTabListsMoviesReloadsAndOpensDetailsByMark() {
        signIn();
        MovieFragment tab = openTab();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // The grid shows two movies per row, with one footer below them.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertTrue(shownTexts(list).contains("长街夜行"));
        assertEquals(1, tab.adapter.getFooterLayoutCount());

        // Clearing the list first proves that the pull itself brings the six movies back.
        tab.adapter.setList(null);
        pull(tab.refreshLayout);
        waitFor("the pulled list", () -> tab.adapter.getData().size() == 6);
        // The "c" event reloads the tab, and the load has started when post returns, because
        // observers run on the posting thread.
        EventBusHelper.getInstance().post("c");
        assertTrue(tab.presenter.isLoading());
        waitFor("the reloaded list", () -> !tab.presenter.isLoading());
        // Reloading must not add a second footer.
        assertEquals(1, tab.adapter.getFooterLayoutCount());

        tap(tab, 1);
        assertEquals("m102", started(MovieDetailsActivity.class).getStringExtra("id"));
        // An empty or null mark on row 1 still opens its details directly.
        for (String mark : new String[] {"", null}) {
            tab.adapter.getData().get(1).mark = mark;
            tap(tab, 1);
            assertEquals("m102", started(MovieDetailsActivity.class).getStringExtra("id"));
        }
        // Row 0 starts nothing by itself; it shows the unlock dialog, whose submit button then
        // opens the details of m101.
        tap(tab, 0);
        assertNull(nextStarted());
        DeblockingResource dialog = shown(DeblockingResource.class);
        assertEquals(texts().getMovie_today_remove(), text(dialog.findViewById(R.id.tv_contemt)));
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("m101", started(MovieDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void failedListShowsTheErrorStopsThePullAndReloadsOnTap() {
        MainActivity main = startMain();
        server.stop();
        main.findViewById(R.id.tab_movie).performClick();
        MovieFragment tab = tab(main, 1);
        // The list load and then the pull both fail against the stopped server; the spinner must
        // stop and the error must show in the list's loading view.
        waitFor("the failed list", () -> !tab.presenter.isLoading());
        pull(tab.refreshLayout);
        waitFor("the failed pull", () -> !tab.presenter.isLoading());
        assertFalse(tab.refreshLayout.isRefreshing());
        assertEquals(main.getString(R.string.net_error), text(tab.listLoadingView.textView));
        assertEquals(View.GONE, tab.listLoadingView.progressBar.getVisibility());

        startServer();
        // Tapping the error state retries the load.
        tab.listLoadingView.performClick();
        waitFor("the reloaded list", () -> tab.adapter.getData().size() == 6);
    }

    @Test
    public void detailsShowDescriptionCommentsAndPlayThePreviewWithBarrage() {
        signIn();
        tap(openTab(), 1);
        MovieDetailsActivity details = details(started(MovieDetailsActivity.class));
        assertTrue(details.findViewById(R.id.content).isShown());
        assertEquals("两位老友重走年少时的徒步路线，在山与海之间重新认识彼此。", text(details.findViewById(R.id.tv_desp)));
        assertEquals(3, details.commentAdapter.getData().size());
        assertTrue(shownTexts(details.findViewById(R.id.recycler_view)).contains("追剧小能手"));

        // Found with onScreen false, so the search does not depend on the controller being
        // visible.
        MovieVerticalController controller = find(details.player, MovieVerticalController.class, false);
        // After one second of looper time the 3000 ms clip has advanced and a barrage text is on
        // screen.
        idleFor(1000);
        assertEquals(3000, controller.progressBar.getMax());
        assertTrue(controller.progressBar.getProgress() > 0);
        assertTrue(shownTexts(details.player).contains("这段拍得真好"));

        // Tapping the input row answers with the locker tip as a toast.
        details.findViewById(R.id.ll_input).performClick();
        assertEquals(texts().getMovie_locker_tips(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsWithoutIdFinishAndLoadErrorsDependOnTheCode() {
        // The config comes first, because the expected toast texts are read from it.
        loadConfig();
        // Without an id extra the activity toasts the id error and finishes during setup.
        MovieDetailsActivity noId = build(new Intent(app(), MovieDetailsActivity.class));
        assertEquals(texts().getText_id_error(), ShadowToast.getTextOfLatestToast());
        assertTrue(noId.isFinishing());

        MovieDetailsActivity unknown = build(intentFor("m999"));
        // The 4001 answer hides the loading view instead of leaving a retry state.
        waitFor("the 4001 answer", () -> !unknown.presenter.isLoading());
        assertEquals(View.GONE, unknown.findViewById(R.id.loading).getVisibility());

        // A failed request, unlike the 4001 answer, leaves the loading view up with a message and
        // retries on tap.
        server.stop();
        MovieDetailsActivity failed = build(intentFor("m102"));
        waitFor("the failed request", () -> !failed.presenter.isLoading());
        LoadingView loading = failed.findViewById(R.id.loading);
        assertTrue(loading.isShown());
        assertFalse(text(loading.textView).isEmpty());
        startServer();
        loading.performClick();
        waitFor("the retried details", () -> failed.anchorDetails != null);
        assertFalse(loading.isShown());
    }

    @Test
    public void previewEndRaisesProgressUntilUnlockedThenVideoLoadingOpensJumpPage() {
        signIn();
        MovieDetailsActivity details = details(intentFor("m101"));
        // Four seconds play the three-second preview to its end, which queries the progress and
        // shows its dialog.
        idleFor(4000);
        waitFor("the progress", () -> shown(ProgressPosition.class) != null);
        ProgressPosition progress = shown(ProgressPosition.class);
        View coin = progress.findViewById(R.id.coin_progress);
        // 45.67% is m101's progress as the server first answers it; the coin view stays hidden
        // until a raise.
        assertEquals("45.67%", text(progress.findViewById(R.id.tv_progress)));
        assertEquals(View.GONE, coin.getVisibility());

        // Playing to the end again must not show another progress dialog; the count covers every
        // dialog shown so far.
        details.player.startPlay();
        idleFor(4000);
        waitFor("a second query, if any", () -> !details.presenter.isLoading());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressPosition).count());

        // Submitting shows the loading dialog, whose bar reaches 90 after one second while the
        // raise runs.
        progress.findViewById(R.id.btn_submit).performClick();
        assertTrue(progress.loadingDialog.isShowing());
        idleFor(1000);
        assertEquals(90, progress.loadingDialog.progressBar.getProgress());
        waitFor("the raised progress", () -> !progress.presenter.isLoading());
        // One raise moves the progress from 45.67% to 60.67%, 15 points, and reveals the coin
        // view.
        assertEquals("60.67%", text(progress.findViewById(R.id.tv_progress)));
        assertEquals(View.VISIBLE, coin.getVisibility());
        // Three more raises reach full progress, which toasts success and closes the dialog.
        for (int i = 0; i < 3; i++) {
            progress.findViewById(R.id.btn_submit).performClick();
            waitFor("the raised progress", () -> !progress.presenter.isLoading());
        }
        assertEquals(texts().getMovie_locker_success(), ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());

        // After the unlock the player's loading view shows, gives way to its error view after five
        // seconds, and tapping that opens the jump page.
        View videoLoading = details.findViewById(R.id.video_loading);
        assertTrue(videoLoading.findViewById(R.id.view_loading).isShown());
        idleFor(5000);
        assertFalse(videoLoading.findViewById(R.id.view_loading).isShown());
        videoLoading.findViewById(R.id.view_error).performClick();
        assertTrue(started(WebActivity.class).getStringExtra("url").endsWith(JUMP));
    }

    @Test
    public void newIntentShowsTheOtherMovieInOnePlayerAndQueriesItsProgress() {
        signIn();
        MovieDetailsActivity details = details(intentFor("m101"));
        idleFor(4000);
        waitFor("the progress", () -> shown(ProgressPosition.class) != null);
        shown(ProgressPosition.class).dismiss();

        // onNewIntent swaps the movie in the same activity; the player container must still hold
        // one child, not a second player.
        details.onNewIntent(intentFor("m102"));
        waitFor("the other details", () -> details.anchorDetails != null && "m102".equals(details.anchorDetails.getId()));
        assertEquals(1, ((ViewGroup) details.findViewById(R.id.video_player)).getChildCount());
        idleFor(4000);
        waitFor("the other progress", () -> shown(ProgressPosition.class) != null);
        // The progress shown is m102's own, not m101's.
        assertEquals("23.1%", text(shown(ProgressPosition.class).findViewById(R.id.tv_progress)));
    }

    @Test
    public void unlockButtonAtFullProgressUnlocksAtOnceAndOpensTheJumpPage() {
        signIn();
        MovieDetailsActivity details = details(intentFor("m105"));
        // A raise sent straight to the server before the dialog opens, so the button is tested
        // with m105 at full progress.
        ApiClient.get("api/movie/unlock?id=m105", Deblocking.class);
        EventBusHelper.getInstance().getConfig().setIs_youxun("1");

        DeblockingResource dialog = unlock(details);
        assertEquals(texts().getMovie_today_remove(), text(dialog.findViewById(R.id.tv_contemt)));
        // At full progress the submit unlocks at once: the jump page opens and no progress dialog
        // appears.
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor("the unlock", () -> !details.presenter.isLoading());
        assertTrue(started(WebActivity.class).getStringExtra("url").endsWith(JUMP));
        assertNull(shown(ProgressPosition.class));

        // With an empty jump setting the same unlock only toasts the unavailable text and starts
        // nothing.
        EventBusHelper.getInstance().getConfig().setUnlock_jump("");
        unlock(details).findViewById(R.id.btn_submit).performClick();
        waitFor("the unlock", () -> !details.presenter.isLoading());
        assertEquals(texts().getMovie_inavil(), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void signedOutUserIsOnlyAskedToSignIn() {
        // Signed out, tapping a movie starts the guest sign-in and neither the dialog nor an
        // activity.
        tap(openTab(), 0);
        waitFor("the guest sign-in", () -> UserSession.getInstance().isLoggedIn());
        assertNull(shown(DeblockingResource.class));
        assertNull(nextStarted());

        // Clearing the preferences signs the guest out again before the details screen's unlock
        // button is tried.
        UserSession.getInstance().prefs().edit().clear().commit();
        MovieDetailsActivity details = details(intentFor("m102"));
        unlock(details).findViewById(R.id.btn_submit).performClick();
        // The submit sends no request while signed out; the gate's sign-in runs instead.
        assertFalse(details.presenter.isLoading());
        waitFor("the guest sign-in", () -> UserSession.getInstance().isLoggedIn());
        assertNull(shown(ProgressPosition.class));
    }

    @Test
    public void progressRefreshShowsPercentagesAndFinishesWhenRoundedToFull() {
        loadConfig();
        int[] finished = {0};
        ProgressPosition progress = ProgressPosition.create(Robolectric.buildActivity(AppCompatActivity.class).setup().get())
                .setFinishListener(() -> finished[0]++);
        View coin = progress.findViewById(R.id.coin_progress);
        // A progress that cannot be parsed shows as 0.0%.
        progress.showProgress("x", "10", true);
        assertEquals("0.0%", text(progress.findViewById(R.id.tv_progress)));
        // 0.995 is read as a fraction: 99.5% done, 0.50% left after the remaining text, and the
        // second argument shows as "+10%" on the coin view.
        progress.showProgress("0.995", "10", false);
        assertEquals("99.5%", text(progress.findViewById(R.id.tv_progress)));
        assertTrue(text(progress.findViewById(R.id.surplus_progress)).startsWith(texts().getText_jin() + "0.50%"));
        assertTrue(coin.isShown());
        assertEquals("+10%", text(coin));

        // 0.99996 rounds to full, so the refresh toasts success, closes the dialog and calls the
        // finish listener once.
        progress.refreshProgress("0.99996", "10", false);
        assertEquals(texts().getMovie_locker_success(), ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertEquals(1, finished[0]);
        // Once finished, a later update neither reopens the dialog nor calls the listener again.
        progress.showProgress("", "10", false);
        assertFalse(progress.isShowing());
        assertEquals(1, finished[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bubbleTrackFollowsTheSizeAndTheSettersReachThePaints() {
        loadConfig();
        BubbleProgressView bubble = new BubbleProgressView(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), null);
        bubble.layout(0, 0, 1000, 200);
        // The second layout at 600 px must rebuild the track, measured at 540 rather than the
        // length from the first layout.
        bubble.layout(0, 0, 600, 200);
        assertEquals(540, bubble.pathMeasure.getLength(), 0.01);
        // A 10 px progress height reaches the background paint's stroke and puts the track's start
        // at y 180 of the 200 px height.
        bubble.setProgressHeight(10);
        float[] start = new float[2];
        bubble.pathMeasure.getPosTan(0, start, null);
        assertEquals(Arrays.asList(10f, 180f), Arrays.asList(bubble.progressBgPaint.getStrokeWidth(), start[1]));
        bubble.setTipsTextColor(Color.RED);
        bubble.setTipsTextSize(30);
        assertEquals(Arrays.asList(Color.RED, 30f), Arrays.asList(bubble.tipsPaint.getColor(), bubble.tipsPaint.getTextSize()));
    }

    @Test
    public void webPagesShowTheUrlAndTheLoadingThenErrorState() {
        loadConfig();
        String url = "http://localhost" + JUMP;
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("url", url)).setup().get();
        // The web page loads exactly the url extra.
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());

        Intent intent = new Intent(app(), MovieWebActivity.class);
        // The movie web page must be declared in the manifest, or it cannot be resolved.
        assertNotNull(app().getPackageManager().resolveActivity(intent, 0));
        MovieWebActivity movieWeb = Robolectric.buildActivity(MovieWebActivity.class, intent).setup().get();
        assertTrue(shownTexts(movieWeb.getWindow().getDecorView()).containsAll(
                Arrays.asList(texts().getText_loading(), texts().getMovie_loading())));
        // After two seconds the loading texts give way to the unavailable and error texts.
        idleFor(2000);
        assertEquals(texts().getMovie_inavil(), text(movieWeb.findViewById(R.id.tv_loading)));
        assertEquals(texts().getMovie_error(), text(movieWeb.loadingView.textView));
        movieWeb.findViewById(R.id.btn_close).performClick();
        assertTrue(movieWeb.isFinishing());
        // A fresh instance, because the first has finished; its refresh button finishes it too.
        MovieWebActivity again = Robolectric.buildActivity(MovieWebActivity.class, intent).setup().get();
        again.findViewById(R.id.btn_refresh).performClick();
        assertTrue(again.isFinishing());
    }

    private static void signIn() {
        // Signs in by writing the session directly, without the guest request.
        UserSession.getInstance().login("900001", "guest", null, false);
    }

    private static TextConfig texts() {
        return AppHolder.getInstance().getConfig();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void loadConfig() {
        // Fetched synchronously from the server, then split into the shared config and the text
        // config.
        ConfigPresenter.ServerConfig config = ApiClient.<ConfigPresenter.ServerConfig>get("api/config", ConfigPresenter.ServerConfig.class).data;
        EventBusHelper.getInstance().setConfig(config.config);
        AppHolder.getInstance().setConfig(config.texts);
    }

    private static MovieFragment openTab() {
        MainActivity main = startMain();
        assertEquals("影视", text(main.findViewById(R.id.tab_movie)));
        main.findViewById(R.id.tab_movie).performClick();
        MovieFragment tab = tab(main, 1);
        // Waits for the six movies and for the list to be on screen, so that rows can be tapped.
        waitFor("the movie list", () -> tab.adapter.getData().size() == 6 && find(tab.getView(), RecyclerView.class, true) != null);
        return tab;
    }

    private static void tap(MovieFragment tab, int position) {
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Rows are bound lazily, so the test waits until the row's view holder exists; the idle
        // after the click runs the work it posted.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent intentFor(String id) {
        // A null id error text means the config is not loaded yet, and the details screen needs it
        // for its texts.
        if (texts().getText_id_error() == null) {
            loadConfig();
        }
        return new Intent(app(), MovieDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("id", id).putExtra("title", id);
    }

    private static MovieDetailsActivity build(Intent intent) {
        return Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
    }

    private static MovieDetailsActivity details(Intent intent) {
        MovieDetailsActivity activity = build(intent);
        // The details are ready once anchorDetails is set from the server answer.
        waitFor("the details", () -> activity.anchorDetails != null);
        return activity;
    }

    private static DeblockingResource unlock(MovieDetailsActivity details) {
        find(details.player, MovieVerticalController.class, false).findViewById(R.id.controller_unlock).performClick();
        return shown(DeblockingResource.class);
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // The most recently shown dialog of the type that is still showing, or null; dismissed
        // ones are skipped.
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing())
                .map(type::cast).reduce((a, b) -> b).orElse(null);
    }

    private static Intent started(Class<?> activity) {
        // Takes the next started intent off the queue, so each started activity is checked once.
        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
