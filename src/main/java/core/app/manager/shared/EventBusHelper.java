package core.app.manager.shared;

import android.wuyan.bise.bean.AppConfigBean;

import java.util.Observable;
import java.util.Observer;

/**
 * The app's one event bus, and the holder of the server's AppConfigBean. Observers get each posted
 * argument through update(Observable, Object) on the posting thread.
 */
public class EventBusHelper extends Observable {

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    public AppConfigBean config = new AppConfigBean();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Never null: an empty config stands in until the server has answered.
     */
    public AppConfigBean getConfig() {
        return config;
    }

    public void setConfig(AppConfigBean config) {
        this.config = config == null ? new AppConfigBean() : config;
    }

    public void register(Observer observer) {
        addObserver(observer);
    }

    public void unregister(Observer observer) {
        deleteObserver(observer);
    }

    public void post(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
