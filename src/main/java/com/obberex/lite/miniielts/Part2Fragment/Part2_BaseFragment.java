/*
 * Shared base for the Part 2 fragments: it keeps the hosting part2_Activity, the root view, the
 * player m, a pending delay timer and a recorder for subclasses, with helpers that stop or release
 * them. onDestroy cancels the delay and releases the player, so any override must call super to
 * keep that cleanup.
 */
package com.obberex.lite.miniielts.Part2Fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obberex.lite.miniielts.Audio.mediaRecorder;
import com.obberex.lite.miniielts.part2_Activity;

/**
 * Cancels the pending delay and releases the player when the fragment is destroyed.
 */


public class Part2_BaseFragment extends Fragment{
	public part2_Activity mActivity;
	protected MediaPlayer 		m;
	// The pending delay before the next clip or step; onDestroy cancels it.
	protected CountDownTimer	m_delayTimer;
	public View 			mViewRoot;
	protected mediaRecorder     m_mediaRecorder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		mActivity = (part2_Activity) getActivity();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	public void stopPlaying(){
		if(m != null){
			m.stop();
			m.release();
			m = null;
		}

	}
	/**
	 * Unlike stopPlaying, this releases the player without calling stop; both methods null m, so
	 * repeated calls do nothing.
	 */
	public void ReleaseMediaPlayer()
	{
		if (m!=null)
		{
			m.release();
			m = null;
		}
	}

	public void stopRecording(){
		if(m_mediaRecorder != null ) {
            m_mediaRecorder.stopRecording();
		}
	}
	/**
	 * Empty hook; the follow-up fragment calls it after changing the speech text.
	 */
	public void controlMargin(TextView txt)
	{
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_delayTimer != null) {
			m_delayTimer.cancel();
		}
		if (m != null) {
			if (m.isPlaying()) {
				m.pause();
			}
			m.release();
			m = null;
		}
	}

}
