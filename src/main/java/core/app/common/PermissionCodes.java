package core.app.common;

/**
 * The actions that pass PermissionUtils' gate.
 */
public class PermissionCodes {
    public static final int MOVIE_UNLOCK = 1;
    public static final int UNLOCK = 2;
    public static final int PHOTO_OPEN = 3;
    public static final int PHOTO_SAVE = 4;
}
