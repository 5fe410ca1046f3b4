/*
 * Runs the Part 2 follow-up question as a timed chain of steps. After a 3-second delay, play1
 * shows a fixed prompt and, one m_readTime later, plays the asset named in first_audio; when that
 * ends, the player is released and play2 shows the sentence from the arguments and plays its
 * audio. When that second clip ends, the answer countdown starts: a red background slides in, the
 * recording animations start, and a one-second Timer runs performTick on the UI thread until
 * m_time drops below zero, when the views are restored and the activity is asked for the play
 * page. Each step is started only by the previous step's timer or completion listener, and all of
 * them share the player m and m_delayTimer from the base class.
 */
package com.obberex.lite.miniielts.Part2Fragment;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obberex.lite.miniielts.Audio.audioRecorder;
import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Asks the follow-up question, then counts down the answer time before going to the play page.
 */

public class Part2_FollowUpFragment extends Part2_BaseFragment implements Chronometer.OnChronometerTickListener {
	/**
	 * Argument keys read once in onCreateView; if the fragment has no arguments, getArguments()
	 * returns null and that method throws.
	 */
	public static String TITLE_STRING="title";
	public static String FIRST_SENTENCE="first_sentence";
	public static String AUDIO1 = "audio1";

	RelativeLayout m_part1_holding_container;

	ImageSwitcher m_img_background;
	Animation		in_top;
	Animation		out_bottom;
	ImageView m_img_exam_title;
	TextView m_txt_part1_exam_topic_subject;
	ImageView m_img_examiner;
	RelativeLayout  m_lay_part1_exam_speech_bubble;
	TextView m_txt_part1_exam_speech;
	ImageView m_img_part1_exam_student;
	LinearLayout  m_lay_part1_exam_student;
	RelativeLayout m_lay_part1_exam_big_timer;
	ImageView m_img_part1_exam_recommend_time;
	Chronometer m_txt_part1_exam_big_timer;
	Animation m_animBigTimer;
	RelativeLayout  m_lay_part1_exam_recording;
	RelativeLayout  m_lay_part1_exam_recording_inner;
	ImageView m_img_part1_exam_recording_str;
	ImageView m_img_part1_exam_recording;
	AnimationDrawable m_recording_str_anim;
	AnimationDrawable m_recording_bar_anim;
	Chronometer m_txt_part1_exam_timer;

	ListView            m_part2_prepare_listview_subject;
	ImageView           m_part2_prepare_text;

	/**
	 * Elapsed seconds shown as mm:ss in the small timer; initData and startAnimation reset it to
	 * 0, and performTick raises it.
	 */
	int                 m_timeForRedTimer;

	String first_audio = "Thank you Part2.wav";
	/**
	 * Remaining seconds for the answer; performTick shows this value and then decrements it, and
	 * the timer task ends the countdown once it is below zero.
	 */
	int m_time = 10;							// 10 seconds
	long timeDuration1 = 10 * 1000;
	String      m_rec_file_prefix = "part2_temp";

	/**
	 * Pause in milliseconds between showing a line of text and starting its audio, used by both
	 * play1 and play2.
	 */
	long        m_readTime = 1000;

	String title;
	ArrayList<String> sentence;
	ArrayList<String> audio;
	audioRecorder     recorder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Each list holds exactly one entry, and play2 reads index 0 of both.
		sentence = new ArrayList<>();
		audio = new ArrayList<>();
		sentence.add(getArguments().getString(FIRST_SENTENCE));
		audio.add(getArguments().getString(AUDIO1));

