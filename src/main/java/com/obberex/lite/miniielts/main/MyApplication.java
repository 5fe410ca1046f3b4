/*
 * Runs once when the app process starts: gives the application context to the screen adapter and
 * to two utility classes, sets a 750 by 1334 default size, and then stores shared constants in
 * preferences.
 */
package com.obberex.lite.miniielts.main;

import android.app.Application;

import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.common.activity.manager.utils.MessageUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The contexts and the default size are set before InitConst writes preferences and
        // measures sizes.
        initScreenAdapter();
        setContextToComponents();
        InitConst();

    }

    private void setContextToComponents() {
        DataUtils.setContext(this);
        MessageUtils.setApplicationContext(this);
    }

    public void initScreenAdapter() {
        ScreenAdapter.setApplicationContext(this);
        ScreenAdapter.setDefaultSize(750, 1334);
    }

    /**
     * RecordFileViewActivity reads "button_fade_time" as a fade length in milliseconds and
     * "text_size-1" as a text size in pixels. These sizes are measured only once, here at startup.
     */
    protected void InitConst(){
        DataUtils.savePreference("button_fade_time", 1000);
        int speech_size = LayoutUtils.getHeight(37);
        DataUtils.savePreference("text_size-1", speech_size);
        speech_size = LayoutUtils.getHeight(40);
        DataUtils.savePreference("text_size-2", speech_size);
    }
}
