package android.base.adv.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shrill.segment.beddings.R;

/**
 * Plain stand-in for the express ad SDK's view: no ads are served here, so loadAd shows a grey
 * placeholder marked as an ad.
 */
public class ExpressAdView extends FrameLayout {

    public ExpressAdView(Context context) {
        this(context, null);
    }

    public ExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
        loadAd(LayoutParams.MATCH_PARENT);
    }

    public void loadAd(int widthPx) {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText(R.string.ad_label);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.parseColor("#757575"));
        label.setBackgroundColor(Color.parseColor("#E0E0E0"));
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        addView(label, new LayoutParams(widthPx, height, Gravity.CENTER_HORIZONTAL));
    }
}
