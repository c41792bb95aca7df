/*
 * Plays one video chosen from a list passed in the intent, and reports where the user stopped.
 * initViews sets up the back button, the player and its full-screen controller. initData then
 * reads the extras, picks the item at position and starts it, so it relies on player already being
 * set. finish sends the report through EventBusHelper before the activity goes away. onPause
 * pauses the player and onDestroy stops it.
 */
package android.wuyan.video.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.wuyan.base.BaseActivity;
import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.user.widget.PlayerView;
import android.wuyan.video.bean.UpdateVideo;
import android.wuyan.video.controller.FullScreenController;

import app.core.util.ImageLoader;
import app.core.util.ScreenHelper;
import app.core.util.ToastUtil;
import core.app.manager.shared.EventBusHelper;
import core.app.video.player.VerticalPlayerCallbacks;

import media.player.core.callback.PlayerCallbacks;
import media.player.core.listener.PlayerListenerImpl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shrill.segment.beddings.R;

import java.util.List;

/**
 * Plays the tapped video of a list handed over by VideoNavigator (extras "list" as JSON,
 * "position", "page", "data_type", "userid"). Leaving posts one UpdateVideo: scene 1 (page,
 * position, listJson) when a userid came along, else scene 0 with data_type.
 */
public class VideoPlayerActivity extends BaseActivity {

    public PlayerView player;
    public FullScreenController controller;
    public List<VideoInfo> list;
    public String listJson;
    public int position;
    public int page;
    public String dataType;
    public String userId;
    /**
     * Set by the first postUpdate call, so any later finish call sends nothing more.
     */
    public boolean updatePosted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
    }

    @Override
    public void initViews() {
        // The screen is drawn under the status bar, so the content starts below it.
        findViewById(R.id.video_player_root).setPadding(0, ScreenHelper.getInstance().getStatusBarHeight(this), 0, 0);
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        player = findViewById(R.id.video_player_view);
        player.setOnPlayerActionListener(new PlayerListenerImpl() {
            @Override
            public PlayerCallbacks createCallbacks() {
                return new VerticalPlayerCallbacks(VideoPlayerActivity.this);
            }
        });
        controller = new FullScreenController(this);
        controller.init();
        player.setController(controller, true);
    }

    @Override
    public void initData() {
        listJson = getIntent().getStringExtra("list");
        position = getIntent().getIntExtra("position", 0);
        // A missing position defaults to the first item, and a missing page defaults to page 1.
        page = getIntent().getIntExtra("page", 1);
        dataType = getIntent().getStringExtra("data_type");
        userId = getIntent().getStringExtra("userid");
        // Malformed JSON makes Gson throw a RuntimeException, and a missing extra makes fromJson
        // return null. Both cases end on the toast path below.
        try {
            list = new Gson().fromJson(listJson, new TypeToken<List<VideoInfo>>() {
            }.getType());
        } catch (RuntimeException e) {
            list = null;
        }
        // Out-of-range positions and null list entries become null rather than throwing. For
        // example, a list of 3 items with position 3 gives null, so a toast shows and the screen
        // closes.
        VideoInfo info = (list != null && position >= 0 && position < list.size()) ? list.get(position) : null;
        if (info == null) {
            ToastUtil.show(getString(R.string.player_no_video));
            finish();
            // The return is needed because finish does not stop this method, and the lines below
            // would otherwise dereference a null info.
            return;
        }
        player.setTitle(info.getTitle());
        // With an empty cover URL, the cover view keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(info.getCover_url())) {
            ImageLoader.getInstance().loadImage(player.getVideoCover(), info.getCover_url());
        }
        // autoPlay was set with the controller, so this starts playing (or asks for consent on a
        // mobile network).
        player.setDataSource(info.getVideo_url());
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is null only if initViews never ran.
        if (player != null) player.pausePlay();
    }

    @Override
    public void finish() {
        // The update goes out before super.finish, and this includes the failure path in initData,
        // where position may not point at a real item.
        postUpdate();
        super.finish();
    }

    @Override
    public void onDestroy() {
        // The player is stopped before the base class tears the activity down.
        if (player != null) player.stopPlay();
        super.onDestroy();
    }

    /** Posted once, when the screen is left. */
    public final void postUpdate() {
        if (updatePosted) return;
        updatePosted = true;
        UpdateVideo update = new UpdateVideo();
        // A userid of "" counts as absent here, so it takes scene 0 just like null.
        if (!TextUtils.isEmpty(userId)) {
            update.setScene(1);
            update.setPage(page);
            update.setPosition(position);
            update.setListJson(listJson);
        } else {
            update.setScene(0);
            update.setData_type(dataType);
        }
        EventBusHelper.getInstance().post(update);
    }
}
