/*
 * Fetches an anchor's profile, one page of an anchor's media, or the list of anchors, and hands
 * each parsed answer to the matching IAnchorView method. All three requests go through
 * BasePresenter.request with the loading indicator on. The ids "1", "2" and "3" let the view tell
 * the answers apart in showLoading, showError and complete.
 */
package app.core.media.presenter;

import android.net.Uri;
import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.user.bean.Anchor;

import app.core.mvp.BasePresenter;
import app.core.mvp.IAnchorView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AnchorPresenter extends BasePresenter<IAnchorView> {

    public void loadUserInfo(String userId) {
        request("1", "api/anchor?id=" + Uri.encode(userId), Anchor.class, new OnData<Anchor>() {
            @Override
            public void onData(Anchor data) {
                view.showUserInfo(data);
            }
        });
    }

    /**
     * One page of the anchor's media of the given type ("1" banner pictures, "2" videos).
     */
    public void loadUserMedias(String type, String userId, int page) {
        // The id and type are escaped so that characters such as & or = cannot add query
        // parameters; for example, id "a&b" is sent as a%26b. page is an int and is appended as
        // is.
        String path = "api/anchor/media?id=" + Uri.encode(userId) + "&type=" + Uri.encode(type) + "&page=" + page;
        request("2", path, new TypeToken<List<VideoInfo>>() {
        }.getType(), new OnData<List<VideoInfo>>() {
            @Override
            public void onData(List<VideoInfo> data) {
                view.showUserMedias(data);
            }
        });
    }

    public void loadAnchors() {
        request("3", "api/anchors", new TypeToken<List<Anchor>>() {
        }.getType(), new OnData<List<Anchor>>() {
            @Override
            public void onData(List<Anchor> data) {
                view.showAnchors(data);
            }
        });
    }
}
