/*
 * Stores and reads strings in the private SharedPreferences file "cache", opened through the
 * application context on each call. getString returns null for a key never written. putString
 * writes with apply, so the file is saved in the background while a read right after already sees
 * the new value.
 */
package base.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import core.app.util.AppHolder;

/**
 * Small values kept across starts, in SharedPreferences.
 */
public class LocalCache {

    private static final LocalCache INSTANCE = new LocalCache();

    public static LocalCache getInstance() {
        return INSTANCE;
    }

    public final SharedPreferences prefs() {
        return AppHolder.getInstance().getContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
