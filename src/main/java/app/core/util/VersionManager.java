/*
 * Reads the versionName of the app's own installed package from PackageManager on each call,
 * keeping nothing between calls. If the lookup throws NameNotFoundException, it returns an empty
 * string.
 */
package app.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import core.app.util.AppHolder;

/**
 * The installed package's version.
 */
public class VersionManager {

    private static final VersionManager INSTANCE = new VersionManager();

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    public String getVersionName() {
        Context context = AppHolder.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
