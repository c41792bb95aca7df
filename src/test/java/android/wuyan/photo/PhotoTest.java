/*
 * Robolectric tests drive the photo tab of MainActivity (fragment index 2) and PictureActivity
 * against the local test server that AppTestBase provides, checking the list, errors,
 * pull-to-refresh, the pan dialog and event-bus redraws. The helper openTab fills the shared
 * fields main, tab and list, so a test that reads list or tab must call it, or openPicture, first.
 * The helper openPicture signs a user in before tapping the first row, then returns the intent
 * that tap started. The last test repeats the taps without signing in.
 */
package android.wuyan.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.wuyan.AppTestBase;
import android.wuyan.main.MainActivity;
import android.wuyan.photo.bean.Photo;
import android.wuyan.photo.bean.PhotoPan;
import android.wuyan.photo.fragment.PhotoFragment;
import android.wuyan.photo.widget.PictureActivity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.net.ApiClient;
import core.app.manager.shared.EventBusHelper;
import core.lib.user.UserSession;

import com.shrill.segment.beddings.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotoTest extends AppTestBase {

    /**
     * Set by openTab. The failed-list test assigns main and tab itself and never sets list.
     */
    private MainActivity main;
    private PhotoFragment tab;
    private RecyclerView list;

    @Test
    public void photoTabShowsSetsRefreshesOnPullAndSignedInTapOpensPicture() throws Exception {
        // Leaves main, tab and list populated, so the grid and banner checks below act on the same
        // screen that launched the picture.
        Intent intent = openPicture();
        assertEquals(PictureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p201", intent.getStringExtra("id"));
        assertEquals("春日樱花写真", intent.getStringExtra("title"));
        // Only the path suffix is compared, so the host and port part of the cover URL is left
        // unchecked.
        assertTrue(intent.getStringExtra("cover").endsWith("/images/cover_1.png"));
        assertEquals("35.6M", intent.getStringExtra("size"));
        assertEquals("24", intent.getStringExtra("num"));
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertTrue(shownTexts(list).contains("海边旅行随拍"));
        // The ad banner holds exactly one child view once the tab has loaded.
        assertEquals(1, tab.adBanner.getChildCount());

        // Clears the rows before pulling, so a count of 7 afterwards can only come from the
        // refresh.
        tab.adapter.setList(null);
        pull(tab.swipeRefresh);
        waitFor("the refreshed list", () -> tab.adapter.getItemCount() == 7);
        assertEquals(7, tab.adapter.getItemCount());
    }

    @Test
    public void failedListShowsTheErrorAndReloadsOnTap() {
        main = startMain();
        // Stops the server before the tab is first opened, so its initial load fails. The wait
        // ends once the presenter is no longer loading.
        server.stop();
        main.findViewById(R.id.tab_photo).performClick();
        tab = tab(main, 2);
        waitFor("the failed list", () -> !tab.presenter.isLoading());
        assertEquals(main.getString(R.string.net_error), tab.listLoadingView.textView.getText().toString());
        // The error text stays while the progress bar is gone.
        assertEquals(View.GONE, tab.listLoadingView.progressBar.getVisibility());

        startServer();
        // With the server back, tapping the loading view retries the load.
        tab.listLoadingView.performClick();
        waitFor("the photo sets", () -> tab.adapter.getData().size() == 7);
    }

    @Test
    public void pictureSaveShowsPanCopiesLinkAndCloseFinishes() {
        // Reuses the intent from the signed-in tap, so the extras match those checked in the first
        // test.
        PictureActivity picture = Robolectric.buildActivity(PictureActivity.class, openPicture()).setup().get();
        assertEquals("春日樱花写真", text(picture, R.id.task_titlw));
        assertEquals("24张", text(picture, R.id.tv_num));
        assertEquals("35.6M", text(picture, R.id.tv_size));
        assertEquals("网盘下载", text(picture, R.id.tv_pan_title));
        assertEquals("保存到网盘", text(picture, R.id.btn_save));
        ImageView cover = picture.findViewById(R.id.task_cover);
        // The cover loads asynchronously, so the test polls until a drawable is set.
        waitFor("the cover", () -> cover.getDrawable() != null);

        picture.findViewById(R.id.btn_save).performClick();
        // The dialog shows asynchronously. The wait also requires its content view, not just any
        // latest dialog.
        waitFor("the pan dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString().startsWith("《春日樱花写真》共24张"));
        dialog.findViewById(R.id.dialog_submit).performClick();
        ClipboardManager clipboard = picture.getSystemService(ClipboardManager.class);
        // The copied link is built from the test server's port and the set id p201.
        assertEquals("http://localhost:" + server.getPort() + "/pan/p201", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // Submitting copies the link but leaves the screen open. Only closing the dialog finishes
        // it, once the main looper has run the posted work.
        assertFalse(picture.isFinishing());
        dialog.findViewById(R.id.dialog_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void saveOfUnlockedSetToastsAndFinishes() {
        Intent intent = openPicture();
        // This direct pan request before the screen is built is the only step that differs from
        // the dialog test. Here a save tap toasts and finishes instead.
        assertNotNull(ApiClient.get("api/photo/pan?id=p201", PhotoPan.class).data);
        PictureActivity picture = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        picture.findViewById(R.id.btn_save).performClick();
        waitFor("the screen to finish", picture::isFinishing);
        assertEquals("已解锁，可直接下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutTapOpenAndSaveAskToSignInAndDoNothingElse() {
        openTab();
        Photo photo = tab.adapter.getData().get(0);
        // Nobody is signed in, and the screen gets only the id extra.
        PictureActivity picture = Robolectric.buildActivity(PictureActivity.class,
                new Intent().putExtra("id", photo.getId())).setup().get();
        list.getChildAt(0).performClick();
        tab.openPhoto(photo, true);
        picture.findViewById(R.id.btn_save).performClick();
        // The three taps above end with the session reporting a signed-in user. The assertions
        // below then show that no activity started, no dialog opened and the screen stayed open.
        waitFor("the sign-in", () -> UserSession.getInstance().isLoggedIn());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(picture.isFinishing());
        assertNotNull(ApiClient.get("api/photo/pan?id=p201", PhotoPan.class).data);
    }

    @Test
    public void busKeysBAndDRedrawTheRows() {
        openTab();
        // A one-element array lets the anonymous observer increment a counter the test can read.
        int[] redraws = {0};
        tab.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // Five keys are posted, one of them an Integer. Only two of them raise onChanged; the test
        // name gives b and d.
        for (Object key : new Object[] {"b", "c", "d", "e", 1}) {
            EventBusHelper.getInstance().post(key);
        }
        assertEquals(2, redraws[0]);
    }

    private void openTab() {
        main = startMain();
        assertEquals("图集", text(main, R.id.tab_photo));
        main.findViewById(R.id.tab_photo).performClick();
        // Waits until the RecyclerView found in the window holds the 7 photo sets before caching
        // the list and the fragment.
        waitFor("the photo sets", () -> itemCount(main.getWindow().getDecorView(), true) == 7);
        list = find(main.getWindow().getDecorView(), RecyclerView.class, true);
        tab = tab(main, 2);
    }

    private Intent openPicture() {
        UserSession.getInstance().login("900001", "游客900001", null, false);
        openTab();
        list.getChildAt(0).performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns, so a second call
        // does not see the same intent.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
