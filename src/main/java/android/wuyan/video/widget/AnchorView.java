/*
 * Runs a two-step loop on one main-thread Handler: showAnchor loads the current avatar, shows the
 * view and posts hideCurrent; hideCurrent hides it, advances index and posts showNext, which calls
 * showAnchor again. start() begins the loop with the anchors it already holds, or asks
 * AnchorPresenter for them. showAnchors starts the loop when they arrive while running. stop()
 * drops every pending post and hides the view.
 */
package android.wuyan.video.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.user.bean.Anchor;
import android.wuyan.user.widget.AnchorCenterActivity;
import android.wuyan.video.bean.AnchorAvatar;

import app.core.media.presenter.AnchorPresenter;
import app.core.mvp.IAnchorView;
import app.core.util.ImageLoader;
import base.core.utils.TextFormatter;
import core.app.manager.shared.EventBusHelper;

import java.util.List;

/**
 * The server's anchors' avatars, one at a time: each shows for pic_time_config.time_length
 * seconds, then nothing for time_space seconds, then the next. A tap opens the shown anchor's
 * centre.
 */
public class AnchorView extends FrameLayout implements IAnchorView {

    public AnchorPresenter presenter;
    public ImageView avatarView;
    public List<Anchor> anchors;
    public int index;
    /**
     * Guards start() against a second call, which would post a second loop on the same handler.
     */
    public boolean running;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            showAnchor();
        }
    };

    public final Runnable hideCurrent = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            // index only grows; currentAnchor takes it modulo the list size, so with 3 anchors
            // index 4 shows anchor 1.
            index++;
            // With no config, null is passed, and the 2-second default is meant to apply.
            handler.postDelayed(showNext, seconds(timeConfig() == null ? null : timeConfig().getTime_space(), 2));
        }
    };

    public AnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnchor();
            }
        });
        presenter = new AnchorPresenter();
        presenter.attachView(this);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (anchors != null) {
            showAnchor();
        } else if (!presenter.isLoading()) {
            presenter.loadAnchors();
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
    }

    @Override
    public void showAnchors(List<Anchor> anchors) {
        this.anchors = anchors;
        if (running) {
            showAnchor();
        }
    }

    public final void showAnchor() {
        // An empty or absent list leaves the view hidden and posts nothing, so the loop waits for
        // new anchors through showAnchors.
        if (anchors == null || anchors.isEmpty()) {
            return;
        }
        ImageLoader.getInstance().loadImage(avatarView, currentAnchor().getAvatar());
        setVisibility(VISIBLE);
        handler.postDelayed(hideCurrent, seconds(timeConfig() == null ? null : timeConfig().getTime_length(), 3));
    }

    public final Anchor currentAnchor() {
        return anchors.get(index % anchors.size());
    }

    public final void openAnchor() {
        if (anchors == null || anchors.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getContext(), AnchorCenterActivity.class);
        intent.putExtra("id", currentAnchor().getUserid());
        getContext().startActivity(intent);
    }

    public final AnchorAvatar timeConfig() {
        return EventBusHelper.getInstance().getConfig().getPic_time_config();
    }

    /**
     * Example: "1.5" gives 1500 ms. The cast drops fractions of a millisecond, so "0.0015" gives 1
     * ms.
     */
    public final long seconds(String value, double defaultSeconds) {
        return (long) (1000 * TextFormatter.parseDouble(value, defaultSeconds));
    }

    @Override
    public void showLoading(String requestId, String msg) {
    }

    @Override
    public void showUserMedias(List<VideoInfo> list) {
    }
}
