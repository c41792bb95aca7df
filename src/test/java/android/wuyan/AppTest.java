/*
 * End-to-end Robolectric tests of the launcher, run against the local test server that AppTestBase
 * starts for each test. They check page switching from the bottom bar, the launcher's error and
 * retry state, the single overlay that the forbid config adds, the sign-in gate with its guest
 * sign-in and bus posts, and an empty list's reload. Server answers arrive on the main looper, so
 * each test waits through waitFor or drain rather than asserting right after a request.
 */
package android.wuyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.wuyan.bise.widget.LoadingView;
import android.wuyan.main.MainActivity;
import android.wuyan.movie.fragment.MovieFragment;
import android.wuyan.photo.fragment.PhotoFragment;
import android.wuyan.video.fragment.VideoFragment;
import android.wuyan.video.fragment.VideoListFragment;
import android.wuyan.video.widget.VideoPlayerActivity;
import android.wuyan.window.GlobalWindowAd;

import androidx.recyclerview.widget.RecyclerView;

import app.core.net.ApiClient;
import core.app.common.PermissionCodes;
import core.app.manager.shared.EventBusHelper;
import core.lib.permission.PermissionUtils;
import core.lib.user.UserSession;

import com.shrill.segment.beddings.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppTest extends AppTestBase {

    @Test
    public void launcherShowsTabsAndBottomBarSwitchesPages() {
        MainActivity a = startMain();
        List<String> texts = shownTexts(a.contentView);
        assertTrue(texts.containsAll(Arrays.asList("视频", "影视", "图集", "我的", "推荐", "周末去海边看日落")));
        VideoFragment video = tab(a, 0);
        // startMain has already waited for the first tab's first list, so its ten rows are there
        // without another wait.
        assertEquals(10, ((VideoListFragment) video.fragments.get(0)).adapter.getData().size());
        assertTrue(a.findViewById(R.id.tab_video).isSelected());

        a.findViewById(R.id.tab_photo).performClick();
        PhotoFragment photo = tab(a, 2);
        // Switching tabs starts the photo load, so the test waits for the seven rows.
        waitFor("the photos", () -> photo.adapter.getData().size() == 7);
        assertEquals(2, a.viewPager.getCurrentItem());
        assertTrue(shownTexts(a.contentView).contains("春日樱花写真"));
        assertTrue(a.findViewById(R.id.tab_photo).isSelected());
        assertFalse(a.findViewById(R.id.tab_video).isSelected());

        a.findViewById(R.id.tab_movie).performClick();
        MovieFragment movie = tab(a, 1);
        waitFor("the movies", () -> movie.adapter.getData().size() == 6);
        assertTrue(shownTexts(a.contentView).contains("长街夜行"));

        a.findViewById(R.id.tab_user).performClick();
        assertEquals(3, a.viewPager.getCurrentItem());
    }

    @Test
    public void launcherNetErrorRetriesOnTapButNotWhileLoading() {
        // With the server down before the activity starts, the launcher's first request fails and
        // the network error shows.
        server.stop();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        String netError = a.getString(R.string.net_error);
        waitFor("the error", () -> netError.contentEquals(a.loadingView.textView.getText()));
        assertTrue(a.loadingView.isShown());
        assertEquals(View.GONE, a.loadingView.progressBar.getVisibility());
        assertEquals(View.VISIBLE, a.loadingView.iconView.getVisibility());
        assertEquals(View.INVISIBLE, a.contentView.getVisibility());
        assertNull(a.viewPager.getAdapter());

        startServer();
        // The first tap retries and shows the progress bar; the second tap comes while that
        // request runs and must not start another, so running stays at 1.
        a.loadingView.performClick();
        assertEquals(View.VISIBLE, a.loadingView.progressBar.getVisibility());
        a.loadingView.performClick();
        assertEquals(1, a.presenter.running);
        waitFor("the tabs", () -> itemCount(a.contentView, true) > 0);
        assertEquals(View.GONE, a.loadingView.getVisibility());
        assertEquals(4, a.viewPager.getAdapter().getCount());
    }

    @Test
    public void forbidConfigPutsOneOverlayOverLaterScreens() {
        MainActivity a = startMain();
        assertNull(a.getWindow().getDecorView().findViewById(R.id.window_global));
        // Set after the launcher is up, so the overlay is checked on the player screen opened
        // next.
        EventBusHelper.getInstance().getConfig().getCpl_ad().setIs_forbid("1");

        find(a.contentView, RecyclerView.class, true).getChildAt(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // An explicit extra call; the loop below counts decor children with the overlay id, and
        // exactly one must be found.
        player.addGlobalWindowAd();

        ViewGroup decor = (ViewGroup) player.getWindow().getDecorView();
        int overlays = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            overlays += decor.getChildAt(i).getId() == R.id.window_global ? 1 : 0;
        }
        assertEquals(1, overlays);
        GlobalWindowAd overlay = decor.findViewById(R.id.window_global);
        assertEquals(Arrays.asList("开通会员，畅享无广告体验"), shownTexts(overlay));
    }

    @Test
    public void signedOutGateRefusesAndSignsInGuestReloadingMovieTab() {
        MainActivity a = startMain();
        MovieFragment movie = tab(a, 1);
        // With the server stopped, the movie tab's load fails and its list stays empty before the
        // sign-in.
        server.stop();
        a.findViewById(R.id.tab_movie).performClick();
        assertTrue(movie.presenter.isLoading());
        waitFor("the failed movie load", () -> !movie.presenter.isLoading());
        assertEquals(0, movie.adapter.getData().size());

        List<Object> bus = new ArrayList<>();
        // This lambda observer records every post; resetApp removes it after the test.
        EventBusHelper.getInstance().register((o, arg) -> bus.add(arg));
        List<Boolean> granted = new ArrayList<>();
        startServer();
        // Signed out, so the callback gets false inside the call and a guest sign-in is scheduled
        // with no delay.
        PermissionUtils.request(a, PermissionCodes.MOVIE_UNLOCK, r -> granted.add(r.isGranted()));
        assertEquals(Arrays.asList(false), granted);
        // The guest sign-in posts "c", which reloads the movie tab now that the server is back.
        waitFor("the reloaded movies", () -> movie.adapter.getData().size() == 6);
        assertEquals("900001", UserSession.getInstance().getUserId());
        assertEquals("游客900001", UserSession.getInstance().getNickname());
        assertEquals(Arrays.asList("b", "c"), bus);

        // Now signed in, the gate grants and starts no second sign-in, so the bus still holds only
        // the two posts.
        PermissionUtils.request(a, PermissionCodes.MOVIE_UNLOCK, r -> granted.add(r.isGranted()));
        drain();
        assertEquals(Arrays.asList(false, true), granted);
        assertEquals(Arrays.asList("b", "c"), bus);
    }

    @Test
    public void emptyVideoListReloadsOnTap() {
        MainActivity a = startMain();
        VideoFragment video = tab(a, 0);
        VideoListFragment follow = (VideoListFragment) video.fragments.get(2);
        clickText(video.getView(), "关注");
        LoadingView state = follow.loadingView;
        // The empty-state text shows with the progress bar hidden and no load running.
        waitFor("the empty state", () -> "暂无数据".contentEquals(state.textView.getText()));
        assertTrue(state.isShown());
        assertEquals(View.GONE, state.progressBar.getVisibility());
        assertFalse(follow.presenter.isLoading());

        // Tapping the empty state reloads: loading starts at once and the progress bar comes back.
        state.performClick();
        assertTrue(follow.presenter.isLoading());
        assertEquals(View.VISIBLE, state.progressBar.getVisibility());
        waitFor("the empty state again", () -> !follow.presenter.isLoading());
        assertEquals("暂无数据", state.textView.getText().toString());
    }

    /** Waits for the answers to the requests sent so far (they run one at a time). */
    private static void drain() {
        // Idles first so requests queued on the looper are sent before the marker request.
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] done = {false};
        // A marker request; its answer comes only after those of all requests sent before it.
        ApiClient.enqueue("api/config", Object.class, r -> done[0] = true);
        waitFor("the requests sent so far", () -> done[0]);
    }

    /**
     * Clicks every TextView under root whose text matches, not only the first, in tree order.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
