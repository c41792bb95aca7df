/*
 * Shows how far a movie unlock has got and lets the user push it further. Submit asks for the
 * MOVIE_UNLOCK permission and, when it is granted, has the MoviePresenter request an unlock for
 * unlockId. The presenter calls back showLoading, which runs a Progress overlay toward 90, and
 * then showDeblocking, which hides the overlay and passes the new progress to refreshProgress.
 * refreshProgress turns a 0–1 fraction into percentage texts and a bubble animation, or, once the
 * fraction reaches 1, closes the dialog and calls the FinishListener.
 */
package android.wuyan.movie.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.wuyan.base.BaseDialog;
import android.wuyan.movie.bean.AnchorDetails;
import android.wuyan.movie.bean.Deblocking;
import android.wuyan.movie.bean.Movie;
import android.wuyan.movie.widget.BubbleProgressView;

import core.lib.permission.PermissionUtils;
import core.lib.permission.result.PermissionResult;
import core.lib.permission.listener.PermissionCallback;
import core.app.common.PermissionCodes;
import core.app.manager.shared.EventBusHelper;
import core.app.movie.contract.MovieView;
import core.app.movie.presenter.MoviePresenter;
import core.app.util.AppHolder;
import base.core.utils.TextFormatter;

import com.shrill.segment.beddings.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ProgressPosition extends BaseDialog implements MovieView {
    public MoviePresenter presenter;
    public String unlockId;
    public BubbleProgressView bubbleProgress;
    public TextView progressText;
    public TextView surplusText;
    public TextView coinText;
    /**
     * Created lazily by showLoading; dismiss sets it to null so a later request builds a new one.
     */
    public Progress loadingDialog;

    public FinishListener finishListener;

    public interface FinishListener {
        void onFinish();
    }

    public ProgressPosition(Context context) {
        super(context, 0);
        setContentView(R.layout.dialog_progress_position);
        setAdaptiveSize();
    }

    public static ProgressPosition create(Context context) {
        return new ProgressPosition(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Closing this dialog also closes the loading overlay so it is not left on screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.dialog_title)).setText(AppHolder.getInstance().getConfig().getMovie_unlocker_free());
        ((TextView) findViewById(R.id.btn_submit)).setText(AppHolder.getInstance().getConfig().getMovie_unlocker_continue());
        setCanceledOnTouchOutside(false);
        presenter = new MoviePresenter();
        // Each dialog attaches its own presenter so unlock results come back to showLoading and
        // showDeblocking here.
        presenter.attachView(this);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.request(getContext(), PermissionCodes.MOVIE_UNLOCK, new PermissionCallback() {
                    @Override
                    public void onResult(PermissionResult permissionResult) {
                        if (permissionResult.isGranted()) {
                            if (presenter != null) {
                                // setUnlockId must be called first; a null unlockId is passed on
                                // as is.
                                presenter.requestDeblocking(unlockId);
                            }
                        }
                    }
                });

            }
        });

    }

    public ProgressPosition setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public ProgressPosition setUnlockId(String unlockId) {
        this.unlockId = unlockId;
        return this;
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void showProgress(String originalProgress, String coin, boolean isFirst) {
        show();

        refreshProgress(originalProgress, coin, isFirst);
    }

    public final void refreshProgress(String originalProgress, String coin, boolean isFirst) {
        // Empty or null progress closes the dialog without calling the FinishListener.
        if (!TextUtils.isEmpty(originalProgress)) {
            if (TextUtils.isEmpty(originalProgress)) {
                originalProgress = "0.00";
            }
            double progressD = TextFormatter.parseDouble(originalProgress, 0.0);
            // A fraction of 1 or more counts as complete: toast, dismiss, FinishListener, and
            // nothing is drawn.
            if (progressD >= 1) {
                Toast.makeText(getContext(), AppHolder.getInstance().getConfig().getMovie_locker_success(), Toast.LENGTH_SHORT).show();
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            }
            if (bubbleProgress == null) {
                bubbleProgress = findViewById(R.id.pb_progress);
            }
            if (progressText == null) {
                progressText = findViewById(R.id.tv_progress);
            }
            if (surplusText == null) {
                surplusText = findViewById(R.id.surplus_progress);
            }
            if (coinText == null) {
                coinText = findViewById(R.id.coin_progress);
            }
            // Text that is not a number parses to 0 above and shows as 0%.
            float fProgress = (float) progressD;
            float fRealProgress = fProgress * 100;
            // Rounds half-up to two decimals; for 0.2567 this gives 25.67.
            float fFinalProgress = new BigDecimal(fRealProgress).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // Rounding can reach 100 for a fraction just under 1, for example 0.99999 gives
            // 100.00, so completion is checked again.
            if (fFinalProgress >= 100) {
                Toast.makeText(getContext(), AppHolder.getInstance().getConfig().getMovie_locker_success(), Toast.LENGTH_SHORT).show();
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            }
            float fSurplusProgress = 100 - fFinalProgress;
            // The remainder is 100 minus the rounded value, so 25.67 leaves 74.33. The pattern
            // #.00 drops a zero integer part (0.5 prints as .50), and the prefix below restores it
            // as 0.50.
            DecimalFormat df = new DecimalFormat("#.00");
            String formatSurplusProgress = df.format(fSurplusProgress);
            if (formatSurplusProgress.startsWith(".")) {
                formatSurplusProgress = "0" + formatSurplusProgress;
            }

            progressText.setText(fFinalProgress + "%");
            surplusText.setText(AppHolder.getInstance().getConfig().getText_jin() + formatSurplusProgress + "%\uff0c" + AppHolder.getInstance().getConfig().getMovie_progress_tips());

            // The coin gain is hidden on the first round, though its text is still set.
            coinText.setVisibility(isFirst ? View.GONE : View.VISIBLE);
            coinText.setText("+" + coin + "%");

            String animDuration = EventBusHelper.getInstance().getConfig().getProgress_finish();
            // The configured seconds are multiplied by 1000, so "1.5" gives 1500 ms; 1.0 is the
            // fallback here, as 0.0 is above.
            long duration = (long) (1000 * TextFormatter.parseDouble(animDuration, 1.0));
            // The bubble animates to the raw fraction, not the rounded percentage.
            bubbleProgress.startProgressAnimation(fProgress, duration);
        } else {
            dismiss();
        }
    }

    @Override
    public void showDeblocking(Deblocking info) {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // isFirst is true when look_num parses below 1.
        refreshProgress(info.getProgress(), info.getCoin(), TextFormatter.parseInt(info.getLook_num()) < 1);


    }

    @Override
    public void showLoading(String msg, String code) {

        if (loadingDialog == null) {
            loadingDialog = Progress.create(getContext());
        }
        // Each call restarts the sweep from 0 to 90; the overlay stops short of 100 and is closed
        // by showDeblocking or dismiss.
        loadingDialog.animateTo(90);
    }

    @Override
    public void showMovieList(List<Movie> list) {

    }

    @Override
    public void showAnchor(AnchorDetails info) {

    }

}
