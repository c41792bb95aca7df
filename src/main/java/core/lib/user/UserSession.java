/*
 * Keeps the signed-in user's id, nickname, avatar and VIP flag in the private "user" preferences
 * file and reads them again on each getter call. Signed in means a non-empty user id.
 */
package core.lib.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import core.app.util.AppHolder;

/**
 * The signed-in user, kept in SharedPreferences. No user id means nobody is signed in.
 */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public final SharedPreferences prefs() {
        // Needs AppHolder.init to have run first; before that getContext returns null and this
        // call throws.
        return AppHolder.getInstance().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void login(String userId, String nickname, String avatar, boolean vip) {
        // apply writes to disk in the background, but the new values can be read at once, so
        // isLoggedIn is true as soon as login returns.
        prefs().edit()
                .putString("userid", userId)
                .putString("nickname", nickname)
                .putString("avatar", avatar)
                .putBoolean("vip", vip)
                .apply();
    }

    public boolean isLoggedIn() {
        // An empty id, the default when none is stored, counts as signed out.
        return !TextUtils.isEmpty(getUserId());
    }

    public String getUserId() {
        return prefs().getString("userid", "");
    }

    public String getNickname() {
        return prefs().getString("nickname", "");
    }

    public String getAvatar() {
        return prefs().getString("avatar", null);
    }

    public boolean isVip() {
        return prefs().getBoolean("vip", false);
    }
}
