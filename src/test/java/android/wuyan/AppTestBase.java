package android.wuyan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.wuyan.bise.widget.BottomAdapter;
import android.wuyan.main.MainActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.net.ApiClient;
import app.player.manager.PlayerManager;
import core.app.manager.shared.EventBusHelper;
import core.app.util.AppHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Runs each test against a fresh stub server on a free loopback port, with the app's server
 * setting pointed at it, and resets the app-wide singletons afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public StubServer server;

    /** Also called by tests to bring the server back after stopping it. */
    @Before
    public void startServer() {
        server = new StubServer(0);
        server.start();
        pointAt(server.getPort());
    }

    @After
    public void resetApp() {
        server.stop();
        EventBusHelper.getInstance().deleteObservers();
        EventBusHelper.getInstance().setConfig(null);
        AppHolder.getInstance().setConfig(null);
        PlayerManager.getInstance().setMobileNetworkPlay(false);
    }

    public static void pointAt(int port) {
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.SETTINGS, 0).edit()
                .putString(ApiClient.KEY_SERVER_URL, "http://localhost:" + port + "/").commit();
    }

    /**
     * Runs the main looper (requests answer on it) until the condition holds, for up to 10 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A finger pulling the list down. Robolectric draws no frames, and the spinner's animation
     * that ends in the refresh needs them, so frames are drawn onto a plain canvas here.
     */
    public static void pull(SwipeRefreshLayout view) {
        ShadowView.setUseRealViewAnimations(true);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 800, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        Object attachInfo = ReflectionHelpers.getField(view, "mAttachInfo");
        for (int i = 0; i < 10; i++) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            view.draw(canvas);
            idleFor(100);
        }
        ShadowView.setUseRealViewAnimations(false);
    }

    /**
     * The launcher as Android starts it, once the video tab's first list has arrived.
     */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the first video list", () -> itemCount(activity.findViewById(android.R.id.content), true) > 0);
        return activity;
    }

    /**
     * The fragment of the bottom bar's tab at index: 0 video, 1 movie, 2 photo, 3 user.
     */
    @SuppressWarnings("unchecked")
    public static <T> T tab(MainActivity a, int index) {
        return (T) ((BottomAdapter) a.viewPager.getAdapter()).fragments.get(index);
    }

    /**
     * Data items of the first list on screen under root (or of any, when onScreen is false); the
     * adapter's empty view, which it counts as an item, is not one.
     */
    public static int itemCount(View root, boolean onScreen) {
        RecyclerView list = find(root, RecyclerView.class, onScreen);
        return list == null || !(list.getAdapter() instanceof BaseQuickAdapter) ? -1
                : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    public static <T extends View> T find(View root, Class<T> type, boolean onScreen) {
        if (type.isInstance(root) && (!onScreen || isOnScreen(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean isOnScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * The texts that the screen shows under root, in tree order.
     */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!isOnScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
