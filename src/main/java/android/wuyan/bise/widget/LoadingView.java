/*
 * Switches one spinner, icon and text between three states: showLoading shows the spinner and
 * text, showError adds an icon, and showEmpty shows the text alone. All three go through
 * showState, which also makes the view visible and decides whether a tap may refresh. The click
 * listener set in the constructor calls onRefresh only while refreshable is true, that is after an
 * error or empty state. hideLoading hides the whole view.
 */
package android.wuyan.bise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import core.app.util.AppHolder;

import com.shrill.segment.beddings.R;

/**
 * The loading, error and empty states of a screen or list. A tap on the error or empty state asks
 * the refresh listener to load again.
 */
public class LoadingView extends LinearLayout {

    public ProgressBar progressBar;
    public ImageView iconView;
    public TextView textView;
    public String loadingText;
    public boolean refreshable;
    public OnRefreshListener refreshListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_loading, this);
        progressBar = findViewById(R.id.loading_progress);
        iconView = findViewById(R.id.loading_icon);
        textView = findViewById(R.id.loading_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshable && refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void showLoading() {
        // The view's own loadingText wins; only when it is null does the text come from the app
        // config's getText_loading().
        showLoading(loadingText != null ? loadingText : AppHolder.getInstance().getConfig().getText_loading());
    }

    public void showLoading(String text) {
        showState(true, 0, text);
    }

    public void showError(String msg) {
        showError(msg, R.mipmap.ic_list_error);
    }

    public void showError(String msg, int iconRes) {
        showState(false, iconRes, msg);
    }

    public void showEmpty(String msg) {
        showState(false, 0, msg);
    }

    /**
     * A failed load: code -2 (no data) shows the empty state, any other code the error.
     */
    public void showFailure(int code, String msg) {
        if (code == -2) {
            showEmpty(msg);
        } else {
            showError(msg);
        }
    }

    public final void showState(boolean loading, int iconRes, String text) {
        setVisibility(VISIBLE);
        // Cleared while loading so that a tap during loading does not call onRefresh.
        refreshable = !loading;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // iconRes 0 means no icon. Loading and showEmpty pass 0 and get the text alone; showError
        // passes its icon, R.mipmap.ic_list_error by default.
        iconView.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        textView.setText(text);
    }

    /**
     * Stops the spinner; the view stays where it is.
     */
    public void stopLoading() {
        progressBar.setVisibility(GONE);
    }

    public void hideLoading() {
        stopLoading();
        setVisibility(GONE);
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        // The spinner's visibility stands for the loading state here, so the new text shows at
        // once only while loading; otherwise it waits for the next showLoading(). Passing null
        // makes later showLoading() calls use the config text again.
        if (progressBar.getVisibility() == VISIBLE) {
            textView.setText(loadingText);
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
