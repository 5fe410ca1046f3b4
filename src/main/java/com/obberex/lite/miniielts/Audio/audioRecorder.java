package com.obberex.lite.miniielts.Audio;

import android.content.Context;

import com.obberex.lite.miniielts.common.activity.manager.utils.Const;

/**
 * Made by each exam screen: it readies the temp folder and Audio/Recorded, where the exam merges
 * its recordings at the end.
 */
public class audioRecorder {

    public audioRecorder(Context context) {
        mediaRecorder.getFolder(Const.TEMP_RECORDER_FOLDER);
        mediaRecorder.getFolder(Const.AUDIO_RECORDER_FOLDER);
    }
}
