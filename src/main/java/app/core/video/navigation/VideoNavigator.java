package app.core.video.navigation;

import android.app.Activity;
import android.content.Intent;
import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.video.widget.VideoPlayerActivity;

import com.google.gson.Gson;

import java.util.List;

/**
 * Opens the video player screen for one item of a loaded list. The list travels as Gson JSON in
 * the extra "list", with "position", "page", "data_type" and "userid".
 */
public class VideoNavigator {

    private static final VideoNavigator INSTANCE = new VideoNavigator();

    public static VideoNavigator getInstance() {
        return INSTANCE;
    }

    public void startVideoPlayer(Activity activity, List<VideoInfo> list, int position, int page, String dataType, String userId) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("list", new Gson().toJson(list));
        intent.putExtra("position", position);
        intent.putExtra("page", page);
        intent.putExtra("data_type", dataType);
        intent.putExtra("userid", userId);
        activity.startActivity(intent);
    }
}
