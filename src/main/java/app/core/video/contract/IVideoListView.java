/*
 * View side of VideoListPresenter, which passes it each page of videos.
 */
package app.core.video.contract;

import android.wuyan.bise.bean.VideoInfo;

import app.core.mvp.IBaseView;

import java.util.List;

public interface IVideoListView extends IBaseView {

    void showVideoList(List<VideoInfo> list);
}
