package com.obberex.lite.miniielts.Part3Fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obberex.lite.miniielts.Audio.mediaRecorder;
import com.obberex.lite.miniielts.part3_Activity;

public class Part3_BaseFragment  extends Fragment {

	protected mediaRecorder m_mediaRecorder;
	public View mViewRoot;
	public part3_Activity mActivity;
	protected MediaPlayer m;
	// The pending delay before the next clip or step; onDestroy cancels it.
	protected CountDownTimer m_delayTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
   		// The hosting activity must be a part3_Activity, or this cast throws.
   		mActivity = (part3_Activity) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
  
	}
	
	public void controlMargin(TextView tv){
	}

	protected void findView() {
	}

	protected void initView() {
	}

	protected void layoutControl() {
	}
	
	public void stopPlaying() {
		if (m != null) {
			m.stop();
			m.release();
			m = null;
		}

	}
	/**
	 * Unlike stopPlaying, this skips stop(); a player already released is left alone.
	 */
	public void ReleaseMediaPlayer() {
		if (m != null) {
			m.release();
			m = null;
		}
	}
	 
	
	public void stopRecording() {
		if (m_mediaRecorder != null)
			m_mediaRecorder.stopRecording();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_delayTimer != null) {
			m_delayTimer.cancel();
		}
		// A player still playing is paused first; any player left is released.
		if (m != null) {
			if (m.isPlaying()) {
				m.pause();
			}
			m.release();
			m=null;
		}
	}

}
