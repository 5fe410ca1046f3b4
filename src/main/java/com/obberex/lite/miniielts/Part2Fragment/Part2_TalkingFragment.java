/*
 * Runs the timed talking phase of an exam part. It reads a title, a subject and three prompt
 * sentences from the fragment arguments, lays out the screen scaled to the device, and after a
 * one-second delay starts a 120-second countdown. A java.util.Timer fires every second on a
 * background thread and posts performTick to the UI thread, which shows elapsed time as mm:ss and
 * the remaining seconds on a large animated counter. When the remaining count drops below zero,
 * the timer cancels itself, restores the idle visuals and asks the host activity to move to the
 * follow-up screen. The setup methods run in the order findView, initData, layoutControl,
 * initView, because each later step uses views looked up by findView.
 */
package com.obberex.lite.miniielts.Part2Fragment;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obberex.lite.miniielts.Audio.audioRecorder;
import com.obberex.lite.miniielts.ListAdapter.part2ListAdatper;
import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Part2_TalkingFragment extends Part2_BaseFragment implements Chronometer.OnChronometerTickListener {

	/**
	 * Argument keys read by onCreateView. The three sentence values fill the prompt list in FIRST,
	 * SECOND, THIRD order.
	 */
	public static String TITLE_STRING = "title";
	public static String SUBJECT = "subject";
	public static String FIRST_SENTENCE = "first_sentence";
	public static String SECOND_SENTENCE = "second_sentence";
	public static String THIRD_SENTENCE = "third_sentence";

	String title;
	String subject;
	/**
	 * Always holds exactly three entries; Bundle.getString yields null for any key the caller left
	 * out.
	 */
	ArrayList<String> sentence;
	/**
	 * Asset paths for play1, which reads only the entry at index 0.
	 */
	ArrayList<String> audio;
	/**
	 * root view of this
	 */
	RelativeLayout m_part1_holding_container;

	/**
	 * Part 1 Exam
	 */
	ImageSwitcher m_img_background;
	ImageView m_img_exam_title;
	TextView m_txt_part1_exam_topic_subject;
	ImageView m_img_examiner;
	TextView m_txt_part1_exam_speech;
	RelativeLayout m_lay_part1_exam_speech_bubble;
	ImageView m_img_part1_exam_student;
	LinearLayout m_lay_part1_exam_student;

	RelativeLayout m_lay_part1_exam_big_timer;
	ImageView m_img_part1_exam_recommend_time;
	Chronometer m_txt_part1_exam_big_timer;

	RelativeLayout m_lay_part1_exam_recording;
	RelativeLayout m_lay_part1_exam_recording_inner;
	ImageView m_img_part1_exam_recording_str;
	ImageView m_img_part1_exam_recording;
	Chronometer m_txt_part1_exam_timer;

	Animation m_animBigTimer;
	ListView m_part2_prepare_listview_subject;
	ImageView m_part2_prepare_text;
	part2ListAdatper m_listAdapter;
	Animation in_top;
	Animation out_bottom;
	AnimationDrawable m_recording_str_anim;
	AnimationDrawable m_recording_bar_anim;

	audioRecorder recorder;
	/**
	 * Remaining seconds on the large counter. performTick shows it and then decrements it, and the
	 * timer task ends the phase once it is below zero. FirstSentence also turns it into the
	 * animation length (120 gives 120000 ms).
	 */
	int m_time = 120;
	/**
	 * Elapsed seconds for the small mm:ss timer. initData resets it to 0, and each tick increments
	 * it.
	 */
	int m_timeForRedTimer;

	/*
	 * Timer and TimerTask, which used by real-timer.
	 */
	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * Animation length in milliseconds; FirstSentence replaces it with m_time * 1000 before use.
	 */
	long timeDuration1 = 10 * 1000;
	/*
	 * variables used for recording
	 */
	String m_rec_file_prefix = "part2_temp";
	/**
	 * Delay in milliseconds before play1 starts its audio.
	 */
	long m_readTime = 1000;
	long _extra;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		sentence = new ArrayList<String>();
		audio = new ArrayList<String>();
		// getArguments() must be non-null here, so a caller has to create the fragment with an
		// arguments bundle.
		title = getArguments().getString(TITLE_STRING);
		subject = getArguments().getString(SUBJECT);
		sentence.add(getArguments().getString(FIRST_SENTENCE));
		sentence.add(getArguments().getString(SECOND_SENTENCE));
		sentence.add(getArguments().getString(THIRD_SENTENCE));


		// mViewRoot must be set before findView, which looks up every view inside it.
		mViewRoot = inflater.inflate(R.layout.part2_talking_fragment_layout,
				container, false);
		findView();
		initData();
		layoutControl();
		initView();

		// Blanks the large counter until the first tick writes 120, replacing the "0" set in
		// findView.
		m_txt_part1_exam_big_timer.setText("");
		// One-second pause before the countdown begins; the handle is kept in m_delayTimer.
		m_delayTimer = new CountDownTimer(1000, 1000) {
			@Override
			public void onTick(long millisUnitlFinished) {
			}

			@Override
			public void onFinish() {
				FirstSentence();
			}
		}.start();
		return mViewRoot;

	}

	protected void initData() {
		_extra = 5 * 60;
		m_timeForRedTimer = 0;

		// The list shows the three prompt sentences gathered in onCreateView.
		m_listAdapter = new part2ListAdatper(mActivity, sentence,true);
		m_part2_prepare_listview_subject.setAdapter(m_listAdapter);
		m_part2_prepare_listview_subject
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Clears the selected state so a tapped prompt row does not stay
						// highlighted.
						view.setSelected(false);
					}
				});
		recorder = new audioRecorder(mActivity);
	}

	protected void initView() {
		m_txt_part1_exam_topic_subject.setText(title);
		m_txt_part1_exam_speech.setText(subject);
		// A 1 ms CountDownTimer pushes controlMargin to a later pass of the main thread's message
		// queue, so it runs after onCreateView has returned rather than during view setup.
		new CountDownTimer(1, 1) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				controlMargin(m_txt_part1_exam_speech);
			}
		}.start();
		// Static first frames, shown until startAnimation swaps in the animated drawables;
		// stopAnimation restores them.
		m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_0);
		m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar00000);

	}

	protected void findView() {
		m_part1_holding_container = (RelativeLayout) mViewRoot
				.findViewById(R.id.part1_holding_container);
		m_img_background = (ImageSwitcher) mViewRoot
				.findViewById(R.id.img_background);
		m_img_exam_title = (ImageView) mViewRoot
				.findViewById(R.id.img_exam_title);
		m_txt_part1_exam_topic_subject = (TextView) mViewRoot
				.findViewById(R.id.txt_part1_exam_topic_subject);
		m_img_examiner = (ImageView) mViewRoot
				.findViewById(R.id.img_examiner);
		m_lay_part1_exam_speech_bubble = (RelativeLayout) mViewRoot
				.findViewById(R.id.lay_part1_exam_speech_bubble);
		m_txt_part1_exam_speech = (TextView) mViewRoot
				.findViewById(R.id.txt_part1_exam_speech);

		m_img_part1_exam_student = (ImageView) mViewRoot
				.findViewById(R.id.img_part1_exam_student);
		m_lay_part1_exam_student = (LinearLayout) mViewRoot
				.findViewById(R.id.lay_part1_exam_student);

		m_lay_part1_exam_big_timer = (RelativeLayout) mViewRoot
				.findViewById(R.id.lay_part1_exam_big_timer);
		m_img_part1_exam_recommend_time = (ImageView) mViewRoot
				.findViewById(R.id.img_part1_exam_recommend_time);
		m_txt_part1_exam_big_timer = (Chronometer) mViewRoot
				.findViewById(R.id.txt_part1_exam_big_timer);
		m_txt_part1_exam_big_timer.setText("0");

		m_lay_part1_exam_recording = (RelativeLayout) mViewRoot
				.findViewById(R.id.lay_part1_exam_recording);
		m_lay_part1_exam_recording_inner = (RelativeLayout) mViewRoot
				.findViewById(R.id.lay_part1_exam_recording_inner);
		m_img_part1_exam_recording_str = (ImageView) mViewRoot
				.findViewById(R.id.img_part1_exam_recording_str);
		m_img_part1_exam_recording = (ImageView) mViewRoot
				.findViewById(R.id.img_part1_exam_recording);
		m_txt_part1_exam_timer = (Chronometer) mViewRoot
				.findViewById(R.id.txt_part1_exam_timer);
		// Idle text formatted from time 0, shown until the first tick replaces it.
		m_txt_part1_exam_timer.setText(DateFormat.format("mm:ss",0));
		
		m_part2_prepare_listview_subject = (ListView) mViewRoot
				.findViewById(R.id.part2_listview_subject);
		m_part2_prepare_text = (ImageView) mViewRoot
				.findViewById(R.id.img_part2_prepare_text);
	}

	protected void layoutControl() {

		// Sizes below are either fixed values passed to LayoutUtils or fractions of the device
		// width and height.
		int devicdWidth = ScreenAdapter.getDeviceWidth();
		int deviceHeight = ScreenAdapter.getDeviceHeight();

		((ViewGroup.MarginLayoutParams) m_img_background.getLayoutParams()).width = devicdWidth;
		((ViewGroup.MarginLayoutParams) m_img_background.getLayoutParams()).height = deviceHeight;

		// An ImageSwitcher flips between two child ImageViews. Both are added here so that
		// setImageResource in startAnimation and stopAnimation has a next view to load into.
		// FIT_XY stretches each image to fill the full-screen switcher.
		ImageView img1 = new ImageView(mActivity);
		ImageView img2 = new ImageView(mActivity);
		img1.setScaleType(ImageView.ScaleType.FIT_XY);
		img2.setScaleType(ImageView.ScaleType.FIT_XY);
		m_img_background.addView(img1);
		m_img_background.addView(img2);

		// title
		LayoutUtils.setSize(m_img_exam_title, 391, 96, true);
		LayoutUtils.setMargin(m_img_exam_title, 0, 60, 0, 0, true);

		int topic_subject_size = LayoutUtils.getHeight(47);
		m_txt_part1_exam_topic_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				topic_subject_size);
		m_txt_part1_exam_topic_subject.setShadowLayer(1.0f, 2, 1,
				mActivity.getResources().getColor(R.color.shadowColor));
		LayoutUtils.setMargin(m_txt_part1_exam_topic_subject, 0, 5, 0, 0, true);
		
		// speech bubble
		LayoutUtils.setSize(m_img_examiner, 167, 38, true);
		// Left margin is 8% of the device width (72 px on a 900 px screen). It is assigned after
		// setMargin, so it replaces whatever left margin setMargin set.
		int leftMargin = (int) (devicdWidth * 0.08);
		LayoutUtils.setMargin(m_img_examiner, 0, 0, 0, 8, true);
		((ViewGroup.MarginLayoutParams) m_img_examiner.getLayoutParams()).leftMargin = leftMargin;

		// One 90% width is shared by the speech bubble and the student layout, for example 972 px
		// on a 1080 px screen.
		int width = (int) (devicdWidth*0.9);
		((ViewGroup.MarginLayoutParams) m_lay_part1_exam_speech_bubble
				.getLayoutParams()).width = width;
		((ViewGroup.MarginLayoutParams) m_lay_part1_exam_speech_bubble
				.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;

		
		int speech_size = LayoutUtils.getHeight(37);
		m_txt_part1_exam_speech.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				speech_size);
		m_txt_part1_exam_speech.setTextColor(getResources().getColor(R.color.part2_blue));
		m_txt_part1_exam_speech.setShadowLayer(0, 0, 0, mActivity
				.getResources().getColor(R.color.shadowColor));
		LayoutUtils.setSize(m_img_part1_exam_student, 186, 39, true);
		LayoutUtils.setMargin(m_img_part1_exam_student, 0, 10, 60, 10, true);
		// leftMargin is reused at 10% of the width, but it is written to the student image's right
		// margin, overriding the value from setMargin.
		leftMargin = (int) (devicdWidth * 0.1);

		((ViewGroup.MarginLayoutParams) m_img_part1_exam_student
				.getLayoutParams()).rightMargin = leftMargin;
		// The width set here is replaced just below by the shared 90% width; only the height from
		// this call remains.
		LayoutUtils.setSize(m_lay_part1_exam_student, 750, 300, true);
		LayoutUtils.setMargin(m_lay_part1_exam_student, 0, 0, 0, 145, true);
		((ViewGroup.MarginLayoutParams) m_lay_part1_exam_student
				.getLayoutParams()).width = width;
		
		// timer
		LayoutUtils.setSize(m_lay_part1_exam_recording, 300, 300, true);
		LayoutUtils.setSize(m_lay_part1_exam_recording_inner, 290, 290, true);
		LayoutUtils.setSize(m_img_part1_exam_recording_str, 155, 37, true);
		LayoutUtils.setMargin(m_img_part1_exam_recording_str, 0, 0, 0, 5, true);
		LayoutUtils.setSize(m_img_part1_exam_recording, 119, 58, true);

		m_txt_part1_exam_timer.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				speech_size);
		m_txt_part1_exam_timer.setText(DateFormat.format("mm:ss",0));
		m_txt_part1_exam_timer.setShadowLayer(0, 0, 0, mActivity
				.getResources().getColor(R.color.shadowColor));
		LayoutUtils.setSize(m_lay_part1_exam_big_timer, 300, 300, true);
		LayoutUtils.setSize(m_img_part1_exam_recommend_time, 260, 81, true);
		LayoutUtils.setMargin(m_img_part1_exam_recommend_time, 0, 0, 0, 25, true);

		// The large counter's text size comes from the same LayoutUtils height scaling as the
		// other text.
		int bigTimerSize = LayoutUtils.getHeight(160);
		m_txt_part1_exam_big_timer.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				bigTimerSize);
		m_txt_part1_exam_big_timer.setShadowLayer(1.0f, 2, 2, mActivity
				.getResources().getColor(R.color.shadowColor));
		m_txt_part1_exam_big_timer.setTextColor(getResources().getColor(R.color.white));
		
		// subject list sized relative to the screen
		int height = (int) (ScreenAdapter.getDeviceHeight() * 0.2);
		int subject_width = (int) (ScreenAdapter.getDeviceWidth() * 0.9);
		LayoutUtils.setSize(m_part2_prepare_listview_subject, subject_width,
				height, false);
		LayoutUtils.setMargin(m_part2_prepare_listview_subject, 0, 10, 0, 0,
				true);
		LayoutUtils.setSize(m_part2_prepare_text, 408, 34, true);
		LayoutUtils.setMargin(m_part2_prepare_text, 0, 15, 0, 15, true);
	}

	/**
	 * When play1's audio ends, the player is released before the countdown starts, so only one
	 * player is held at a time.
	 */
	MediaPlayer.OnCompletionListener completionListener_1 = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			ReleaseMediaPlayer();
			FirstSentence();
		}
	};

	/**
	 * play the first audio from the assets
	 */
	protected void play1() {
		// Waits m_readTime (1000 ms), then builds a MediaPlayer in m from the asset at audio index
		// 0. Any failure while opening, preparing or starting is shown as a long toast instead of
		// being thrown, and in that case this path never reaches FirstSentence.
		m_delayTimer = new CountDownTimer(m_readTime, 1000) {
			@Override
			public void onTick(long l) {

			}

			@Override
			public void onFinish() {

				m = new MediaPlayer();
				try {
					String audioPath = audio.get(0);
					AssetFileDescriptor afd = mActivity.getAssets().openFd(
							audioPath);
					m.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					// The descriptor can be closed once setDataSource has taken its file, offset
					// and length.
					afd.close();
					m.setOnCompletionListener(completionListener_1);
					// prepare is synchronous on the main thread; start runs only if it returned
					// without throwing.
					m.prepare();
					m.start();
				} catch (Exception ex) {
					Toast.makeText(mActivity, ex.toString(), Toast.LENGTH_LONG)
							.show();

				}
			}
		}.start();
	}

	protected void FirstSentence() {
		String audioPath = m_rec_file_prefix + "_talking";
		// 120 seconds becomes 120000 ms, so the background slide lasts as long as the countdown.
		timeDuration1 = m_time * 1000;
		

		// The animation is set up first so the red background and recording frames are in place
		// before the first tick, which the timer fires immediately.
		startAnimation(timeDuration1);
		startTimer();
	}
	
	protected void performTick(){
		// Skips the update once m_time is negative, so the counter never shows a value below 0.
		if (m_time >= 0) {
			// Example: 75 elapsed seconds give 1 minute and 15 seconds; each part is zero-padded
			// to two digits, so the timer shows 01:15.
			int min_timer = m_timeForRedTimer / 60;
			int second_timer = m_timeForRedTimer % 60;
			String strSecondTimer;
			String strMinTimer;
			if (second_timer < 10) {
				strSecondTimer = "0" + String.valueOf(second_timer);
			} else {
				strSecondTimer = String.valueOf(second_timer);
			}
			if (min_timer < 10) {
				strMinTimer = "0" + String.valueOf(min_timer);
			} else {
				strMinTimer = String.valueOf(min_timer);
			}
			strMinTimer = strMinTimer + ":" + strSecondTimer;
			m_txt_part1_exam_timer.setText(strMinTimer);
			m_timeForRedTimer++;

			// Reloading the animation on every tick replays the pulse on the large counter for
			// each new number.
			m_animBigTimer = AnimationUtils.loadAnimation(mActivity,
					R.anim.anim_big_time);
			m_txt_part1_exam_big_timer.setAnimation(m_animBigTimer);
			// The counter shows 120, 119 … 0, which is 121 ticks in all. After the last one m_time
			// is -1, and the next timer run ends the phase.
			String strTime = String.valueOf(m_time);
			m_txt_part1_exam_big_timer.setText(strTime);
			m_time--;
		}
	}


	/**
	 * The TimerTask runs on the Timer's background thread, so all view work is posted with
	 * runOnUiThread. getActivity() is checked because the fragment may be detached when a run
	 * arrives, and in that case that run's work is dropped.
	 */
	private void startTimer() {
		mTask = new TimerTask() {
			@Override
			public void run() {
				if (m_time < 0) {
					//cancel the timer
					mTimer.cancel();
					
					if(getActivity() != null){
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								stopAnimation();
								// Control passes to the host activity's next screen only after the
								// visuals have been reset.
								mActivity.gotoFollowUpFragment();
							}
						});
					}
				} else {
					//update the view
					if(getActivity() != null ){
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								performTick();
							}
						});
					}
				}
			}
		};
		// timer settings
		mTimer = new Timer();
		// schedule the task to run starting now and then every second
		mTimer.schedule(mTask, 0, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the task from posting ticks or the screen change once the fragment
		// is destroyed. mTimer is still null if FirstSentence has not run yet.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		long time = SystemClock.elapsedRealtime() - chronometer.getBase()
				+ _extra;
	}

	/**
	 * Both slide animations get the full countdown length. setImageResource then loads the red
	 * background into the switcher's next child, which plays the in and out animations.
	 */
	private void startAnimation(long duration) {
		m_img_background.setVisibility(View.VISIBLE);
		in_top = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_slide_in_top_linear);
		out_bottom = AnimationUtils.loadAnimation(mActivity,
				R.anim.anim_slide_out_bottom_linear);
		in_top.setDuration(duration);
		out_bottom.setDuration(duration);
		m_img_background.setInAnimation(in_top);
		m_img_background.setOutAnimation(out_bottom);
		m_img_background.setImageResource(R.drawable.background_red);
		m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_str_anim);
		// getBackground returns the drawable inflated from the resource just set; the cast holds
		// only while these resources are animation lists.
		m_recording_str_anim = (AnimationDrawable)m_img_part1_exam_recording_str.getBackground();
		m_recording_str_anim.start();
		m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar_anim);
		m_recording_bar_anim = (AnimationDrawable)m_img_part1_exam_recording.getBackground();
		m_recording_bar_anim.start();
		m_txt_part1_exam_timer.setBase(SystemClock.elapsedRealtime());
		m_txt_part1_exam_big_timer.setBase(SystemClock.elapsedRealtime());
	}

	/**
	 * The animations are removed before setImageResource, so the swap to the blue background is
	 * immediate. The switcher is then hidden, and the static frames from initView come back.
	 */
	private void stopAnimation() {
		m_img_background.setInAnimation(null);
		m_img_background.setOutAnimation(null);
		m_img_background.setImageResource(R.drawable.part2_background_blue);
		m_img_background.setVisibility(View.INVISIBLE);	
		m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_0);
		m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar00000);
	}

}
