package android.wuyan.window;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plain stand-in for the global ad overlay (ads are not served here). BaseActivity adds it over
 * every screen when the config's cpl_ad.is_forbid is "1": it covers the screen with the config's
 * title and takes every touch.
 */
public class GlobalWindowAd extends FrameLayout {

    public TextView titleView;

    public GlobalWindowAd(Context context) {
        super(context);
        setBackgroundColor(0xE6000000);
        setClickable(true);
        setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdInfo(GlobalConfig config) {
        titleView.setText(config.getTitle());
        setVisibility(VISIBLE);
    }
}
