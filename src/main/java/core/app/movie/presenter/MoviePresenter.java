/*
 * Sends the movie screens' server requests and passes each parsed answer to the matching MovieView
 * method. The list and a movie's details go out under request id "0". The unlock raise and the
 * progress query go out under id "1" and share requestProgress, so both reach the view through
 * showDeblocking.
 */
package core.app.movie.presenter;

import android.net.Uri;
import android.wuyan.movie.bean.AnchorDetails;
import android.wuyan.movie.bean.Deblocking;
import android.wuyan.movie.bean.Movie;

import app.core.mvp.BasePresenter;
import core.app.movie.contract.MovieView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MoviePresenter extends BasePresenter<MovieView> {

    public void loadMovieList() {
        // The anonymous TypeToken subclass keeps the element type Movie, which erasure would drop,
        // so the answer parses as a list of movies.
        request("0", "api/movies", new TypeToken<List<Movie>>() {
        }.getType(), new OnData<List<Movie>>() {
            @Override
            public void onData(List<Movie> data) {
                view.showMovieList(data);
            }
        });
    }

    public void loadAnchor(String id) {
        // Uri.encode keeps reserved characters in the id inside the query value.
        request("0", "api/movie?id=" + Uri.encode(id), AnchorDetails.class, new OnData<AnchorDetails>() {
            @Override
            public void onData(AnchorDetails data) {
                view.showAnchor(data);
            }
        });
    }

    /**
     * Raises the movie's unlock progress by one step.
     */
    public void unlockAnchor(String id) {
        requestProgress("api/movie/unlock?id=" + Uri.encode(id));
    }

    public void requestDeblocking(String unlockId) {
        // Sends the same raise request as unlockAnchor; the answer arrives through showDeblocking.
        unlockAnchor(unlockId);
    }

    /**
     * The movie's unlock progress as it stands.
     */
    public void queryDeblocking(String id) {
        requestProgress("api/movie/deblocking?id=" + Uri.encode(id));
    }

    /**
     * Final, so the raise and the query cannot be changed to use another request id or another
     * view method.
     */
    public final void requestProgress(String path) {
        request("1", path, Deblocking.class, new OnData<Deblocking>() {
            @Override
            public void onData(Deblocking data) {
                view.showDeblocking(data);
            }
        });
    }
}
