// Stand-in for the player library, written for this project (the library cannot be had).
package com.android.player.base;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.player.manager.PlayerManager;
import media.player.core.callback.PlayerCallbacks;
import media.player.core.listener.PlayerListenerImpl;

/**
 * A video view playing one source with android.media.MediaPlayer. It inflates getLayoutId() as its
 * background, then stacks a SurfaceView (picture), a cover ImageView, a barrage overlay, a title
 * and a container for the controller, and calls the hooks onInitView() and initPlayer().
 * Every state change (STATE_*) goes to the controller's onStateChanged and to the callbacks of the
 * PlayerListenerImpl. Everything runs on the main thread.
 */
public abstract class BasePlayer<C extends BaseController> extends FrameLayout implements SurfaceHolder.Callback {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    /** Network source on a mobile network without consent: nothing plays until startPlay() again. */
    public static final int STATE_MOBILE_NETWORK = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_COMPLETED = 6;

    protected SurfaceView surfaceView;
    protected ImageView coverView;
    protected LinearLayout danmuView;
    protected TextView titleView;
    protected FrameLayout controllerContainer;

    protected BaseController controller;
    protected PlayerCallbacks callbacks;
    protected MediaPlayer mediaPlayer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean loop, autoPlay, surfaceReady;
    private int callbackSpace = 500;
    private int playState = STATE_IDLE;
    private int bufferPercent;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || playState != STATE_PLAYING) return;
            dispatchProgress();
            handler.postDelayed(this, callbackSpace);
        }
    };

    public BasePlayer(Context context) {
        this(context, null);
    }

    public BasePlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutId(), this);
        buildViews(context);
        onInitView();
        initPlayer();
    }

    private void buildViews(Context context) {
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(-1, -1, Gravity.CENTER));

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(-1, -1));

        danmuView = new LinearLayout(context);
        danmuView.setOrientation(LinearLayout.VERTICAL);
        danmuView.setPadding(dp(12), dp(48), dp(12), dp(12));
        danmuView.setVisibility(GONE);
        addView(danmuView, new LayoutParams(-1, -1));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(dp(56), dp(12), dp(16), dp(12));
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(-1, -2, Gravity.TOP));

        controllerContainer = new FrameLayout(context);
        addView(controllerContainer, new LayoutParams(-1, -1));
    }

    public abstract int getLayoutId();

    /** Hook run at the end of construction; empty here. */
    public void onInitView() {
    }

    /** Hook run right after onInitView(); empty here. */
    public void initPlayer() {
    }

    // ---- setup ----

    /**
     * Adds the controller over the picture (replacing any previous one), inflates it if init() was
     * not called yet and lets its controlListener start this player. With autoPlay, each
     * setDataSource starts playing at once.
     */
    public void setController(BaseController controller, boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (this.controller != null) {
            this.controller.controlListener = null;
            controllerContainer.removeView(this.controller);
        }
        this.controller = controller;
        if (controller == null) return;
        if (controller.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) controller.getParent()).removeView(controller);
        }
        controllerContainer.addView(controller, new LayoutParams(-1, -1));
        if (!controller.isInflated()) controller.init();
        controller.controlListener = new BaseController.ControlListener() {
            @Override
            public void startPlay() {
                BasePlayer.this.startPlay();
            }
        };
        if (autoPlay && dataSource != null && playState == STATE_IDLE) startPlay();
    }

    /** Replaces the previous listener; the player keeps listener.createCallbacks() (may be null). */
    public void setOnPlayerActionListener(PlayerListenerImpl listener) {
        callbacks = listener != null ? listener.createCallbacks() : null;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Interval in ms of the progress callbacks while playing. */
    public void setCallBackSpaceMilliss(int millis) {
        callbackSpace = Math.max(16, millis);
    }

    /** Readies the picture surface and drops any playback: back to STATE_IDLE with the cover shown. */
    public void initPlayerView() {
        surfaceView.setVisibility(VISIBLE);
        releasePlayer();
        setState(STATE_IDLE, null);
    }

    /**
     * android.resource://, content:// and file:// sources go through setDataSource(Context, Uri),
     * anything else is handed to MediaPlayer as a path or URL. Stops what is playing.
     */
    public void setDataSource(String path) {
        dataSource = path;
        if (mediaPlayer != null) {
            releasePlayer();
            setState(STATE_IDLE, null);
        }
        if (autoPlay) startPlay();
    }

    public ImageView getVideoCover() {
        return coverView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /** Shows the lines (one TextView each) over the picture; null or empty hides the overlay. */
    public void setDanmuData(List<String> lines) {
        danmuView.removeAllViews();
        if (lines != null) {
            for (String line : lines) {
                if (TextUtils.isEmpty(line)) continue;
                TextView tv = new TextView(getContext());
                tv.setText(line);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.setShadowLayer(2f, 1f, 1f, Color.BLACK);
                tv.setSingleLine(true);
                danmuView.addView(tv);
            }
        }
        danmuView.setVisibility(danmuView.getChildCount() > 0 ? VISIBLE : GONE);
    }

    // ---- playback ----

    /**
     * Starts (or resumes, or restarts) the current source: STATE_PREPARING, then STATE_PLAYING once
     * MediaPlayer is prepared. A network source on a mobile network without
     * PlayerManager.isMobileNetworkPlay() stops at STATE_MOBILE_NETWORK; any failure ends in
     * STATE_ERROR with a message.
     */
    public void startPlay() {
        if (playState == STATE_PREPARING || playState == STATE_PLAYING) return;
        if (playState == STATE_PAUSED && mediaPlayer != null) {
            try {
                mediaPlayer.start();
                setState(STATE_PLAYING, null);
                handler.post(progressTask);
            } catch (RuntimeException e) {
                fail(e);
            }
            return;
        }
        releasePlayer();
        if (TextUtils.isEmpty(dataSource)) {
            setState(STATE_ERROR, "没有可播放的视频地址");
            return;
        }
        boolean local = isLocalSource(dataSource);
        if (!local && isMobileNetwork() && !PlayerManager.getInstance().isMobileNetworkPlay()) {
            setState(STATE_MOBILE_NETWORK, null);
            return;
        }
        bufferPercent = local ? 100 : 0;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        setState(STATE_PREPARING, null);
        try {
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    if (player != mediaPlayer) return;
                    try {
                        player.start();
                    } catch (RuntimeException e) {
                        fail(e);
                        return;
                    }
                    setState(STATE_PLAYING, null);
                    handler.removeCallbacks(progressTask);
                    handler.post(progressTask);
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (player != mediaPlayer) return;
                    if (loop) {
                        try {
                            player.seekTo(0);
                            player.start();
                            return;
                        } catch (RuntimeException e) {
                            fail(e);
                            return;
                        }
                    }
                    handler.removeCallbacks(progressTask);
                    playState = STATE_COMPLETED; // final tick, then notify
                    dispatchProgress();
                    setState(STATE_COMPLETED, null);
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    if (player != mediaPlayer) return true;
                    releasePlayer();
                    setState(STATE_ERROR, "视频播放失败(" + what + "," + extra + ")");
                    return true;
                }
            });
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer player, int percent) {
                    if (player != mediaPlayer) return;
                    bufferPercent = percent;
                    if (controller != null) controller.updateSecondaryProgress(percent);
                }
            });
            Uri uri = Uri.parse(dataSource);
            String scheme = uri.getScheme();
            if ("android.resource".equals(scheme) || "content".equals(scheme) || "file".equals(scheme)) {
                mp.setDataSource(getContext(), uri);
            } else {
                mp.setDataSource(dataSource);
            }
            mp.setLooping(loop);
            if (surfaceReady) mp.setDisplay(surfaceView.getHolder());
            mp.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    /** Pauses a playing source (STATE_PAUSED); startPlay() resumes it. */
    public void pausePlay() {
        if (playState != STATE_PLAYING || mediaPlayer == null) return;
        try {
            mediaPlayer.pause();
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        handler.removeCallbacks(progressTask);
        setState(STATE_PAUSED, null);
    }

    /** Stops and releases the MediaPlayer: STATE_IDLE and controller.resetProgress(). */
    public void stopPlay() {
        releasePlayer();
        setState(STATE_IDLE, null);
        if (controller != null) controller.resetProgress();
    }

    /** Whether back may leave the screen. The stand-in has no full-screen mode to leave first. */
    public boolean canExit() {
        return true;
    }

    // ---- internals ----

    protected void setState(int state, String message) {
        playState = state;
        if (state == STATE_PLAYING) {
            coverView.setVisibility(GONE);
        } else if (state == STATE_IDLE || state == STATE_ERROR) {
            coverView.setVisibility(VISIBLE);
        }
        if (controller != null) controller.onStateChanged(state, message);
        if (callbacks != null) callbacks.onStateChanged(state, message);
    }

    private void fail(Exception e) {
        releasePlayer();
        String msg = e.getMessage();
        setState(STATE_ERROR, "视频播放失败" + (TextUtils.isEmpty(msg) ? "" : ": " + msg));
    }

    private void dispatchProgress() {
        if (mediaPlayer == null || controller == null) return;
        try {
            controller.updateProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), bufferPercent);
        } catch (RuntimeException ignored) {
            // a state MediaPlayer refuses to report in; the next tick tries again
        }
    }

    /** Releases the MediaPlayer (if any) without a state change and tells the controller. */
    protected void releasePlayer() {
        handler.removeCallbacks(progressTask);
        MediaPlayer mp = mediaPlayer;
        if (mp == null) return;
        mediaPlayer = null;
        try {
            mp.setOnPreparedListener(null);
            mp.setOnCompletionListener(null);
            mp.setOnErrorListener(null);
            mp.setOnBufferingUpdateListener(null);
            mp.release();
        } catch (RuntimeException ignored) {
            // already released or in a state release cannot leave; nothing more to free
        }
        if (controller != null) controller.onRelease();
    }

    private static boolean isLocalSource(String path) {
        String scheme = Uri.parse(path).getScheme();
        return scheme == null || "android.resource".equals(scheme) || "content".equals(scheme) || "file".equals(scheme);
    }

    @SuppressWarnings("deprecation")
    private boolean isMobileNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
            } catch (RuntimeException ignored) {
                // the picture stays black; sound and state go on
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(null);
            } catch (RuntimeException ignored) {
                // player already released
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            releasePlayer();
            setState(STATE_IDLE, null);
        }
    }
}
