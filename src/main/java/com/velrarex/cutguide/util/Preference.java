/*
 * Stores boolean flags in a private SharedPreferences file named after the app's package. Each
 * call looks the file up again from the given context, so no state is kept in this class.
 */
package com.velrarex.cutguide.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags kept in a SharedPreferences file named after the package.
 */
public class Preference {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * A key that was never set reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk later, so a following
        // getBoolean already sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
