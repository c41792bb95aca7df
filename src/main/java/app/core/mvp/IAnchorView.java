package app.core.mvp;

import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.user.bean.Anchor;

import java.util.List;

/**
 * Views of AnchorPresenter. Request ids: "1" an anchor's info, "2" an anchor's media, "3" the
 * anchors.
 */
public interface IAnchorView extends IBaseView {

    void showUserMedias(List<VideoInfo> list);

    default void showUserInfo(Anchor anchor) {
    }

    default void showAnchors(List<Anchor> anchors) {
    }
}
