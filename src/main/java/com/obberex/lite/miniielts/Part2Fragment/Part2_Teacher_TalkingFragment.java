/*
 * Shows the Part 2 examiner intro screen and plays its audio clip. onCreateView inflates the
 * layout into mViewRoot, reads the asset name from the arguments, binds and sizes the views, and
 * fills the intro text from the database. A three-second timer then calls play(). When the clip
 * completes, the player is released and a one-second timer asks the activity to go to the talking
 * fragment. The player and the pending timer live in the inherited fields m and m_delayTimer, so
 * other code can stop or cancel them.
 */
package com.obberex.lite.miniielts.Part2Fragment;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obberex.lite.miniielts.DBhelper.DataBaseHelper;
import com.obberex.lite.miniielts.ListAdapter.Exam_introduction_ListAdapter;
import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import java.util.ArrayList;

public class Part2_Teacher_TalkingFragment extends Part2_BaseFragment {

	RelativeLayout m_part1_holding_container;
	ImageView m_img_teacher_talking_title;
	TextView m_img_teacher_talking_teacher;
	RelativeLayout m_lay_introduction_content;
	Exam_introduction_ListAdapter m_list_introduction_content_Adapter;
	ArrayList<String> m_introduction_content;
	ImageView m_img_play_button;
	DataBaseHelper myDbHelper;
	String audio;
	public static String AUDIO = "audio";

	TextView m_txtIntro = null;

	boolean isPlaying = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mViewRoot = inflater.inflate(R.layout.part2_teacher_talk_layout,
				container, false);
		// The value is used as the asset path in play(), so callers must put it under the AUDIO
		// key.
		audio = getArguments().getString(AUDIO);
		// findView must run first, because the methods after it dereference the view fields it
		// sets.
		findView();
		initView();
		layoutControl();
		showListView();

