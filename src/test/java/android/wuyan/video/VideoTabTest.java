/*
 * Drives the video tab of the launched MainActivity under Robolectric: the category pager and its
 * titles, each category list with paging, refresh and load failures, row types and cover blur,
 * then the player, anchor media, rotating anchor avatar and unlock dialog screens. Setup registers
 * the clip URL with ShadowMediaPlayer, starts the main activity and keeps its VideoFragment,
 * through which tests reach the lists. Tests move the app by clicks, pager calls and bus posts,
 * then wait on a condition or idle the clock, since loads answer asynchronously from the test
 * server. Helpers at the end find rows, footers and started intents and read view state for the
 * asserts.
 */
package android.wuyan.video;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.wuyan.AppTestBase;
import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.main.MainActivity;
import android.wuyan.user.widget.AnchorCenterActivity;
import android.wuyan.user.widget.AnchorMediaActivity;
import android.wuyan.video.bean.UpdateVideo;
import android.wuyan.video.controller.FullScreenController;
import android.wuyan.video.dialog.DeblockingVideoDialog;
import android.wuyan.video.fragment.VideoFragment;
import android.wuyan.video.fragment.VideoListFragment;
import android.wuyan.video.widget.AnchorView;
import android.wuyan.video.widget.VideoPlayerActivity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.video.navigation.VideoNavigator;
import app.core.video.widget.TabTitleView;
import core.app.manager.shared.EventBusHelper;
import core.lib.user.UserSession;

import com.bumptech.glide.request.BaseRequestOptions;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.shrill.segment.beddings.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The video tab, its lists and the player screen, driven from the launcher against the stub server. */
public class VideoTabTest extends AppTestBase {

    /**
     * Shared instance: tests post events on it, change its config and register listeners on it
     * through posts().
     */
    private final EventBusHelper bus = EventBusHelper.getInstance();
    private MainActivity main;
    /**
     * Taken as the first fragment of the main activity; list(i) reads its pages.
     */
    private VideoFragment tab;

    @Before
    public void openVideoTab() {
        // The MediaInfo gives the clip a 10_000 ms duration and a 300 ms preparation delay, and
        // controllerFollowsThePlayStates relies on both numbers; the URL must carry the test
        // server's port to match the one the app plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:" + server.getPort() + "/media/clip.mp4"),
                new ShadowMediaPlayer.MediaInfo(10_000, 300));
        main = startMain();
        tab = (VideoFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void categoriesAreTitledPagesAndAJumpOfTwoRefreshes() {
        // The title views share one parent, so its children are indexed like the pager pages.
        ViewGroup titles = (ViewGroup) find(tab.getView(), TabTitleView.class, true).getParent();
        assertEquals(asList("推荐", "热门", "关注"), shownTexts(tab.getView().findViewById(R.id.fg_tab_layout)));
        assertNotNull(find(tab.getView(), LinePagerIndicator.class, true));
        assertSelected(titles, 0);
        // A title click must move the pager and the selection together.
        titles.getChildAt(2).performClick();
        assertSelected(titles, 2);
        // Lets the pager's scroll to the third page finish so that list is shown and loads.
        frames();
        // The third category has no rows, so its list shows the empty text.
        waitFor("category 3", () -> shownTexts(list(2).getView()).contains("暂无数据"));
        // Changing the pager directly must still recolour the titles, through the page events.
        tab.viewPager.setCurrentItem(1);
        assertSelected(titles, 1);
        // The second category loads only once it is shown, and has 6 rows.
        waitFor("category 2", () -> list(1).adapter.getData().size() == 6);
        // Jumping away and back after the second category has loaded must leave its presenter
        // idle.
        tab.viewPager.setCurrentItem(2);
        tab.viewPager.setCurrentItem(1);
        assertFalse(list(1).presenter.isLoading());
    }

    @Test
    public void listLoadsWhenShownRefreshesOnPullAndPagesAtTheEnd() {
        // Only the shown first list has loaded at start: one page of 10 rows, while the second
        // list is still empty.
        VideoListFragment first = list(0);
        assertEquals(10, first.adapter.getData().size());
        assertEquals(0, list(1).adapter.getData().size());
        tab.viewPager.setCurrentItem(1);
        waitFor("category 2", () -> list(1).adapter.getData().size() == 6);
        tab.viewPager.setCurrentItem(0);
        frames();
        // Reaching the footer asks for page 2, adding 10 rows.
        scrollToEnd(first);
        waitFor("page 2", () -> first.adapter.getData().size() == 20);
        // A pull refresh replaces both pages with page 1 again.
        pull(first.swipeRefresh);
        waitFor("refresh", () -> first.adapter.getData().size() == 10);

        // Fires load-more and then refresh back to back through the listeners the adapter and
        // layout hold; the list must still settle on two pages and then reach page 3, which adds 4
        // rows (20 to 24).
        ReflectionHelpers.<OnLoadMoreListener>getField(first.adapter.getLoadMoreModule(), "mLoadMoreListener").onLoadMore();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(first.swipeRefresh, "mListener").onRefresh();
        waitFor("page 2", () -> first.adapter.getData().size() == 20);
        scrollToEnd(first);
        waitFor("page 3", () -> first.adapter.getData().size() == 24);
    }

    @Test
    public void pagingEndsAtMinusTwoAndAFailedPageIsAskedForAgain() throws Exception {
        VideoListFragment first = list(0);
        // Port 0 binds a free port; closing the socket at the end of the try leaves nothing
        // listening there, so requests sent to it fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            pointAt(closed.getLocalPort());
        }
        scrollToEnd(first);
        waitFor("fail", () -> status(first) == LoadMoreStatus.Fail);
        pointAt(server.getPort());
        // The returned view is the Fail footer, and clicking it asks for the same page again now
        // that the server is reachable.
        scrollToEnd(first).performClick();
        waitFor("page 2", () -> first.adapter.getData().size() == 20);
        scrollToEnd(first);
        waitFor("page 3", () -> first.adapter.getData().size() == 24);
        // A request past page 3 ends paging: the footer reaches End rather than Fail.
        scrollToEnd(first);
        waitFor("end", () -> status(first) == LoadMoreStatus.End);
    }

