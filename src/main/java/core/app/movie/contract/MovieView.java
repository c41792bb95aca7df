package core.app.movie.contract;

import android.wuyan.movie.bean.AnchorDetails;
import android.wuyan.movie.bean.Deblocking;
import android.wuyan.movie.bean.Movie;

import app.core.mvp.IBaseView;

import java.util.List;

/**
 * Views of MoviePresenter. Request ids: "0" the list and the details, "1" the unlock progress.
 */
public interface MovieView extends IBaseView {

    void showMovieList(List<Movie> list);

    void showAnchor(AnchorDetails details);

    void showDeblocking(Deblocking deblocking);
}
