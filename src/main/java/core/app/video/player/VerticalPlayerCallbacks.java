package core.app.video.player;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import media.player.core.callback.PlayerCallbacks;

/**
 * Keeps the activity's screen on while the player plays (state 2) and lets it turn off in every
 * other state.
 */
public class VerticalPlayerCallbacks implements PlayerCallbacks {

    public final Activity activity;

    public VerticalPlayerCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state, String message) {
        Window window = activity != null ? activity.getWindow() : null;
        if (window == null) return;
        if (state == 2) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
