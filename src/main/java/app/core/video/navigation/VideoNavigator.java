package app.core.video.navigation;

import android.app.Activity;
import android.content.Intent;
import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.video.widget.VideoPlayerActivity;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * Opens the video player screen for one item of a loaded list. The list travels as Gson JSON in
 * the extra "list" (ad objects left out), with "position", "page", "data_type" and "userid".
 */
public class VideoNavigator {

    private static final VideoNavigator INSTANCE = new VideoNavigator();

    /** Skips BaseInfo.ksFeedAd: an ad SDK object is no data to hand to another screen. */
    public static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return "ksFeedAd".equals(f.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static VideoNavigator getInstance() {
        return INSTANCE;
    }

    /** Does nothing without an activity or a list. */
    public void startVideoPlayer(Activity activity, List<VideoInfo> list, int position, int page, String dataType, String userId) {
        if (activity == null || list == null) return;
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("list", GSON.toJson(list));
        intent.putExtra("position", position);
        intent.putExtra("page", page);
        intent.putExtra("data_type", dataType);
        intent.putExtra("userid", userId);
        activity.startActivity(intent);
    }
}
