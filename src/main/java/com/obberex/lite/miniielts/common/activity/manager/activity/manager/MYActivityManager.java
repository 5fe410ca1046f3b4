package com.obberex.lite.miniielts.common.activity.manager.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Moves from one screen to another.
 */
public class MYActivityManager {

    /**
     * Starts cls with the bundle as its extras. isFinish also finishes the current screen, and
     * flags, when not null, are added to the intent.
     */
    public static void changeActivity(Activity activity, Class<?> cls, Bundle bundle, boolean isFinish, Integer flags) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (flags != null) {
            intent.addFlags(flags);
        }
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }
}
