/*
 * Robolectric tests cover the user tab (fragment index 3), the anchor centre with its banner and
 * media strip, the paged two-column anchor media list, UpdateVideo bus events and the
 * SuperUserInit counters that tick up and are saved to LocalCache. Most requests go to the
 * AppTestBase server. noDataServer starts a second server that answers code -2 and points the app
 * at it with pointAt, and a test that needs the main server again must call pointAt itself. Small
 * helpers read adapter size, load-more status and view texts so each test can poll with waitFor
 * until asynchronous loads settle.
 */
package android.wuyan.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.wuyan.AppTestBase;
import android.wuyan.bise.widget.LoadingView;
import android.wuyan.main.MainActivity;
import android.wuyan.user.fragment.UserCenterFragment;
import android.wuyan.user.views.SettingItemLayout;
import android.wuyan.user.widget.AnchorCenterActivity;
import android.wuyan.user.widget.AnchorMediaActivity;
import android.wuyan.user.widget.SuperUserInit;
import android.wuyan.video.bean.UpdateVideo;
import android.wuyan.video.widget.AnchorView;
import android.wuyan.video.widget.VideoPlayerActivity;

import androidx.recyclerview.widget.RecyclerView;

import base.core.utils.LocalCache;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.shrill.segment.beddings.R;
import com.sun.net.httpserver.HttpServer;
import core.app.manager.shared.EventBusHelper;
import core.lib.user.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class UserTest extends AppTestBase {

    @Test
    public void userTabShowsTheUserAndRowsAndLoadsTheAd() {
        // The avatar URL points at the test server, so the avatar image can actually load.
        UserSession.getInstance().login("900001", "游客900001", "http://localhost:" + server.getPort() + "/images/avatar_1.png", false);
        MainActivity main = startMain();
        UserCenterFragment tab = tab(main, 3);
        // The ad view does not exist yet before the user tab is opened.
        assertNull(tab.adView);
        assertEquals(Arrays.asList("我的"), texts(main.findViewById(R.id.tab_user), R.id.tab_user));
        main.findViewById(R.id.tab_user).performClick();
        // Runs pending main-looper work so the tab's views are filled before their texts are read.
        idleFor(0);
        assertTrue(shownTexts(tab.getView()).containsAll(Arrays.asList("游客900001", "ID:900001", "清除缓存", "0.0M", "版本号", "1.0.0", "广告")));
        ImageView avatar = tab.getView().findViewById(R.id.user_avatar);
        waitFor("the avatar", () -> avatar.getDrawable() != null);
        // Each row tap answers with its own toast, checked right after the click.
        main.findViewById(R.id.user_tab_cache).performClick();
        assertEquals("缓存已清除", getTextOfLatestToast());
        main.findViewById(R.id.user_tab_version).performClick();
        assertEquals("已是最新版本", getTextOfLatestToast());
    }

    @Test
    public void anchorCentreShowsTheAnchorBannerAndStripThatOpensTheMedia() {
        MainActivity main = startMain();
        // Anchor avatars appear on the main screen only after its data loads. Clicking one starts
        // AnchorCenterActivity.
        waitFor("an anchor's avatar", () -> find(main.getWindow().getDecorView(), AnchorView.class, true) != null);
        find(main.getWindow().getDecorView(), AnchorView.class, true).performClick();
        // Only create has run here, so the loading view can be checked before the later lifecycle
        // steps trigger the load.
        var controller = Robolectric.buildActivity(AnchorCenterActivity.class, shadowOf(main).getNextStartedActivity()).create();
        AnchorCenterActivity centre = controller.get();
        assertEquals(View.VISIBLE, centre.loadingView.getVisibility());
        assertEquals("加载中...", centre.loadingView.textView.getText().toString());
        controller.start().postCreate(null).resume().visible();
        // Done when the loading view is hidden, the banner has 3 real pages and the media strip
        // holds 10 items.
        waitFor("the anchor", () -> centre.loadingView.getVisibility() == View.GONE
                && centre.bannerAdapter.getRealCount() == 3 && centre.mediaView.miniAdapter.getItemCount() == 10);
        View root = centre.getWindow().getDecorView();
        assertEquals(Arrays.asList("小鹿酱", "每天晚上八点准时直播，不见不散~", "10"),
                texts(root, R.id.tv_user_name, R.id.tv_user_signtrue, R.id.view_count));
        assertEquals(Arrays.asList("小鹿酱", "10001", "女", "杭州"), rows(centre));
        assertSame(centre.bannerAdapter, centre.banner.getAdapter());

        // Both the more button and the second strip item start AnchorMediaActivity for anchor
        // 10001. The loop pops the two queued intents in order.
        centre.findViewById(R.id.btn_more).performClick();
        ((RecyclerView) centre.findViewById(R.id.view_recycler_view)).getChildAt(1).performClick();
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(centre).getNextStartedActivity();
            assertEquals(AnchorMediaActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("10001", intent.getStringExtra("id"));
        }
    }

    @Test
    public void sexZeroShowsMale() {
        // In rows, index 1 is the id and index 2 is the sex value, so the wait ends once anchor
        // 10002's data is shown.
        var centre = Robolectric.buildActivity(AnchorCenterActivity.class, new Intent().putExtra("id", "10002")).setup().get();
        waitFor("the anchor", () -> rows(centre).get(1).equals("10002"));
        assertEquals("男", rows(centre).get(2));
    }

    @Test
    public void emptyIdClosesTheAnchorScreens() {
        // A missing id and an empty id both finish the screen. Only the last toast can be read,
        // and it is the media screen's.
        assertTrue(Robolectric.buildActivity(AnchorCenterActivity.class, new Intent()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(AnchorMediaActivity.class, new Intent().putExtra("id", "")).setup().get().isFinishing());
        assertEquals("用户ID为空", getTextOfLatestToast());
    }

    @Test
    public void anchorMediaPagesTwoColumnsUntilNoDataRefreshesOnPullAndTapOpensThePlayer() throws Exception {
        AnchorMediaActivity media = openMedia("10001", 10);
        assertEquals(2, media.layoutManager.getSpanCount());
        assertTrue(shownTexts(list(media)).contains("今天的直播回放"));
        list(media).getChildAt(1).performClick();
        Intent intent = shadowOf(media).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the clicked item's position and the anchor id as userid.
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("10001", intent.getStringExtra("userid"));

        for (int page = 2; page <= 3; page++) {
            scrollToEnd(media);
            // Waiting for the presenter to go idle after each scroll keeps one load-more request
            // from overlapping the next.
            waitFor("the next page", () -> !media.presenter.isLoading());
        }
        assertEquals(12, size(media));
        assertEquals(LoadMoreStatus.End, status(media));
        // Returns to the top before the pull. The refresh then resets the list to page one's 10
        // items.
        scrollTo(media, 0);
        pull(media.refreshLayout);
        waitFor("page 1 again", () -> size(media) == 10);
    }

    @Test
    public void loadMoreAsksOnlyWithTenItemsAndAFailedPageIsAskedForAgain() {
        // Anchor 10004 has only 5 items. Scrolling to the end ends loading at once, and page stays
        // at 1.
        AnchorMediaActivity few = openMedia("10004", 5);
        scrollToEnd(few);
        assertEquals(LoadMoreStatus.End, status(few));
        assertEquals(1, few.page);

        AnchorMediaActivity media = openMedia("10001", 10);
        // With the server stopped, the load-more request fails and page stays at 1.
        server.stop();
        scrollToEnd(media);
        waitFor("the failed page", () -> status(media) == LoadMoreStatus.Fail);
        assertEquals(1, media.page);
        startServer();
        // Tapping the load-more view at its adapter position retries page 2, which brings the list
        // to 12.
        int loadMoreView = media.videoAdapter.getLoadMoreModule().getLoadMoreViewPosition();
        list(media).findViewHolderForAdapterPosition(loadMoreView).itemView.performClick();
        waitFor("page 2", () -> size(media) == 12);
        assertEquals(2, media.page);
    }

    @Test
    public void noDataOnPageOneEmptiesTheListAndShowsTheEmptyState() throws Exception {
        AnchorMediaActivity media = openMedia("10001", 10);
        // From here every request gets code -2, so the pull refreshes page one with no data and
        // the list empties.
        HttpServer noData = noDataServer();
        scrollTo(media, 0);
        pull(media.refreshLayout);
        waitFor("the empty list", () -> size(media) == 0);
        noData.stop(0);
        // Lets the empty state render before its text is searched.
        idleFor(0);
        assertTrue(shownTexts(list(media)).contains("暂无数据"));
    }

    @Test
    public void stripWithoutVideosShowsTheServersMessageAndReloadsOnTap() throws Exception {
        // Started before the screen is built, so the strip's first load gets the -2 answer and
        // shows its message.
        HttpServer noData = noDataServer();
        var centre = Robolectric.buildActivity(AnchorCenterActivity.class, new Intent().putExtra("id", "10001")).setup().get();
        LoadingView strip = centre.mediaView.loadingView;
        waitFor("the empty strip", () -> !centre.mediaView.presenter.isLoading());
        noData.stop(0);
        assertEquals("暂无数据", strip.textView.getText().toString());
        assertEquals(View.GONE, strip.progressBar.getVisibility());

        // Points the app back at the main server before the retry tap.
        pointAt(server.getPort());
        strip.performClick();
        waitFor("the strip", () -> centre.mediaView.miniAdapter.getData().size() == 10);
    }

    @Test
    public void updateVideoOfSceneOneReplacesTheListAndScrollsToItsPosition() {
        AnchorMediaActivity media = openMedia("10001", 10);
        // A JSON array of 40 objects that carry only a title.
        String json = IntStream.range(0, 40).mapToObj(i -> "{\"title\":\"video " + i + "\"}").collect(Collectors.joining(",", "[", "]"));
        // Scene 0 leaves the list at 10 items, and scene 1 replaces it with the 40. Each check
        // runs right after post with no idling. Page and scroll position are checked after both
        // posts.
        for (int scene : new int[] {0, 1}) {
            UpdateVideo update = new UpdateVideo();
            update.setScene(scene);
            update.setListJson(json);
            update.setPosition(14);
            update.setPage(4);
            EventBusHelper.getInstance().post(update);
            assertEquals(scene == 0 ? 10 : 40, size(media));
        }
        assertEquals(4, media.page);
        idleFor(100);
        assertEquals(14, media.layoutManager.findFirstVisibleItemPosition());
    }

    @Test
    public void superUserCountsUpFromTheConfigEachSecondUntilStoppedAndResumesFromTheSavedCounts() {
        MainActivity main = startMain();
        // Built directly on the main activity with a null second argument, not through any screen.
        SuperUserInit panel = new SuperUserInit(main, null);
        panel.bindData();
        assertEquals(Arrays.asList("开通会员即可免等待解锁全部影片", "开通天卡", "开通月卡", "开通季卡", "限时特惠，仅需一杯奶茶钱",
                "1200人已开通", "800人已开通", "300人已开通"), texts(panel, R.id.tv_tips, R.id.day_submit, R.id.moon_submit,
                R.id.quarter_submit, R.id.day_desc, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3));
        // After one simulated second, each of the three counts has risen above its starting value
        // of 1200, 800 or 300.
        idleFor(1000);
        long day = panel.dayCount;
        assertTrue(day > 1200 && panel.moonCount > 800 && panel.quarterCount > 300);
        idleFor(1000);
        assertTrue(panel.dayCount > day);
        List<String> counts = Arrays.asList(panel.dayCount + "人已开通", panel.moonCount + "人已开通", panel.quarterCount + "人已开通");
        assertEquals(counts, texts(panel, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3));
        // The counts are saved comma-joined, in day, moon, quarter order, under key "a".
        assertEquals(panel.dayCount + "," + panel.moonCount + "," + panel.quarterCount, LocalCache.getInstance().getString("a"));

        // Binding again and then stopping leaves the texts unchanged through three more seconds,
        // so the stop is not undone by the rebind.
        panel.bindData();
        panel.stop();
        idleFor(3000);
        assertEquals(counts, texts(panel, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3));
        // A fresh panel bound after this starts from the saved counts rather than the config
        // values. It is stopped at once so no tick changes them.
        SuperUserInit again = new SuperUserInit(main, null);
        again.bindData();
        again.stop();
        assertEquals(counts, texts(again, R.id.tv_num1, R.id.tv_num2, R.id.tv_num3));
    }

    /** A server that answers every request with -2, "暂无数据"; the app is pointed at it. */
    private static HttpServer noDataServer() throws Exception {
        byte[] body = "{\"code\":-2,\"msg\":\"暂无数据\"}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port.
        HttpServer noData = HttpServer.create(new InetSocketAddress(0), 0);
        noData.createContext("/", exchange -> {
            // The content length is the UTF-8 byte count, which for the non-ASCII message is
            // larger than its character count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noData.start();
        // The caller must stop this server. Pointing the app back at the main server is a separate
        // pointAt call.
        pointAt(noData.getAddress().getPort());
        return noData;
    }

    private static AnchorMediaActivity openMedia(String id, int items) {
        AnchorMediaActivity media = Robolectric.buildActivity(AnchorMediaActivity.class, new Intent().putExtra("id", id)).setup().get();
        // Polls until the first page holds exactly the expected number of items.
        waitFor("the first page", () -> size(media) == items);
        return media;
    }

    private static int size(AnchorMediaActivity media) {
        return media.videoAdapter.getData().size();
    }

    /**
     * The state of the adapter's load-more module, such as End or Fail.
     */
    private static LoadMoreStatus status(AnchorMediaActivity media) {
        return media.videoAdapter.getLoadMoreModule().getLoadMoreStatus();
    }

    private static RecyclerView list(AnchorMediaActivity media) {
        return media.findViewById(R.id.recycler_view);
    }

    private static void scrollToEnd(AnchorMediaActivity media) {
        // Scrolls to the adapter's last position so that load-more can be triggered.
        scrollTo(media, media.videoAdapter.getItemCount() - 1);
    }

    private static void scrollTo(AnchorMediaActivity media, int position) {
        list(media).scrollToPosition(position);
        // Gives layout and any scroll-triggered load 100 ms to run.
        idleFor(100);
    }

    private static List<String> rows(Activity centre) {
        // Reads the value text of the four setting rows in a fixed order: nickname, id, sex,
        // position.
        return IntStream.of(R.id.item_nickname, R.id.item_id, R.id.item_sex, R.id.item_position)
                .mapToObj(id -> ((SettingItemLayout) centre.findViewById(id)).moreView.getText().toString())
                .collect(Collectors.toList());
    }

    private static List<String> texts(View root, int... ids) {
        // Returns texts in the order the ids are given. Each id must name a TextView.
        return IntStream.of(ids).mapToObj(id -> ((TextView) root.findViewById(id)).getText().toString()).collect(Collectors.toList());
    }
}
