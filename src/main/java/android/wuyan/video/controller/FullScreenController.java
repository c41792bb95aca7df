/*
 * Overlay controller for a video player that inflates its own layout and drives four views: a
 * loading bar, a start button, a mobile-network prompt and a bottom progress bar. Clicks on the
 * start and mobile-play buttons go to controlListener.startPlay. The player reports state codes to
 * onStateChanged and progress to updateProgress. Each state shows a fixed set of views through
 * setViewVisibility. The bottom bar's max is shared state: it is set once per video and cleared by
 * resetProgress.
 */
package android.wuyan.video.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import core.app.util.AppHolder;
import app.player.manager.PlayerManager;

import com.android.player.base.BaseController;
import com.shrill.segment.beddings.R;

public class FullScreenController extends BaseController {

    /**
     * Looked up in initViews. setViewVisibility checks each one for null, so it can run before
     * these are found.
     */
    public ProgressBar loadingBar;
    public View startView, mobileView;
    public ProgressBar bottomProgress;

    public FullScreenController(Context context) {
        this(context, null);
    }

    public FullScreenController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_fullscreen_controller_layout;
    }

    @Override
    public void initViews() {
        loadingBar = findViewById(R.id.video_loading);
        bottomProgress = findViewById(R.id.video_bottom_progress);
        // A max of 0 means no duration has been seen yet. updateProgress sets the max only while
        // it is 0, and resetProgress sets it back to 0, so the next video sets its own.
        bottomProgress.setMax(0);
        bottomProgress.setProgress(0);
        startView = findViewById(R.id.video_start);
        mobileView = findViewById(R.id.video_mobile);
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.video_mobile_play:
                        // The flag is set before startPlay, so it is already on when playback is
                        // requested over a mobile network.
                        PlayerManager.getInstance().setMobileNetworkPlay(true);
                        if (controlListener != null) {
                            controlListener.startPlay();
                        }
                        break;
                    case R.id.video_start:
                        if (controlListener != null) {
                            controlListener.startPlay();
                        }
                        break;
                }
            }
        };
        startView.setOnClickListener(clickListener);
        findViewById(R.id.video_mobile_play).setOnClickListener(clickListener);
        TextView tipsView = findViewById(R.id.video_mobile_tips);
        // The prompt text comes from the app config, not from the layout.
        tipsView.setText(AppHolder.getInstance().getConfig().getVideo_mobile_tips());
        // Initial state: only the start button shows, as after resetProgress.
        setViewVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    @Override
    public void updateProgress(long position, long duration, int bufferPercentage) {
        if (bottomProgress != null) {
            if (bottomProgress.getMax() == 0) {
                // Both values are cast to int. Example: the first call with duration 90000 sets
                // max 90000, and position 45000 then fills half the bar. If the first duration is
                // 0, max stays 0 and a later call sets it.
                bottomProgress.setMax((int) duration);
            }
            // Secondary progress is written only when it changes, here and in
            // updateSecondaryProgress.
            if (bottomProgress.getSecondaryProgress() != bufferPercentage) {
                bottomProgress.setSecondaryProgress(bufferPercentage);
            }
            bottomProgress.setProgress((int) position);
        }
    }

    @Override
    public void updateSecondaryProgress(int secondaryProgress) {
        if (bottomProgress != null) {
            if (bottomProgress.getSecondaryProgress() != secondaryProgress) {
                bottomProgress.setSecondaryProgress(secondaryProgress);
            }
        }
    }

    @Override
    public void resetProgress() {
        if (bottomProgress != null) {
            bottomProgress.setSecondaryProgress(0);
            bottomProgress.setProgress(0);
            bottomProgress.setMax(0);
        }
        // Clears the progress and the max, then shows only the start button.
        setViewVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    @Override
    public void onStateChanged(int playState, String message) {
        // Visibility per state: 0 and 5 reset (start only), 1 shows loading only, 2 hides
        // everything, 3 shows start only, 4 shows the mobile prompt only, 6 shows start and the
        // bottom bar. Any other state leaves the views as they are.
        switch (playState) {
            case 0:
            case 5:
                resetProgress();
                break;
            case 1:
                setViewVisibility(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 2:
                setViewVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 3:
                setViewVisibility(View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 4:
                setViewVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
            case 6:
                setViewVisibility(View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onRelease() {

    }

    /**
     * Arguments are View visibility constants in the order loading, start, bottom bar, mobile
     * prompt. A view that is still null is skipped.
     */
    public final void setViewVisibility(int loading, int start, int bottom, int mobile) {
        if (loadingBar != null) {
            loadingBar.setVisibility(loading);
        }
        if (startView != null) {
            startView.setVisibility(start);
        }
        if (bottomProgress != null) {
            bottomProgress.setVisibility(bottom);
        }
        if (mobileView != null) {
            mobileView.setVisibility(mobile);
        }
    }
}
