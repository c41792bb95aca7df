// Stand-in for the player library, written for this project (the library cannot be had).
package app.player.manager;

/** Process-wide player settings. Mobile-network playback is off until the user agrees. */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private volatile boolean mobileNetworkPlay;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void setMobileNetworkPlay(boolean mobileNetworkPlay) {
        this.mobileNetworkPlay = mobileNetworkPlay;
    }

    public boolean isMobileNetworkPlay() {
        return mobileNetworkPlay;
    }
}