    @Test
    public void rowsShowByItemType() {
        // Two rows are put ahead of the server's data: itemType 1 shows the view its ksFeedAd
        // builds, and type 100 must show no text.
        VideoInfo stream = new VideoInfo(), unknown = new VideoInfo();
        stream.itemType = 1;
        stream.ksFeedAd = c -> {
            TextView ad = new TextView(c);
            ad.setText("feed ad");
            return ad;
        };
        unknown.itemType = 100;
        // Inserting at 0 shifts the server rows by 2, so the first video is row 2 and the server's
        // fifth item, whose row shows 广告, is row 6.
        list(0).adapter.addData(0, asList(stream, unknown));
        RecyclerView rv = rv(list(0));
        assertEquals(asList("feed ad"), shownTexts(row(rv, 0)));
        assertEquals(asList(), shownTexts(row(rv, 1)));
        assertEquals(asList("周末去海边看日落", "小鹿酱", "1.3万"), shownTexts(row(rv, 2)));
        assertEquals(asList("广告"), shownTexts(row(rv, 6)));
        // Both inserted rows and the 广告 row take span 2; a video row takes 1.
        GridLayoutManager.SpanSizeLookup span = ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup();
        assertEquals(asList(2, 2, 1, 2), asList(span.getSpanSize(0), span.getSpanSize(1), span.getSpanSize(2), span.getSpanSize(6)));
    }

    @Test
    public void coversAreBlurredWithoutVipAndRedrawnOnBAndD() {
        RecyclerView rv = rv(list(0));
        // A fresh session has no VIP, so covers load through the blur path.
        assertTrue(blurred(row(rv, 0)));
        // The last login argument decides VIP here; posting b makes the rows reload their covers.
        UserSession.getInstance().login("1", "", null, true);
        bus.post("b");
        waitFor("vip", () -> !blurred(row(rv, 0)));
        UserSession.getInstance().login("1", "", null, false);
        // Posting d also redraws the rows, and without VIP the blur comes back.
        bus.post("d");
        waitFor("no vip", () -> blurred(row(rv, 0)));
        // Setting is_blur to 0 turns blur off even for a user without VIP.
        bus.getConfig().getDefault_image_config().setIs_blur("0");
        bus.post("b");
        waitFor("is_blur 0", () -> !blurred(row(rv, 0)));
    }

