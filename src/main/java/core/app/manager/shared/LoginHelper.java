package core.app.manager.shared;

import android.os.Handler;
import android.os.Looper;

import app.core.net.ApiClient;
import app.core.util.ToastUtil;
import core.lib.user.UserSession;

/**
 * Plain stand-in for the sign-in service, which can't be had: after the delay it signs in as the
 * server's guest user, then posts "b" (redraw the photo and video rows) and "c" (reload the movies).
 */
public class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public void showLogin(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiClient.enqueue("api/login/guest", Guest.class, new ApiClient.Callback<Guest>() {
                    @Override
                    public void onResult(ApiClient.Result<Guest> result) {
                        if (result.code != 0 || result.data == null) {
                            ToastUtil.show(result.msg);
                            return;
                        }
                        Guest guest = result.data;
                        UserSession.getInstance().login(guest.userid, guest.nickname, guest.avatar, guest.vip);
                        EventBusHelper.getInstance().post("b");
                        EventBusHelper.getInstance().post("c");
                    }
                });
            }
        }, delayMillis);
    }

    /**
     * The server's answer to a guest sign-in.
     */
    public static class Guest {
        public String userid;
        public String nickname;
        public String avatar;
        public boolean vip;
    }
}
