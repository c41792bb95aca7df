/*
 * Supplies BasePlayer with the vertical movie player layout and types it to
 * MovieVerticalController. The three constructors pass straight through, and onInitView adds no
 * setup of its own.
 */
package android.wuyan.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.wuyan.movie.controller.MovieVerticalController;

import com.android.player.base.BasePlayer;
import com.shrill.segment.beddings.R;

public class MovieVerticalPlayerView extends BasePlayer<MovieVerticalController> {
    public MovieVerticalPlayerView(Context context) {
        super(context);
    }

    public MovieVerticalPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieVerticalPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_movie_player_vertical_layout;
    }

    @Override
    public void onInitView() {

    }
}