		title = getArguments().getString(TITLE_STRING);
		mViewRoot = inflater.inflate(R.layout.part2_talking_fragment_layout, container, false);
		findView();
		initData();
		layoutControl();
		initView();
			// Kept in m_delayTimer so the base onDestroy cancels it if the fragment is destroyed
			// before the 3 seconds pass; its ticks are ignored.
			m_delayTimer = new CountDownTimer(3000,1000) {
				@Override
				public void onTick(long l) {
				}
				@Override
				public void onFinish() {
					play1();
				}
			}.start();
		return mViewRoot;
	}

	protected void initData(){
		m_timeForRedTimer = 0;
		recorder = new audioRecorder(mActivity);
	}

	protected void findView(){
		m_part1_holding_container = (RelativeLayout) mViewRoot.findViewById(R.id.part1_holding_container);

		m_img_background = (ImageSwitcher) mViewRoot.findViewById(R.id.img_background);

		m_img_exam_title = (ImageView) mViewRoot.findViewById(R.id.img_exam_title);
		m_txt_part1_exam_topic_subject = (TextView) mViewRoot.findViewById(R.id.txt_part1_exam_topic_subject);
		m_img_examiner = (ImageView) mViewRoot.findViewById(R.id.img_examiner);
		m_lay_part1_exam_speech_bubble = (RelativeLayout) mViewRoot.findViewById(R.id.lay_part1_exam_speech_bubble);
		m_txt_part1_exam_speech = (TextView) mViewRoot.findViewById(R.id.txt_part1_exam_speech);
		m_img_part1_exam_student = (ImageView) mViewRoot.findViewById(R.id.img_part1_exam_student);
		m_lay_part1_exam_student = (LinearLayout) mViewRoot.findViewById(R.id.lay_part1_exam_student);
		m_lay_part1_exam_big_timer = (RelativeLayout) mViewRoot.findViewById(R.id.lay_part1_exam_big_timer);
		m_img_part1_exam_recommend_time = (ImageView) mViewRoot.findViewById(R.id.img_part1_exam_recommend_time);
		m_txt_part1_exam_big_timer = (Chronometer) mViewRoot.findViewById(R.id.txt_part1_exam_big_timer);
		m_txt_part1_exam_big_timer.setText("0");

		m_lay_part1_exam_recording = (RelativeLayout) mViewRoot.findViewById(R.id.lay_part1_exam_recording);
		m_lay_part1_exam_recording_inner = (RelativeLayout) mViewRoot.findViewById(R.id.lay_part1_exam_recording_inner);
		m_img_part1_exam_recording_str = (ImageView) mViewRoot.findViewById(R.id.img_part1_exam_recording_str);
		m_img_part1_exam_recording = (ImageView) mViewRoot.findViewById(R.id.img_part1_exam_recording);
		m_txt_part1_exam_timer = (Chronometer) mViewRoot.findViewById(R.id.txt_part1_exam_timer);
		m_txt_part1_exam_timer.setOnChronometerTickListener(this);
		m_txt_part1_exam_timer.setText(DateFormat.format("mm:ss", 0L));

		m_part2_prepare_listview_subject = (ListView) mViewRoot.findViewById(R.id.part2_listview_subject);
		m_part2_prepare_text = (ImageView) mViewRoot.findViewById(R.id.img_part2_prepare_text);
	}

	protected void initView() {
		m_txt_part1_exam_topic_subject.setText(title);
		m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_0);
		m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar00000);

		m_part2_prepare_listview_subject.setVisibility(View.INVISIBLE);
		m_part2_prepare_text.setVisibility(View.INVISIBLE);
	}

	protected void layoutControl() {
		int devicdWidth = ScreenAdapter.getDeviceWidth();
		int deviceHeight = ScreenAdapter.getDeviceHeight();
		((ViewGroup.MarginLayoutParams) m_img_background.getLayoutParams()).width = devicdWidth;
		((ViewGroup.MarginLayoutParams) m_img_background.getLayoutParams()).height = deviceHeight;
		// ImageSwitcher swaps between two child views, and setImageResource needs those children
		// to be ImageViews; FIT_XY stretches each image to the full device size set just above.
		ImageView imageOne = new ImageView(mActivity);
		ImageView imageTwo = new ImageView(mActivity);
		imageOne.setScaleType(ImageView.ScaleType.FIT_XY);
		imageTwo.setScaleType(ImageView.ScaleType.FIT_XY);
		m_img_background.addView(imageOne);
		m_img_background.addView(imageTwo);
		LayoutUtils.setSize(m_img_exam_title, 391, 96, true);
		LayoutUtils.setMargin(m_img_exam_title, 0, 60, 0, 0, true);
		int topic_subject_size = LayoutUtils.getHeight(47);
		m_txt_part1_exam_topic_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, topic_subject_size);
		m_txt_part1_exam_topic_subject.setShadowLayer(1.0f, 2.0f, 1.0f, mActivity.getResources().getColor(R.color.shadowColor));
		LayoutUtils.setMargin(m_txt_part1_exam_topic_subject, 0, 5, 0, 0, true);
		LayoutUtils.setSize(m_img_examiner, 167, 38, true);
		// 8% of the device width, for example 86 px on a 1080 px screen; after LayoutUtils sets
		// the margins, this value is written straight into leftMargin and replaces any left margin
		// it set.
		int leftMarginOfExaminer = (int) ((devicdWidth) * 0.08);
		LayoutUtils.setMargin(m_img_examiner, 0, 0, 0, 8, true);
		((ViewGroup.MarginLayoutParams) m_img_examiner.getLayoutParams()).leftMargin = leftMarginOfExaminer;
		// The speech bubble and the student row both take 90% of the width, for example 972 px on
		// a 1080 px screen, while the bubble's height wraps its text.
		int sbWidth = (int)(devicdWidth * 0.9);
		((ViewGroup.MarginLayoutParams)m_lay_part1_exam_speech_bubble.getLayoutParams()).width = sbWidth;
		((ViewGroup.MarginLayoutParams)m_lay_part1_exam_speech_bubble.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
		int speech_size = LayoutUtils.getHeight(37);
		m_txt_part1_exam_speech.setTextSize(TypedValue.COMPLEX_UNIT_PX, speech_size);
		m_txt_part1_exam_speech.setTextColor(getResources().getColor(R.color.part2_blue));
		m_txt_part1_exam_speech.setShadowLayer(0.0f, 0.0f, 0.0f, mActivity.getResources().getColor(R.color.shadowColor));
		LayoutUtils.setSize(m_img_part1_exam_student, 186, 39, true);
		LayoutUtils.setMargin(m_img_part1_exam_student, 0, 10, 60, 10, true);
		// The variable is reused here: it now holds 10% of the width and is applied as the student
		// image's right margin.
		leftMarginOfExaminer = (int) ((devicdWidth) * 0.1);
		((ViewGroup.MarginLayoutParams) m_img_part1_exam_student.getLayoutParams()).rightMargin = leftMarginOfExaminer;
		LayoutUtils.setSize(m_lay_part1_exam_student, 750, 300, true);
		LayoutUtils.setMargin(m_lay_part1_exam_student, 0, 0, 0, 145, true);
		((ViewGroup.MarginLayoutParams) m_lay_part1_exam_student.getLayoutParams()).width = sbWidth;
		LayoutUtils.setSize(m_lay_part1_exam_recording, 300, 300, true);
		LayoutUtils.setSize(m_lay_part1_exam_recording_inner, 285, 280, true);
		LayoutUtils.setSize(m_img_part1_exam_recording_str, 155, 37, true);
		LayoutUtils.setMargin(m_img_part1_exam_recording_str, 0, 0, 0, 5, true);
		LayoutUtils.setSize(m_img_part1_exam_recording, 119, 58, true);

		m_txt_part1_exam_timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, speech_size);
		m_txt_part1_exam_timer.setShadowLayer(0.0f, 0.0f, 0.0f, mActivity.getResources().getColor(R.color.shadowColor));

		LayoutUtils.setSize(m_lay_part1_exam_big_timer, 300, 300, true);
		LayoutUtils.setSize(m_img_part1_exam_recommend_time, 260, 81, true);
		LayoutUtils.setMargin(m_img_part1_exam_recommend_time, 0, 0, 0, 25, true);
		int bigTimerTextSize = LayoutUtils.getHeight(160);
		m_txt_part1_exam_big_timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTimerTextSize);
		m_txt_part1_exam_big_timer.setShadowLayer(1.0f, 2.0f, 2.0f, mActivity.getResources().getColor(R.color.shadowColor));
		m_txt_part1_exam_big_timer.setTextColor(getResources().getColor(R.color.white));

		// The list size is computed here in device pixels, 20% of the height by 90% of the width,
		// and is passed with false, unlike the fixed design sizes.
		int listHeight = (int)(ScreenAdapter.getDeviceHeight() * 0.2);
		int listWidth = (int)(ScreenAdapter.getDeviceWidth() * 0.9);
		LayoutUtils.setSize(m_part2_prepare_listview_subject, listWidth, listHeight, false);
		LayoutUtils.setMargin(m_part2_prepare_listview_subject, 0, 10, 0, 0, true);
		LayoutUtils.setSize(m_part2_prepare_text, 408, 34, true);
		LayoutUtils.setMargin(m_part2_prepare_text, 0, 0, 0, 15, true);

	}
	protected void play1()
	{
		// With a nonzero BACK_FLAG nothing is scheduled, so no audio plays and the countdown never
		// starts.
		int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
		if (backFlag == 0)
		{
			m_txt_part1_exam_big_timer.setText("");
			m_txt_part1_exam_speech.setText(getResources().getString(R.string.part2_fq_String));
			// Calls controlMargin from a 1 ms timer callback rather than inline, so it runs after
			// the new text has been set; this timer is not stored in m_delayTimer.
			new CountDownTimer(1,1) {
				@Override
				public void onTick(long l) {
				}
				@Override
				public void onFinish() {
					controlMargin(m_txt_part1_exam_speech);
				}
			}.start();

			// Replaces the 3-second timer in m_delayTimer; once m_readTime has passed, the
			// first_audio asset plays.
			m_delayTimer = new CountDownTimer(m_readTime,1000) {
				@Override
				public void onTick(long l) {

				}
				@Override
				public void onFinish() {
					m = new MediaPlayer();
					try {
						// The asset is read by its descriptor, start offset and length; the
						// descriptor is closed once the player holds the source.
						AssetFileDescriptor afd = mActivity.getAssets().openFd(first_audio);
						m.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
						afd.close();
						m.setOnCompletionListener(completionListener_1);
						m.prepare();
						m.start();
					} catch (Exception ex) {
						Toast.makeText(mActivity, ex.toString(), Toast.LENGTH_LONG).show();
					}
				}
			}.start();
		}
	}

	protected void play2()
	{
		// Follows the same pattern as play1, but uses the sentence and audio from the arguments
		// and ends in completionListener_2.
		m_txt_part1_exam_speech.setText(sentence.get(0));
		new CountDownTimer(1,1) {
			@Override
			public void onTick(long l) {
			}
			@Override
			public void onFinish() {
				controlMargin(m_txt_part1_exam_speech);
			}
		}.start();
		m_txt_part1_exam_big_timer.setText("");
		m_delayTimer = new CountDownTimer(m_readTime, 1000) {
			@Override
			public void onTick(long l) {

			}

			@Override
			public void onFinish() {
				m = new MediaPlayer();
				try {
					AssetFileDescriptor afd = mActivity.getAssets().openFd(audio.get(0));
					m.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					m.setOnCompletionListener(completionListener_2);
					m.prepare();
					m.start();
				} catch (Exception ex) {
					Toast.makeText(mActivity, ex.toString(), Toast.LENGTH_LONG).show();
				}
			}
		}.start();
	}

	MediaPlayer.OnCompletionListener completionListener_1=new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer arg0) {
			// Releases the finished player before play2 creates a new one, so m holds at most one
			// live player at a time.
			ReleaseMediaPlayer();
			play2();
		}
	};
	MediaPlayer.OnCompletionListener completionListener_2=new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer arg0) {
			ReleaseMediaPlayer();
			// Frees the finished player and then begins the answer countdown.
			FirstSentence();
		}
	};
	protected void FirstSentence()
	{
		String fileName = m_rec_file_prefix + "_followingup";
		// With m_time at 10 this gives 10000 ms, which startAnimation uses as the slide length for
		// the whole countdown.
		timeDuration1 = m_time * 1000L;		// milliseconds
		startAnimation(timeDuration1);
		startTimer();
	}

	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * java.util.Timer runs the task on its own thread, first at time 0 and then every 1000 ms, so
	 * every view change is posted with runOnUiThread.
	 */
	private void startTimer(){
		// create a task to be fired after each fixed period
		mTask = new TimerTask() {
			public void run() {
				// This check runs on the timer thread, while performTick decrements m_time on the
				// UI thread. Starting from 10, the ticks show 10 down to 0 over about ten seconds;
				// the next run sees -1, cancels the timer so no task runs again, then restores the
				// views and opens the play page.
				if (m_time < 0) {
					mTimer.cancel();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							stopAnimation();
							mActivity.gotoPlayPage();
						}
					});
				} else {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							performTick();
						}
					});
				}
			}
		};
		mTimer = new Timer();
		mTimer.schedule(mTask, 0, 1000);
	}
	@Override
	public void onDestroy() {
		// super.onDestroy cancels m_delayTimer and releases m; cancelling mTimer here stops any
		// further ticks from being posted.
		super.onDestroy();
		if (mTimer != null){
			mTimer.cancel();
		}
		if (m != null && m.isPlaying()) {
			m.pause();
			m.release();
			m = null;
		}
	}
	/**
	 * Shows the elapsed time, then the remaining seconds. For example, m_timeForRedTimer at 75
	 * gives mins 1 and secs 15, which are padded to "01:15". A fresh big-timer animation is loaded
	 * on each tick, so each number animates on its own.
	 */
	protected void performTick(){
		if (m_time >= 0) {
			int mins = m_timeForRedTimer / 60;
			int secs = m_timeForRedTimer % 60;
			String time;
			String time_sec;
			if (secs < 10) time_sec= "0" +  String.valueOf(secs);
			else time_sec = String.valueOf(secs);
			if (mins < 10) time = "0" + String.valueOf(mins);
			else time = String.valueOf(mins);

			time += ":" + time_sec;
			m_txt_part1_exam_timer.setText(time);
			m_timeForRedTimer ++;
			m_animBigTimer = AnimationUtils.loadAnimation(mActivity,R.anim.anim_big_time);
			m_txt_part1_exam_big_timer.setAnimation( m_animBigTimer);
			m_txt_part1_exam_big_timer.setText(String.valueOf(m_time));
			m_time --;
		}
	}

	/**
	 * Empty; the small timer's text comes from performTick, not from chronometer ticks.
	 */
	@Override
	public void onChronometerTick(Chronometer chronometer) {

	}
	/**
	 * flashTime sets both slide animations to the full countdown length, and setImageResource then
	 * swaps in the red background using them. The recording images get new backgrounds, and
	 * getBackground is cast to AnimationDrawable and started, which throws if those drawables are
	 * not animation lists.
	 */
	private void startAnimation(long flashTime){
		m_timeForRedTimer = 0;
		m_img_background.setVisibility(View.VISIBLE);
		in_top = AnimationUtils.loadAnimation(mActivity,R.anim.anim_slide_in_top_linear);
		out_bottom  = AnimationUtils.loadAnimation(mActivity,R.anim.anim_slide_out_bottom_linear);
		in_top.setDuration(flashTime);
		out_bottom.setDuration(flashTime);
		m_img_background.setInAnimation(in_top);
		m_img_background.setOutAnimation(out_bottom);
		m_img_background.setImageResource(R.drawable.background_red);
		m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_str_anim);
		m_recording_str_anim = (AnimationDrawable)m_img_part1_exam_recording_str.getBackground();
		m_recording_str_anim.start();
		m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar_anim);
		m_recording_bar_anim = (AnimationDrawable)m_img_part1_exam_recording.getBackground();
		m_recording_bar_anim.start();

	}
	/**
	 * The animations are cleared before switching back to the blue image so that the change is not
	 * animated; the recording images return to the still images set in initView.
	 */
	private void stopAnimation(){
		m_img_background.setInAnimation(null);
		m_img_background.setOutAnimation(null);
		m_img_background.setImageResource(R.drawable.part2_background_blue);
		m_img_background.setVisibility(View.INVISIBLE);
		m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_0);
		m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar00000);
	}
}
