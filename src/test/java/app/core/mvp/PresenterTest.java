/*
 * Checks the presenters' callbacks against the test server: each request runs through answer,
 * which records as short strings what the presenter tells its view from the start of loading until
 * it finishes. One Recorder implements all the view interfaces, so any presenter can be attached
 * to it, and it writes into the shared calls list. Expected lists therefore read as loading, then
 * result or error, then done, each tagged with the id the presenter gives that request.
 */
package app.core.mvp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.wuyan.AppTestBase;
import android.wuyan.bise.bean.VideoInfo;
import android.wuyan.movie.bean.AnchorDetails;
import android.wuyan.movie.bean.Deblocking;
import android.wuyan.movie.bean.Movie;
import android.wuyan.photo.bean.Photo;
import android.wuyan.photo.bean.PhotoPan;
import android.wuyan.user.bean.Anchor;

import app.core.media.presenter.AnchorPresenter;
import app.core.video.contract.IVideoListView;
import app.core.video.presenter.VideoListPresenter;
import core.app.manager.shared.EventBusHelper;
import core.app.movie.contract.MovieView;
import core.app.movie.presenter.MoviePresenter;
import core.app.photo.contract.PhotoView;
import core.app.photo.presenter.PhotoPresenter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PresenterTest extends AppTestBase {

    /**
     * Filled by Recorder; answer clears it before each request and copies it after.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void configFillsHoldersAndLoadingText() {
        ConfigPresenter p = attach(new ConfigPresenter());
        assertEquals(asList("loading 0", "config", "done 0"), answer(p, p::loadConfig));
        // The loaded config holds 3 video categories.
        assertEquals(3, EventBusHelper.getInstance().getConfig().getVideo_category().size());
        // The first load shows no loading message; a repeated load shows one.
        assertEquals(asList("loading 0 加载中...", "config", "done 0"), answer(p, p::loadConfig));
    }

    @Test
    public void moviesDetailsAndUnlockStepsUntilUnlocked() {
        MoviePresenter p = attach(new MoviePresenter());
        assertEquals(asList("loading 0", "movies 6", "done 0"), answer(p, p::loadMovieList));
        // A details line prints id, mark and unlocked.
        assertEquals(asList("loading 0", "details m105 1 0", "done 0"), answer(p, () -> p.loadAnchor("m105")));
        assertEquals(asList("loading 0", "error 0 4001 影片不存在", "done 0"), answer(p, () -> p.loadAnchor("m9")));

        // Progress starts at 0.4567 and each unlock adds 0.15, so five unlocks give 0.6067,
        // 0.7567, 0.9067, then 1 and 1 again: it stops at 1.
        assertEquals(asList("loading 1", "progress 0.4567", "done 1"), answer(p, () -> p.queryDeblocking("m101")));
        for (String progress : asList("0.6067", "0.7567", "0.9067", "1", "1")) {
            assertEquals(asList("loading 1", "progress " + progress, "done 1"), answer(p, () -> p.unlockAnchor("m101")));
        }
        // Once progress is 1 the details report the movie unlocked.
        assertEquals(asList("loading 0", "details m101 0 1", "done 0"), answer(p, () -> p.loadAnchor("m101")));
        assertEquals(asList("loading 1", "error 1 4001 影片不存在", "done 1"), answer(p, () -> p.unlockAnchor("m9")));
    }

    @Test
    public void photosAndAPanAnsweredOnceThenNull() {
        PhotoPresenter p = attach(new PhotoPresenter());
        assertEquals(asList("loading 0", "photos 7", "done 0"), answer(p, p::loadPhotoList));
        assertEquals(asList("loading 1", "pan /pan/p201", "done 1"), answer(p, () -> p.requestPhotoPan("p201")));
        assertEquals(asList("loading 1", "pan null", "done 1"), answer(p, () -> p.requestPhotoPan("p201")));
        assertEquals(asList("loading 1", "error 1 4001 图集不存在", "done 1"), answer(p, () -> p.requestPhotoPan("p9")));
    }

    @Test
    public void anchorInfoMediaPagesAndList() {
        AnchorPresenter p = attach(new AnchorPresenter());
        assertEquals(asList("loading 1", "info 小鹿酱", "done 1"), answer(p, () -> p.loadUserInfo("10001")));
        assertEquals(asList("loading 1", "error 1 4001 主播不存在", "done 1"), answer(p, () -> p.loadUserInfo("9")));
        // Page 2 of the anchor's medias has 2 items; page 3 is past the end and answers -2.
        assertEquals(asList("loading 2", "media 2", "done 2"), answer(p, () -> p.loadUserMedias("2", "10001", 2)));
        assertEquals(asList("loading 2", "error 2 -2 暂无数据", "done 2"), answer(p, () -> p.loadUserMedias("2", "10001", 3)));
        assertEquals(asList("loading 3", "anchors 4", "done 3"), answer(p, p::loadAnchors));
    }

    @Test
    public void videoPagesOfACategoryOrOfOneAnchor() {
        VideoListPresenter p = attach(new VideoListPresenter());
        // Page 3 of category 1 has 4 videos; with an anchor id, page 1 of that anchor has 6.
        assertEquals(asList("loading 0", "videos 4", "done 0"), answer(p, () -> p.getVideoList("1", 3, null, true)));
        assertEquals(asList("loading 0", "videos 6", "done 0"), answer(p, () -> p.getVideoList("1", 1, "10001", true)));
        // With false no loading callback comes, though answer still sees the presenter loading.
        assertEquals(asList("error 0 -2 暂无数据", "done 0"), answer(p, () -> p.getVideoList("1", 4, null, false)));
    }

    @Test
    public void detachedViewHearsNothingAndNetworkFailureIsMinusOne() {
        MoviePresenter p = attach(new MoviePresenter());
        // Detaching right after the request drops the answer, yet loading still ends.
        assertEquals(asList("loading 0"), answer(p, () -> {
            p.loadMovieList();
            p.detachView();
        }));
        // With the server stopped, the same request answers -1.
        server.stop();
        attach(p);
        assertEquals(asList("loading 0", "error 0 -1 网络连接失败，点击重试", "done 0"), answer(p, p::loadMovieList));
    }

    /**
     * Raw types let the one Recorder serve whatever view type P expects.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <P extends BasePresenter> P attach(P presenter) {
        presenter.attachView(new Recorder());
        return presenter;
    }

    private List<String> answer(BasePresenter<?> presenter, Runnable request) {
        calls.clear();
        request.run();
        // Loading must have begun by the time the request returns.
        assertTrue(presenter.isLoading());
        waitFor("the answer", () -> !presenter.isLoading());
        return new ArrayList<>(calls);
    }

    private class Recorder implements ConfigPresenter.ConfigView, MovieView, PhotoView, IAnchorView, IVideoListView {
        /**
         * Loading and error lines carry the request id; a null message adds nothing.
         */
        public void showLoading(String id, String msg) { calls.add("loading " + id + (msg == null ? "" : " " + msg)); }
        public void showError(String id, int code, String msg) { calls.add("error " + id + " " + code + " " + msg); }
        public void complete(String id) { calls.add("done " + id); }
        public void showConfig() { calls.add("config"); }
        public void showMovieList(List<Movie> list) { calls.add("movies " + list.size()); }
        public void showAnchor(AnchorDetails d) { calls.add("details " + d.id + " " + d.mark + " " + d.unlocked); }
        public void showDeblocking(Deblocking d) { calls.add("progress " + d.progress); }
        public void showPhotoList(List<Photo> list) { calls.add("photos " + list.size()); }
        /**
         * The host is cut off so only the path is compared.
         */
        public void showPhotoPan(PhotoPan pan) { calls.add("pan " + (pan == null ? null : pan.download_url.replaceAll("^http://[^/]+", ""))); }
        public void showUserInfo(Anchor anchor) { calls.add("info " + anchor.nickname); }
        public void showUserMedias(List<VideoInfo> list) { calls.add("media " + list.size()); }
        public void showAnchors(List<Anchor> list) { calls.add("anchors " + list.size()); }
        public void showVideoList(List<VideoInfo> list) { calls.add("videos " + list.size()); }
    }
}
