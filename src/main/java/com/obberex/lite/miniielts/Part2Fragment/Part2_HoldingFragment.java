/*
 * Shows the Part 2 holding screen, then plays one audio clip from the app's assets and moves on to
 * the prepare screen. onCreateView reads the asset name from its arguments and styles the views.
 * It then starts a three-second timer that calls play. When the clip ends, completionListener_3
 * releases the player and, after one second, calls gotoPrepareFragment. The fields m,
 * m_delayTimer, mViewRoot and mActivity come from Part2_BaseFragment.
 */
package com.obberex.lite.miniielts.Part2Fragment;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;

public class Part2_HoldingFragment  extends Part2_BaseFragment {

	RelativeLayout m_part1_holding_container;
	ImageView m_img_holding_title;
	ImageView m_img_holding_logo;
	ImageView m_img_holding_talk;
	TextView m_txt_holding_talk;
	/**
	 * Argument key under which the caller stores the asset file name that play opens.
	 */
	public static String AUDIO = "audio";
	
	String audio;
	
	MediaPlayer.OnCompletionListener completionListener_3=new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			ReleaseMediaPlayer();
			m_delayTimer = new CountDownTimer(1000, 1000) {
				public void onTick(long millisUntilFinished) {
				}
				public void onFinish() {
					mActivity.gotoPrepareFragment();
				}
			}.start();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mViewRoot = inflater.inflate(R.layout.part1_fragment_layout_holding, container, false);
		// Read before the timer starts, because play passes audio straight to openFd as the asset
		// path.
		audio = getArguments().getString(AUDIO);
		
		findView();
		initView();
		layoutControl();
		
		// A 3000 ms timer with 1000 ms ticks runs onFinish once, about three seconds after the
		// view is created. The ticks do nothing.
		m_delayTimer = new CountDownTimer(3000, 1000) {
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				play();
			}
		}.start();

		return mViewRoot;
	}
	
	protected void play(){
		// If BACK_FLAG holds anything but 0, no player is made, so the completion listener never
		// runs and this fragment does not move on by itself.
		int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
		if (backFlag == 0){
			m = new MediaPlayer();
			try {
				String name = audio;
				AssetFileDescriptor  descriptor = mActivity.getAssets().openFd(name);
				m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
						descriptor.getLength() );
				// setDataSource has already taken the file, offset and length, so the descriptor
				// is closed at once.
				descriptor.close();
				m.setOnCompletionListener(completionListener_3);
				m.prepare();
				m.start();
			} catch (Exception e) {
				Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	protected void findView(){
		m_part1_holding_container = (RelativeLayout)mViewRoot.findViewById(R.id.part1_holding_container);
		m_img_holding_title = (ImageView)mViewRoot.findViewById(R.id.img_holding_title);
		m_img_holding_logo = (ImageView)mViewRoot.findViewById(R.id.img_holding_logo);
		m_img_holding_talk = (ImageView)mViewRoot.findViewById(R.id.img_holding_talk);
		m_txt_holding_talk = (TextView)mViewRoot.findViewById(R.id.txt_holding_talk);
	}
	
	protected void initView(){
		m_img_holding_title.setImageResource(R.drawable.part2_holding_title);
		m_img_holding_logo.setImageResource(R.drawable.part2_holding_logo);
		m_img_holding_talk.setVisibility(View.INVISIBLE);
		m_txt_holding_talk.setVisibility(View.VISIBLE);
	}
	
	protected void layoutControl(){
		LayoutUtils.setSize(m_img_holding_title, 391, 96, true);
		LayoutUtils.setMargin(m_img_holding_title, 0, 60, 0, 0, true);
		LayoutUtils.setSize(m_img_holding_logo, 272, 168, true);
		
	    // The stored size is scaled by 1.5 and truncated to pixels. The default 20 gives 30 px,
	    // and 21 gives 31.5, which is cut to 31.
	    int textSize = DataUtils.getPreference("text_size-1", 20);
	    textSize = (int)(textSize * 1.5);
		m_txt_holding_talk.setText(R.string.part2_holding_string);
		m_txt_holding_talk.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		m_txt_holding_talk.setTextColor(getResources().getColor(R.color.white));
		m_txt_holding_talk.setShadowLayer(1, 2, 1, mActivity.getResources().getColor(R.color.shadowColor));
	}

}
