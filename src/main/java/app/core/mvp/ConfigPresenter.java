/*
 * Fetches the server config and stores its two parts: the answer's data must be an object with
 * "config" and "texts" fields, which are read into ServerConfig. view.showConfig runs only after
 * both parts are stored, so the view can read them straight away. BasePresenter skips this
 * callback once the view is detached.
 */
package app.core.mvp;

import android.wuyan.bise.bean.AppConfigBean;
import android.wuyan.bise.bean.TextConfig;

import core.app.manager.shared.EventBusHelper;
import core.app.util.AppHolder;

/**
 * Asks the server for the app's config: the AppConfigBean goes into EventBusHelper and the texts
 * into AppHolder.
 */
public class ConfigPresenter extends BasePresenter<ConfigPresenter.ConfigView> {

    public void loadConfig() {
        request("0", "api/config", ServerConfig.class, new OnData<ServerConfig>() {
            @Override
            public void onData(ServerConfig data) {
                EventBusHelper.getInstance().setConfig(data.config);
                AppHolder.getInstance().setConfig(data.texts);
                view.showConfig();
            }
        });
    }

    public static class ServerConfig {
        public AppConfigBean config;
        public TextConfig texts;
    }

    public interface ConfigView extends IBaseView {
        void showConfig();
    }
}
