/*
 * A progress dialog whose animateTo shows it and sweeps its bar from 0 to a target over one second
 * at a steady rate. When the animated value reaches the target, the ProgressListener is notified;
 * ProgressPosition uses this as its loading overlay with a target of 90.
 */
package android.wuyan.movie.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.wuyan.base.BaseDialog;

import com.shrill.segment.beddings.R;

public class Progress extends BaseDialog  {

    public ProgressBar progressBar;
    public ProgressListener listener;

    public Progress(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress);
        setAdaptiveSize();
        // Neither back nor an outside touch closes it, so it stays until code calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public interface ProgressListener {
        void onProgress(int value);
    }

    public static Progress create(Context context) {
        return new Progress(context);
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void animateTo(final int target) {
        show();
        progressBar = findViewById(R.id.pb_progress);
        // A max of 100 makes the target a percentage: animateTo(90) fills nine tenths of the bar.
        progressBar.setMax(100);

        long duration = 1000;
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", 0, target);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
                // Only frames whose value equals the target notify the listener; the last frame
                // lands on the end value, so a finished run notifies at least once.
                if (progress == target) {
                    if (listener != null) {
                        listener.onProgress(target);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void initViews() {

    }
}
