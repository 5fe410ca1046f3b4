package com.obberex.lite.miniielts.common.activity.manager.utils;

import android.content.Context;

/**
 * Holds the application context for messages shown outside a screen.
 */
public class MessageUtils {
    private static Context mContext;

    public static void setApplicationContext(Context context) {
        mContext = context;
    }
}
