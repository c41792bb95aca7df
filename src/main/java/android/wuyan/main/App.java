package android.wuyan.main;

import android.app.Application;

import core.app.util.AppHolder;

/**
 * Gives the helpers the application context.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.getInstance().init(this);
    }
}
