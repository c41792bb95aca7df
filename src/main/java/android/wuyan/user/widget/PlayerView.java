/*
 * Gives BasePlayer, typed to MovieVerticalController, its layout and adds no setup of its own.
 */
package android.wuyan.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.wuyan.movie.controller.MovieVerticalController;

import com.android.player.base.BasePlayer;
import com.shrill.segment.beddings.R;

public class PlayerView extends BasePlayer<MovieVerticalController> {

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so setup is whatever BasePlayer does with the layout from getLayoutId.
     */
    @Override
    public void initPlayer() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_player_layout;
    }
}
