package com.obberex.lite.miniielts.design;

import android.content.Context;

/**
 * Knows the device's display size in pixels and the design size the layouts were drawn for.
 */
public class ScreenAdapter {
    private static Context mContext;
    static int mDefaultWidth = 750;
    static int mDefaultHeight = 1334;

    public static void setApplicationContext(Context context) {
        mContext = context;
    }

    public static void setDefaultSize(int width, int height) {
        mDefaultWidth = width;
        mDefaultHeight = height;
    }

    public static int getDeviceWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }
}
