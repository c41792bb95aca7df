package app.core.mvp;

/**
 * What every presenter's view hears about a request: showLoading when it is sent, then the
 * view's own result callback or showError, then complete.
 */
public interface IBaseView {

    void showLoading(String requestId, String msg);

    default void showError(String requestId, int code, String msg) {
    }

    default void complete(String requestId) {
    }
}
