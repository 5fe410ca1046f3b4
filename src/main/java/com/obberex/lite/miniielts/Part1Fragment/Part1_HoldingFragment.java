/*
 * Shows the holding screen and, only when the stored BACK_FLAG preference reads 0, plays one audio
 * clip from the app assets and then moves on to the first fragment. onCreateView inflates the
 * layout, reads the asset path from the arguments, looks up and sizes the images, and only then
 * starts playback. When the clip ends, the completion listener waits one second on a
 * CountDownTimer kept in m_delayTimer and then calls gotoFirstFragment on the activity. The player
 * lives in m until onDestroy releases it.
 */
package com.obberex.lite.miniielts.Part1Fragment;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;

/**
 * Holding screen: plays the given audio, then moves on to the first fragment.
 */
public class Part1_HoldingFragment extends Part1_BaseFragment {
	/**
	 * Argument key for the asset path to play; the caller must put that path into the Bundle set
	 * as the fragment's arguments.
	 */
	public static String AUDIO="audio";
	String audio;

	RelativeLayout		m_part1_holding_container;
    ImageView           m_img_holding_title;
    ImageView           m_img_holding_logo;
    ImageView           m_img_holding_talk;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mViewRoot = inflater.inflate(R.layout.part1_fragment_layout_holding, container, false);
		// Throws if the fragment was created without arguments, because getArguments() is then
		// null.
		audio = getArguments().getString(AUDIO);
        findView();
		layoutControl();
		// Playback, and with it the move to the first fragment, happens only when BACK_FLAG reads
		// 0, with 0 passed as the default.
		int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
		if (backFlag == 0)
		{
			play();
		}
        return mViewRoot;
    }
	
	MediaPlayer.OnCompletionListener completionListener_3=new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer arg0) {
			// Total time and interval are both 1000 ms, so onTick does nothing useful and onFinish
			// runs after about one second.
			m_delayTimer = new CountDownTimer(1000,1000) {
				@Override
				public void onTick(long l) {
				}
				@Override
				public void onFinish() {
					mActivity.gotoFirstFragment();
				}
			}.start();
		}
	};
	protected void play()
	{
		m = new MediaPlayer();
		try {
			// An asset is read through a file descriptor plus a start offset and a length that
			// together mark the clip's bytes; the descriptor is closed once the player holds the
			// data source.
			AssetFileDescriptor afd = mActivity.getAssets().openFd(audio);
			m.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			afd.close();
			m.setOnCompletionListener(completionListener_3);
			m.prepare();
			m.start();
		} catch (Exception ex) {
			Toast.makeText(mActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m != null) {
			if (m.isPlaying()) {
				m.pause();
			}
			m.release();
			m = null;
		}
	}

    protected void findView() {
        m_part1_holding_container = (RelativeLayout) mViewRoot.findViewById(R.id.part1_holding_container);
        m_img_holding_title = (ImageView) mViewRoot.findViewById(R.id.img_holding_title);
        m_img_holding_logo = (ImageView) mViewRoot.findViewById(R.id.img_holding_logo);
        m_img_holding_talk = (ImageView) mViewRoot.findViewById(R.id.img_holding_talk);
    }

    protected void layoutControl() {
        LayoutUtils.setSize(m_img_holding_title, 579, 96, true);
        LayoutUtils.setMargin(m_img_holding_title, 0, 60, 0, 0, true);
        LayoutUtils.setSize(m_img_holding_logo, 177, 160, true);
        LayoutUtils.setSize(m_img_holding_talk, 362, 47, true);
    }
}
