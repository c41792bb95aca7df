/*
 * Inflates a loading panel whose three texts come from the app config, and switches it from the
 * loading view to the error view five seconds after showLoadingState is called. Tapping the error
 * view opens the configured unlock link in WebActivity when one is set, and the back button sends
 * a back press to the host activity.
 */
package android.wuyan.movie.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.wuyan.web.WebActivity;

import core.app.manager.shared.EventBusHelper;
import core.app.util.AppHolder;
import base.core.utils.TextFormatter;

import com.shrill.segment.beddings.R;

/**
 * 视频加载view
 */
public class VideoLoadingView extends LinearLayout {

    public VideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation has to come first, because every findViewById below looks up children of this
        // layout.
        View.inflate(context, R.layout.view_video_loading_view, this);

        ((TextView)findViewById(R.id.tv_error)).setText(TextFormatter.format(AppHolder.getInstance().getConfig().getMovie_load_error()));
        ((TextView)findViewById(R.id.view_tv_ing)).setText(TextFormatter.format(AppHolder.getInstance().getConfig().getMovie_load_ing()));
        ((TextView)findViewById(R.id.view_tv_error)).setText(TextFormatter.format(AppHolder.getInstance().getConfig().getMovie_load_tips()));
        findViewById(R.id.view_error).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = EventBusHelper.getInstance().getConfig().getUnlock_jump();
                // A null or empty link makes the tap do nothing.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // NEW_TASK lets the start succeed even when the view's context is not an
                    // Activity, which Android otherwise rejects.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void showLoadingState() {

        findViewById(R.id.view_error).setVisibility(GONE);
        findViewById(R.id.view_loading).setVisibility(VISIBLE);

        // The delay is 5*1000 ms, so the error view replaces the loading view five seconds after
        // this call; nothing here removes the posted task once it is queued.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.view_loading).setVisibility(GONE);
                findViewById(R.id.view_error).setVisibility(VISIBLE);
            }
        }, 5*1000);

        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up through AppHolder from this view's context; when none
                // is found the tap does nothing.
                Activity act = AppHolder.getInstance().getActivity(getContext());
                if (act != null)
                    act.onBackPressed();
            }
        });
    }
}
