package com.jalvalix.ReadQuran.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's SharedPreferences; ReadQuranApplication calls init at start.
 */
public class PreferenceManager {

    /**
     * Null until init runs, so getInt or updateValue called earlier throws NullPointerException.
     */
    private static SharedPreferences mSharedPreferences;

    public static void init(Context context) {
        mSharedPreferences = context.getSharedPreferences("ReadQuran", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when nothing is saved under the key.
     */
    public static int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public static void updateValue(String key, int value) {
        // apply writes to disk in the background, but getInt sees the new value at once.
        mSharedPreferences.edit().putInt(key, value).apply();
    }
}
