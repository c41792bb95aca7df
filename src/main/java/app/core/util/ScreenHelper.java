/*
 * Converts dp to pixels and gives screen sizes from the application context's display metrics,
 * which are fetched again through AppHolder on every call. The status bar height is read from the
 * caller's context instead.
 */
package app.core.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import core.app.util.AppHolder;

/**
 * Screen sizes and dp conversion, from the application's display metrics.
 */
public class ScreenHelper {

    private static final ScreenHelper INSTANCE = new ScreenHelper();

    public static ScreenHelper getInstance() {
        return INSTANCE;
    }

    public final DisplayMetrics metrics() {
        return AppHolder.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public int getStatusBarHeight(Context context) {
        // The status bar height is a system dimension resource. An id of 0 means the platform does
        // not define it, and the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public float getScreenWidthDp() {
        return metrics().widthPixels / metrics().density;
    }

    public void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
