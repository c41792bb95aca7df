package core.app.movie.player;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.shrill.segment.beddings.R;

import media.player.core.callback.PlayerCallbacks;

/**
 * Player callbacks of the movie preview: a playback error (state 5) is toasted with its message.
 */
public class MovieVerticalPlayerCallbacks implements PlayerCallbacks {

    public final Context context;

    public MovieVerticalPlayerCallbacks(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onStateChanged(int state, String message) {
        if (state == 5) {
            Toast.makeText(context, TextUtils.isEmpty(message) ? context.getString(R.string.player_error) : message, Toast.LENGTH_SHORT).show();
        }
    }
}