    @Test
    public void tappedVideoPlaysAndLeavingReloadsTheList() {
        VideoListFragment first = list(0);
        scrollToEnd(first);
        waitFor("page 2", () -> first.adapter.getData().size() == 20);
        // Row 12 sits on page 2, so the player must get its title from the second page's data.
        String title = first.adapter.getData().get(12).getTitle();
        VideoPlayerActivity player = openPlayer(row(rv(first), 12)).get();
        assertTrue(shownTexts(player.player).contains(title));
        // Registered before the back click so the UpdateVideo posted on leaving is caught.
        List<Object> posted = posts();
        player.findViewById(R.id.video_back).performClick();
        UpdateVideo update = (UpdateVideo) posted.get(0);
        // From the category list the update carries scene 0 and data type 1, and the list then
        // reloads to one page of 10 rows.
        assertEquals(asList(0, "1"), asList(update.getScene(), update.getData_type()));
        waitFor("reload", () -> first.adapter.getData().size() == 10);
    }

    @Test
    public void controllerFollowsThePlayStates() {
        ActivityController<VideoPlayerActivity> screen = openPlayer(row(rv(list(0)), 0));
        FullScreenController c = screen.get().controller;
        // Before play the mobile view is the only one of the four shown.
        assertShows(c, c.mobileView);
        c.findViewById(R.id.video_mobile_play).performClick();
        // Within the 300 ms preparation delay only the loading bar shows.
        assertShows(c, c.loadingBar);
        idleFor(500);
        // By 500 ms the clip is prepared and playing, so all four are hidden.
        assertShows(c);
        idleFor(2000);
        // The progress max is the clip's 10_000 ms duration.
        assertEquals(10_000, c.bottomProgress.getMax());
        assertTrue(c.bottomProgress.getProgress() > 0);
        // Pausing the activity pauses playback and shows the start view.
        screen.pause();
        assertShows(c, c.startView);
        c.startView.performClick();
        assertShows(c);
        // 10_000 ms more runs past the clip's end, leaving the start view and the progress bar.
        idleFor(10_000);
        assertShows(c, c.startView, c.bottomProgress);
        VideoInfo gone = new VideoInfo();
        // No MediaInfo is registered for this URL, so ShadowMediaPlayer refuses it, and the new
        // screen must end with only the start view.
        gone.video_url = "http://localhost:1/gone.mp4";
        // The navigator starts the player with this one-item list; the started intent is then
        // built into a screen.
        VideoNavigator.getInstance().startVideoPlayer(screen.get(), asList(gone), 0, 1, "1", null);
        FullScreenController failed = Robolectric.buildActivity(VideoPlayerActivity.class, nextStarted()).setup().get().controller;
        assertShows(failed, failed.startView);
    }

