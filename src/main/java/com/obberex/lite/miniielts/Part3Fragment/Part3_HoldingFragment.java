/*
 * Shows the Part 3 holding screen, plays one asset clip and then moves on. onCreateView reads the
 * clip's asset name from the AUDIO argument, then finds, fills and sizes the views, and after 2 s
 * calls play. play plays the clip only when the stored BACK_FLAG is 0. One second after the clip
 * ends, the host activity's gotoDiscusion1Fragment is called.
 */
package com.obberex.lite.miniielts.Part3Fragment;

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

public class Part3_HoldingFragment extends Part3_BaseFragment {

    RelativeLayout m_part1_holding_container;

	ImageView m_img_holding_title;
	ImageView m_img_holding_logo;
	ImageView m_img_holding_talk;
	TextView m_txt_holding_talk;
	public static String AUDIO = "audio";
	String audio;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mViewRoot = inflater.inflate(R.layout.part1_fragment_layout_holding, container, false);
		audio = getArguments().getString(AUDIO);
		findView();
		initView();
		layoutControl();

		m_delayTimer = new CountDownTimer(2000, 1000) {
			@Override
			public void onTick(long millisUntilFinish) {
			}

			@Override
			public void onFinish() {
				play();
			}
		}.start();

		return mViewRoot;
	}

	 /**
	  * If opening or preparing the asset fails, a toast appears and no completion fires, so the
	  * screen stays put without navigating; a nonzero BACK_FLAG also leaves it here.
	  */
	 protected void play() {
		int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
		if(backFlag == 0) {
			m = new MediaPlayer();
			try {
				String name = audio;
				AssetFileDescriptor playfilepd = mActivity.getAssets().openFd(name);
				m.setDataSource(playfilepd.getFileDescriptor(), playfilepd.getStartOffset(), playfilepd.getLength());
				playfilepd.close();
				m.setOnCompletionListener(completionListener_3);
				m.prepare();
				m.start();
			} catch (Exception e) {
				Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
    }
	MediaPlayer.OnCompletionListener completionListener_3 = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// The 1 s wait is stored in m_delayTimer, replacing the start-delay handle.
			m_delayTimer = new CountDownTimer(1000,
					1000)
			{
				@Override
				public void onTick(long millisUntilFinish)
				{
				}
				@Override
				public void onFinish()
				{
					mActivity.gotoDiscusion1Fragment();
				}
			}.start();
		}
	};
	protected void findView() {

		m_part1_holding_container = (RelativeLayout) mViewRoot.findViewById(R.id.part1_holding_container);

		m_img_holding_title = (ImageView) mViewRoot.findViewById(R.id.img_holding_title);
		m_img_holding_logo = (ImageView) mViewRoot.findViewById(R.id.img_holding_logo);
		m_img_holding_talk = (ImageView) mViewRoot.findViewById(R.id.img_holding_talk);
		m_txt_holding_talk = (TextView) mViewRoot.findViewById(R.id.txt_holding_talk);

	}

	protected void initView() {
		m_img_holding_title.setImageResource(R.drawable.part3_talking_title);
		m_img_holding_logo.setImageResource(R.drawable.part3_holding_logo);
		// Only the text line is shown; the talk image is INVISIBLE rather than GONE, so it still
		// takes up its space.
		m_img_holding_talk.setVisibility(View.INVISIBLE);
		m_txt_holding_talk.setVisibility(View.VISIBLE);

	}

	protected void layoutControl() {

		int w = 0;
		int h = 0;
		int bottom = 0;
		int top = 0;


		w = 391;
		h = 96;
		top = 60;
		LayoutUtils.setSize(m_img_holding_title, w, h, true);
		// bottom is still 0, so only the 60 top margin is applied.
		LayoutUtils.setMargin(m_img_holding_title, 0, top, 0, bottom, true);


		w = 272;
		h = 168;

		LayoutUtils.setSize(m_img_holding_logo, w, h, true);


		// The int is multiplied by 1.5 through a compound assignment, which truncates: the default
		// 20 gives 30 px, while a stored 25 gives 37 px, not 37.5.
		int textSize = DataUtils.getPreference("text_size-1", 20);
		textSize *= 1.5;
		String value = "Ok.let's consider...";
		m_txt_holding_talk.setText(value);
		m_txt_holding_talk.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		m_txt_holding_talk.setTextColor(getResources().getColor(R.color.white));
		m_txt_holding_talk.setShadowLayer(1, 2, 1,  getResources().getColor(R.color.shadowColor));

	}

}
