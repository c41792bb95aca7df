// Stand-in for the player library, written for this project (the library cannot be had).
package com.android.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Controls drawn over a BasePlayer. The constructors do not inflate: init() inflates getLayoutId()
 * into this view once and then calls initViews(). The player sets controlListener when the
 * controller is handed to it, and calls the hooks below as it plays.
 */
public abstract class BaseController extends FrameLayout {

    /** Set by the player: asks it to (re)start playing. */
    public interface ControlListener {
        void startPlay();
    }

    /** Set by the screen that owns the player. */
    public interface OnControllerListener {
        String getTotalTime();

        void onBack();

        void onUnlock();

        void onPreviewEnd();
    }

    protected ControlListener controlListener;
    protected OnControllerListener controllerListener;
    private boolean inflated;

    public BaseController(Context context) {
        super(context);
    }

    public BaseController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inflates the layout and binds the views; later calls do nothing. */
    public void init() {
        if (inflated) return;
        inflated = true;
        inflate(getContext(), getLayoutId(), this);
        initViews();
    }

    public boolean isInflated() {
        return inflated;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void setOnControllerListener(OnControllerListener listener) {
        this.controllerListener = listener;
    }

    /** Called every callback interval while playing; position and duration in ms, buffer in %. */
    public void updateProgress(long position, long duration, int bufferPercentage) {
    }

    public void updateSecondaryProgress(int secondaryProgress) {
    }

    public void resetProgress() {
    }

    public void onStateChanged(int playState, String message) {
    }

    /** The player released its MediaPlayer. */
    public void onRelease() {
    }
}
