// Stand-in for the player library, written for this project (the library cannot be had).
package media.player.core.callback;

/** Told every play state change of a player (states: see BasePlayer.STATE_*). */
public interface PlayerCallbacks {
    void onStateChanged(int state, String message);
}
