package android.wuyan.movie.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.player.base.BaseController;
import com.shrill.segment.beddings.R;

import java.util.Locale;

/**
 * Controls of the movie preview: back, unlock, the preview time next to the full length, and a
 * thin progress bar. When the preview plays to its end (state 6) it calls onPreviewEnd.
 */
public class MovieVerticalController extends BaseController {

    public TextView timeView;
    public ProgressBar progressBar;

    public MovieVerticalController(Context context) {
        this(context, null);
    }

    public MovieVerticalController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieVerticalController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_movie_vertical_controller;
    }

    @Override
    public void initViews() {
        timeView = findViewById(R.id.controller_time);
        progressBar = findViewById(R.id.controller_progress);
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerListener == null) return;
                if (v.getId() == R.id.controller_back) {
                    controllerListener.onBack();
                } else if (v.getId() == R.id.controller_unlock) {
                    controllerListener.onUnlock();
                }
            }
        };
        findViewById(R.id.controller_back).setOnClickListener(clickListener);
        findViewById(R.id.controller_unlock).setOnClickListener(clickListener);
        resetProgress();
    }

    @Override
    public void setOnControllerListener(OnControllerListener listener) {
        super.setOnControllerListener(listener);
        // The total time comes from the listener, so the text is redrawn once it is known.
        showTime(progressBar != null ? progressBar.getProgress() : 0);
    }

    @Override
    public void updateProgress(long position, long duration, int bufferPercentage) {
        if (progressBar == null) return;
        if (duration > 0) progressBar.setMax((int) duration);
        progressBar.setSecondaryProgress(progressBar.getMax() * bufferPercentage / 100);
        progressBar.setProgress((int) position);
        showTime(position);
    }

    @Override
    public void resetProgress() {
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
        showTime(0);
    }

    @Override
    public void onStateChanged(int playState, String message) {
        // 6 = the preview played to its end.
        if (playState == 6 && controllerListener != null) {
            controllerListener.onPreviewEnd();
        }
    }

    /** "试看 mm:ss / 全片 N 分钟"; N is the listener's total time, "0" without a listener. */
    public final void showTime(long positionMs) {
        if (timeView == null) return;
        long seconds = Math.max(0, positionMs) / 1000;
        String position = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        String total = controllerListener != null ? controllerListener.getTotalTime() : null;
        timeView.setText(getContext().getString(R.string.player_preview_time, position, total == null ? "0" : total));
    }
}
