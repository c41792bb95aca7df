package app.core.mvp;

import app.core.net.ApiClient;
import core.app.util.AppHolder;

import java.lang.reflect.Type;

/**
 * Base of the presenters: holds the attached view and sends its requests to the server. Answers
 * arrive on the main thread and are dropped once the view is detached.
 */
public abstract class BasePresenter<V extends IBaseView> {

    public V view;
    public int running;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Whether a request of this presenter is still waiting for its answer.
     */
    public boolean isLoading() {
        return running > 0;
    }

    public final <T> void request(String requestId, String path, Type type, OnData<T> onData) {
        request(requestId, true, path, type, onData);
    }

    public final <T> void request(final String requestId, boolean showLoading, String path, Type type, final OnData<T> onData) {
        if (showLoading && view != null) {
            view.showLoading(requestId, AppHolder.getInstance().getConfig().getText_loading());
        }
        running++;
        ApiClient.enqueue(path, type, new ApiClient.Callback<T>() {
            @Override
            public void onResult(ApiClient.Result<T> result) {
                running--;
                if (view == null) {
                    return;
                }
                if (result.code == 0) {
                    onData.onData(result.data);
                } else {
                    view.showError(requestId, result.code, result.msg);
                }
                view.complete(requestId);
            }
        });
    }

    public interface OnData<T> {
        void onData(T data);
    }
}
