/*
 * Each bind sets the cell's title and cover from the Movie's title and img, and the shared
 * ImageLoader fetches the image. Because the tag is rewritten on every bind, a recycled cell
 * always carries the Movie it now shows.
 */
package android.wuyan.movie.adapter;

import android.widget.ImageView;
import android.wuyan.movie.bean.Movie;

import app.core.util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shrill.segment.beddings.R;

import java.util.List;

/**
 * Grid cell adapter for Movie items.
 */
public class MovieListAdapter extends BaseQuickAdapter<Movie, BaseViewHolder> {

    public MovieListAdapter(List<Movie> data) {
        super(R.layout.item_movie_list, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Movie movie) {
        // The click handler reads the Movie back from the tag.
        holder.itemView.setTag(movie);
        holder.setText(R.id.item_title, movie.getTitle());
        ImageView coverView = holder.getView(R.id.item_cover);
        ImageLoader.getInstance().loadImage(coverView, movie.getImg());
    }
}
