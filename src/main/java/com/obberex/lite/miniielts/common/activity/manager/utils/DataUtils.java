/*
 * A static wrapper over the app's private SharedPreferences file, which is named after the
 * package. setContext must run before any read or write, because every call goes through the
 * stored context. Saves use apply, so the disk write happens in the background while reads see the
 * new value at once.
 */
package com.obberex.lite.miniielts.common.activity.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences so they outlive the screen and the process.
 */
public class DataUtils {
    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    private static SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void savePreference(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void savePreference(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getPreference(String key, int defaultValue) {
        // Gives defaultValue when the key was never saved.
        return getPreferences().getInt(key, defaultValue);
    }

    public static String getPreference(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }
}
