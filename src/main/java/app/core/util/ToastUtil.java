/*
 * Shows short toasts with the application context, so no activity is needed.
 */
package app.core.util;

import android.widget.Toast;

import core.app.util.AppHolder;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(AppHolder.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
