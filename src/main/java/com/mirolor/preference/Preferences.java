package com.mirolor.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, such as whether the user gave VPN consent. One file serves the
 * activity and the service alike, whichever context asks.
 */
public final class Preferences {
    private Preferences() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }
}