		// start the audio after a short delay
		m_delayTimer = new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Runs once after 3000 ms, since onTick does nothing; keeping the timer in
				// m_delayTimer lets it be cancelled before it fires.
				play();
			}
		}.start();

		return mViewRoot;
	}

	protected void play() {

		int backFlag = DataUtils.getPreference("BACK_FLAG", 0);

		// The clip plays only when BACK_FLAG is 0. Otherwise no player is made, completion never
		// fires and the screen does not advance by itself.
		if (backFlag == 0) {
			m = new MediaPlayer();
			try {
				String name = audio;
				AssetFileDescriptor asset = mActivity.getAssets()
						.openFd(name);
				// openFd gives a descriptor into the packaged file, so the start offset and length
				// are needed to select just this asset; the descriptor can be closed once
				// setDataSource has it.
				m.setDataSource(asset.getFileDescriptor(),
						asset.getStartOffset(), asset.getLength());
				asset.close();
				// The listener is attached before start so that completion of this clip is always
				// observed.
				m.setOnCompletionListener(completionListener_3);

				m.prepare();
				m.start();

			} catch (Exception e) {
				// Any failure in opening, preparing or starting only shows the exception message
				// in a long toast; the new player stays in m.
				Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG)
						.show();

			}
		}
	}

	MediaPlayer.OnCompletionListener completionListener_3 = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// The finished player is released before the next step is scheduled.
			ReleaseMediaPlayer();

			m_delayTimer = new CountDownTimer(1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					// Advances 1000 ms after the clip ends, through the hosting activity.
					mActivity.gotoTalkingFragment();

				}
			}.start();

		}
	};

	protected void findView() {
		m_part1_holding_container = (RelativeLayout) mViewRoot
				.findViewById(R.id.part1_holding_container);

		m_img_teacher_talking_title = (ImageView) mViewRoot
				.findViewById(R.id.img_teacher_talk_title);

		m_img_teacher_talking_teacher = (TextView) mViewRoot
				.findViewById(R.id.img_teacher_talk_teacher);

		m_lay_introduction_content = (RelativeLayout) mViewRoot
				.findViewById(R.id.lay_txt_introduction);

		m_txtIntro = (TextView) mViewRoot.findViewById(R.id.txt_introduction);

		m_img_play_button = (ImageView) mViewRoot
				.findViewById(R.id.img_play_button);

	}

	protected void initView() {
		m_img_play_button.setImageResource(R.drawable.part2_play_button);
		m_img_teacher_talking_teacher.setText("Examiner");

	}

	protected void layoutControl() {

		LayoutUtils.setSize(m_img_teacher_talking_title, 391, 96, true);
		LayoutUtils.setMargin(m_img_teacher_talking_title, 0, 60, 0, 0, true);

		// The label is indented by 7% of the device width, e.g. 1080 px gives 75 (75.6 truncated).
		int arrow_size = (int) (ScreenAdapter.getDeviceWidth() * 0.07);
		// The label uses the stored text size plus 5 px, so the default of 20 gives 25 px.
		int text_size = DataUtils.getPreference("text_size-1", 20) + 5;

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) m_img_teacher_talking_teacher
				.getLayoutParams();
		lp.leftMargin = arrow_size;

		m_img_teacher_talking_teacher.setTextSize(
				TypedValue.COMPLEX_UNIT_PX, text_size);

		m_img_teacher_talking_teacher.setShadowLayer(1.0f, 2.0f, 1.0f,
				mActivity.getResources().getColor(R.color.shadowColor));

		// The intro box is 90% of the device width, e.g. 1080 px gives 972, and its height wraps
		// the content.
		int introduction_content_width = (int) (ScreenAdapter
				.getDeviceWidth() * 0.9);

		LayoutUtils.setSize(m_lay_introduction_content,
				introduction_content_width, ViewGroup.LayoutParams.WRAP_CONTENT,
				false);

	}

	protected void setListContent() {

		String language = DataUtils.getPreference("language", "EN");
		String com = DataUtils.getPreference("com", "com");

		m_introduction_content = new ArrayList<String>();

		myDbHelper = new DataBaseHelper(mActivity);

		Cursor m_Introduction = myDbHelper.getPart2_pre_talking();
		m_introduction_content = new ArrayList<String>();

		// Each row's "content" column is appended in cursor order; a null or empty cursor adds
		// nothing.
		if (m_Introduction != null)
			if (m_Introduction.moveToFirst())
				do {
					String introduction = m_Introduction.getString(m_Introduction
							.getColumnIndex("content"));

					m_introduction_content.add(introduction);

				} while (m_Introduction.moveToNext());

		m_Introduction.close();

	}

	protected void showListView() {
		setListContent();

		// Only the first row is shown, and it must exist, because get(0) throws on an empty list.
		m_txtIntro.setText(m_introduction_content.get(0));

		m_txtIntro.setTextColor(this.getResources().getColor(
				R.color.part2_blue));
		// The intro text uses the stored size without the +5 that the label gets.
		int text_size = DataUtils.getPreference("text_size-1", 20);
		m_txtIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);

		m_txtIntro.setShadowLayer(1.0f, 1.0f, 1.0f, getResources().getColor(
				R.color.part2_blue));

	}

	// Estimates the list height from text length, text size and screen width
	public void getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, listView);

			// Each row view must be a LinearLayout whose first child is the TextView.
			TextView rowText = (TextView) ((LinearLayout) mView).getChildAt(0);

			String text = rowText.getText().toString();

			// Width is estimated as characters × text size × 0.9. For example, 100 characters at
			// size 20 give 1800; on a 1080 px screen that is ceil(1.67) = 2 lines, and because
			// 1080 < 1100 one spare line is added, so (2+1)×20 = 60 px.
			double textWidth = text.length()
					* DataUtils.getPreference("text_size-1", 20) * 0.9;

			double width = ScreenAdapter.getDeviceWidth();

			int lineNumber = (int) Math.ceil(textWidth / width);

			if (width < 1100) {
				totalHeight += (lineNumber + 1)
						* DataUtils.getPreference("text_size-1", 20);
			} else {
				totalHeight += lineNumber * DataUtils.getPreference("text_size-1", 20);
			}
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n rows have n−1 dividers between them.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();

		int rp_height = totalHeight - 15;
		ViewGroup.LayoutParams rp_params = m_lay_introduction_content
				.getLayoutParams();
		// The box ends up 5 px shorter than the summed row heights (−15 then +10).
		rp_params.height = rp_height + 10;
		m_lay_introduction_content.setLayoutParams(rp_params);
		m_lay_introduction_content.requestLayout();
	}

}
