// Stand-in for the player library, written for this project (the library cannot be had).
package media.player.core.listener;

import media.player.core.callback.PlayerCallbacks;

/** Handed to BasePlayer.setOnPlayerActionListener; the player asks it once for its callbacks. */
public class PlayerListenerImpl {
    /** The callbacks the player tells each state change; null (the default) means none. */
    public PlayerCallbacks createCallbacks() {
        return null;
    }
}
