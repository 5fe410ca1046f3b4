/*
 * Shared base for the part 1 fragments, holding the host part1_Activity, one MediaPlayer, a
 * pending delay timer and a recorder for subclasses to use. onCreate casts the host activity, so
 * the fragment only works inside part1_Activity. Subclasses create the player in m, and
 * stopPlaying or ReleaseMediaPlayer frees it and sets it back to null, so calling either again
 * does nothing. onDestroy cancels whatever timer is pending in m_delayTimer.
 */
package com.obberex.lite.miniielts.Part1Fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obberex.lite.miniielts.Audio.mediaRecorder;
import com.obberex.lite.miniielts.part1_Activity;

public class Part1_BaseFragment extends Fragment {
    public View mViewRoot;
    public part1_Activity mActivity;
    /**
     * Null whenever no player is held; subclasses assign a new player before each clip.
     */
    protected MediaPlayer m;
    // The pending delay before the next clip or step; onDestroy cancels it.
    protected CountDownTimer m_delayTimer;
    protected mediaRecorder m_mediaRecorder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // part1_Activity.
        mActivity = (part1_Activity)getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A fixed key and value are put into the saved state before the superclass writes its own
        // entries.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Stops and releases a player that may still be playing; ReleaseMediaPlayer below skips the
     * stop and is the one used once a clip has already completed.
     */
    public void stopPlaying() {
        if (m != null) {
            m.stop();
            m.release();
            m = null;
        }
    }

    public void ReleaseMediaPlayer(){
        if (m != null) {
            m.release();
            m = null;
        }

    }
    public void stopRecording(){
        if (m_mediaRecorder != null) {
            m_mediaRecorder.stopRecording();
        }
    }
    /**
     * Empty by default, so subclasses override it to set a text view's margins.
     */
    public void controlMargin(TextView tv) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onFinish from playing audio or switching fragments after the
        // fragment is gone.
        if (m_delayTimer != null) {
            m_delayTimer.cancel();
        }
    }
}
