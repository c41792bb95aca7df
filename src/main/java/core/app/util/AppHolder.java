package core.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.wuyan.bise.bean.TextConfig;

/**
 * Holds the application context and the server's text config, from which every screen takes its
 * texts. The config is empty (all texts null) until the server has answered.
 */
public class AppHolder {

    private static final AppHolder INSTANCE = new AppHolder();

    public Context context;
    public TextConfig config = new TextConfig();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public TextConfig getConfig() {
        return config;
    }

    public void setConfig(TextConfig config) {
        this.config = config == null ? new TextConfig() : config;
    }

    /**
     * The Activity behind a context, unwrapping ContextWrappers; null when there is none.
     */
    public Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