    @Test
    public void anchorMediaGetsThePlayedListBackAndScrollsToIt() {
        // The anchor's media screen loads its first 10 videos.
        Intent intent = new Intent(main, AnchorMediaActivity.class).putExtra("id", "10001");
        AnchorMediaActivity media = Robolectric.buildActivity(AnchorMediaActivity.class, intent).setup().get();
        waitFor("videos", () -> media.videoAdapter.getData().size() == 10);
        RecyclerView rv = media.findViewById(R.id.recycler_view);
        View row = row(rv, 9);
        // Kept to compare with the page the update reports.
        int page = media.page;
        VideoPlayerActivity player = openPlayer(row).get();
        // Scrolling to the top and clearing the list first shows that the refill and the scroll on
        // return come from the update.
        rv.scrollToPosition(0);
        media.videoAdapter.setList(null);
        List<Object> posted = posts();
        player.findViewById(R.id.video_back).performClick();
        // Lets the posted update be handled before the checks.
        idleFor(0);
        UpdateVideo update = (UpdateVideo) posted.get(0);
        // From anchor media the update carries scene 1, the screen's page and the played position
        // 9; the list is refilled and scrolled back down towards it.
        assertEquals(asList(1, page, 9), asList(update.getScene(), update.getPage(), update.getPosition()));
        assertEquals("10001-v10", media.videoAdapter.getData().get(9).getId());
        assertTrue(((GridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void anchorAvatarsTakeTurnsByPicTimeConfigAndOpenTheAnchor() {
        AnchorView avatar = main.findViewById(R.id.anchor_avatar);
        waitFor("first anchor", () -> avatar.getVisibility() == View.VISIBLE);
        // One turn is then 4 s shown followed by 1 s hidden.
        bus.getConfig().getPic_time_config().setTime_length("4");
        bus.getConfig().getPic_time_config().setTime_space("1");
        // On another tab the avatar stays hidden, here for 10 s.
        main.findViewById(R.id.tab_movie).performClick();
        assertEquals(View.GONE, shownAfter(avatar, 10_000));
        main.findViewById(R.id.tab_video).performClick();
        // Back on the video tab the first anchor shows at once.
        assertEquals("10001", tapAnchor(avatar));
        // Still shown at 3.5 s, hidden at 4.5 s, inside the 1 s gap.
        assertEquals(asList(View.VISIBLE, View.GONE),
                asList(shownAfter(avatar, 3_500), shownAfter(avatar, 1_000)));
        // At 5.5 s the gap is over and the next anchor shows.
        idleFor(1_000);
        assertEquals("10002", tapAnchor(avatar));
    }

    @Test
    public void deblockingDialogShowsConfigTextsAndAnswersZeroOrOne() {
        List<Integer> answers = new ArrayList<>();
        DeblockingVideoDialog dialog = new DeblockingVideoDialog(main);
        dialog.setCallback(answers::add);
        // The content is HTML, and the text check below expects its tags not to be shown.
        dialog.setContent("<b>解锁</b>完整版");
        dialog.show();
        idleFor(0);
        assertEquals(asList("解锁完整版", "再想想", "立即解锁"), shownTexts(dialog.getWindow().getDecorView()));
        // Cancel answers 0 and dismisses; the lock button answers 1.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.btn_lock).performClick();
        assertEquals(asList(0, 1), answers);
    }

    /**
     * Pages follow the order of tab.fragments.
     */
    private VideoListFragment list(int i) {
        return (VideoListFragment) tab.fragments.get(i);
    }

    /**
     * The click must start the player; Robolectric does not launch started activities, so the
     * intent is built into a live VideoPlayerActivity through setup.
     */
    private static ActivityController<VideoPlayerActivity> openPlayer(View row) {
        row.performClick();
        Intent intent = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    /**
     * Returns the id extra of the AnchorCenterActivity the tap started; the avatar must be visible
     * first.
     */
    private static String tapAnchor(AnchorView avatar) {
        assertEquals(View.VISIBLE, avatar.getVisibility());
        avatar.performClick();
        Intent intent = nextStarted();
        assertEquals(AnchorCenterActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("id");
    }

    private static int shownAfter(View view, long ms) {
        idleFor(ms);
        return view.getVisibility();
    }

    /**
     * Collects each argument posted on the bus from now on, so call it before the action whose
     * post is checked.
     */
    private List<Object> posts() {
        List<Object> posted = new ArrayList<>();
        bus.register((o, arg) -> posted.add(arg));
        return posted;
    }

    /**
     * Listed views must be VISIBLE and the others of the four INVISIBLE, not GONE.
     */
    private static void assertShows(FullScreenController c, View... shown) {
        for (View v : asList(c.loadingBar, c.startView, c.bottomProgress, c.mobileView)) {
            assertEquals(asList(shown).contains(v) ? View.VISIBLE : View.INVISIBLE, v.getVisibility());
        }
    }

    /**
     * Only the selected title has colour 0xFFFF5C8A; the rest are opaque white.
     */
    private static void assertSelected(ViewGroup titles, int selected) {
        for (int i = 0; i < titles.getChildCount(); i++) {
            assertEquals(i == selected ? 0xFFFF5C8A : 0xFFFFFFFF, ((TextView) titles.getChildAt(i)).getCurrentTextColor());
        }
    }

    /** Glide's request on the cover shows which ImageLoader path ran. */
    private static boolean blurred(View row) {
        // Glide keeps the view's request under this tag, and the request's options hold the
        // transformation used for bitmaps.
        Object request = row.findViewById(R.id.item_cover).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        BaseRequestOptions<?> options = ReflectionHelpers.getField(request, "requestOptions");
        return options.getTransformations().get(Bitmap.class) instanceof BlurTransformation;
    }

    private static LoadMoreStatus status(VideoListFragment f) {
        return f.adapter.getLoadMoreModule().getLoadMoreStatus();
    }

    private static RecyclerView rv(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    /** Lets BRVAH's 50 ms "full page" check run, then shows the load-more footer. */
    private static View scrollToEnd(VideoListFragment f) {
        // The last adapter position is the load-more footer, so the returned view can be clicked
        // to retry.
        idleFor(100);
        return row(rv(f), rv(f).getAdapter().getItemCount() - 1);
    }

    private static View row(RecyclerView rv, int position) {
        // scrollToPosition binds the holder only on a later layout pass, so wait for it.
        rv.scrollToPosition(position);
        waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Draws frames as a device would, so pager scrolls and view animations end. */
    private void frames() {
        View root = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            // Views read animation time from the attach info's drawing time, so it is set to the
            // current clock before each pass; the first pass idles 1000 ms so pager scrolls and
            // animations run out.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
            idleFor(i == 0 ? 1000 : 0);
        }
    }
}
