// Stand-in for the player library, written for this project (the library cannot be had).
// The player's ads are not rebuilt: no ads are shown, so there is nothing to resume, pause,
// stop or release.
package media.player.core.manager;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }
}
