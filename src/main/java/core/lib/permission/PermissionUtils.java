package core.lib.permission;

import android.content.Context;

import core.app.manager.shared.LoginHelper;
import core.lib.permission.listener.PermissionCallback;
import core.lib.permission.result.PermissionResult;
import core.lib.user.UserSession;

/**
 * The app's gate before an action (codes in PermissionCodes): granted to a signed-in user. Anyone
 * else is asked to sign in and gets a refusal.
 */
public class PermissionUtils {

    public static void request(Context context, int code, PermissionCallback callback) {
        boolean granted = UserSession.getInstance().isLoggedIn();
        if (!granted) {
            LoginHelper.getInstance().showLogin(0L);
        }
        callback.onResult(new PermissionResult(granted));
    }
}
