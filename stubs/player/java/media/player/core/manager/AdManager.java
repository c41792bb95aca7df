// Stand-in for the player library, written for this project (the library cannot be had).
// The player's ads are not rebuilt: this only remembers the last lifecycle call.
package media.player.core.manager;

public class AdManager {
    public static final int STATE_IDLE = 0, STATE_RESUMED = 1, STATE_PAUSED = 2, STATE_STOPPED = 3, STATE_RELEASED = 4;
    private static final AdManager INSTANCE = new AdManager();
    private int state = STATE_IDLE;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void resume() {
        state = STATE_RESUMED;
    }

    public void pause() {
        state = STATE_PAUSED;
    }

    public void stop() {
        state = STATE_STOPPED;
    }

    public void release() {
        state = STATE_RELEASED;
    }

    public int getState() {
        return state;
    }
}
