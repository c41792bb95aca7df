/*
 * Requests one page of a category's videos and passes the parsed list to
 * IVideoListView.showVideoList under request id "0". The caller decides whether a loading
 * indicator shows.
 */
package app.core.video.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.wuyan.bise.bean.VideoInfo;

import app.core.mvp.BasePresenter;
import app.core.video.contract.IVideoListView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VideoListPresenter extends BasePresenter<IVideoListView> {

    /**
     * One page of the category's videos, of one anchor only when userId is given.
     */
    public void getVideoList(String dataType, int page, String userId, boolean showLoading) {
        // The userid parameter is added only when it is non-empty. For example, type "hot", page 2
        // and no user gives api/videos?type=hot&page=2.
        String path = "api/videos?type=" + Uri.encode(dataType) + "&page=" + page
                + (TextUtils.isEmpty(userId) ? "" : "&userid=" + Uri.encode(userId));
        request("0", showLoading, path, new TypeToken<List<VideoInfo>>() {
        }.getType(), new OnData<List<VideoInfo>>() {
            @Override
            public void onData(List<VideoInfo> data) {
                view.showVideoList(data);
            }
        });
    }
}
