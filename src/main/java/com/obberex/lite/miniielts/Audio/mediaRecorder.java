/*
 * Wraps one MediaRecorder and one MediaPlayer for the exam screens. startRecording writes an AMR
 * file into the temp folder and remembers its name for getRecFileName. stopRecording releases the
 * recorder, and a second call does nothing because the field is then null. playMedia stops and
 * releases any earlier player first, so only one player exists at a time, and the duration,
 * position and seek calls answer 0 or do nothing while there is none. The completion listener is
 * kept in a field so it also reaches players made later.
 */
package com.obberex.lite.miniielts.Audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.Toast;

import com.obberex.lite.miniielts.common.activity.manager.utils.Const;

import java.io.File;

/**
 * Records the microphone as AMR into the temp folder, and plays a recorded file back.
 */
public class mediaRecorder {
    /**
     * Set only after start succeeds and cleared by stopMedia; a clip that ends on its own does not
     * reset it here.
     */
    public boolean isPlaying = false;
    private Context mContext;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    private String mRecFileName;

    public mediaRecorder(Context context) {
        mContext = context;
        // Both folders exist once the object is built, so the output path in startRecording and
        // the merge target are in place.
        getFolder(Const.TEMP_RECORDER_FOLDER);
        getFolder(Const.AUDIO_RECORDER_FOLDER);
    }

    /**
     * The folder under external storage, made when missing, with a trailing "/".
     */
    static String getFolder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/";
    }

    /**
     * Records into the temp folder as name + ".amr"; getRecFileName gives that file name.
     */
    public void startRecording(String name) {
        // For example, the name "part3_temp_fq" gives the file "part3_temp_fq.amr".
        mRecFileName = name + Const.AUDIO_RECORDER_FILE_EXT;
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs the source, then the output format, then the encoder and file before
        // prepare; another order makes it throw.
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(getFolder(Const.TEMP_RECORDER_FOLDER) + mRecFileName);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // A failed prepare or start only shows the exception; mRecorder stays set, so
            // stopRecording still releases it.
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void stopRecording() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was recorded; the recorder is released all the same
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    public String getRecFileName() {
        return mRecFileName;
    }

    public void playMedia(String path) {
        stopMedia();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            // The listener is attached before prepare, so the end of even a short clip is
            // reported.
            mPlayer.setOnCompletionListener(mCompletionListener);
            mPlayer.prepare();
            mPlayer.start();
            isPlaying = true;
        } catch (Exception e) {
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void setOnMyCompleteLister(MediaPlayer.OnCompletionListener listener) {
        mCompletionListener = listener;
        // A player that already exists gets the new listener at once; otherwise the next playMedia
        // picks it up from the field.
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(listener);
        }
    }

    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    public void stopMedia() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            // With the player cleared, getDuration and getCurrentPosition answer 0 until the next
            // playMedia.
            mPlayer = null;
        }
        isPlaying = false;
    }
}
