/*
 * Runs one timed round of a three-question speaking exercise in a fragment: for each of three
 * sentences it shows the text, waits briefly, plays the matching audio asset, then counts down a
 * speaking period with an animated red background. Fragment arguments supply the sentences, audio
 * asset names, round number and title, and onCreateView builds and sizes the views before starting
 * the chain with play1. Each step hands off to the next: audio completion listeners start a
 * countdown, and each java.util.Timer's final tick calls the next play method on the UI thread.
 * The timers and the UI thread share m_time and m_timeForRedTimer, and after the third countdown
 * control passes to the activity's gotoHoldingFragment.
 */
package com.obberex.lite.miniielts.Part1Fragment;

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
 * Also registers as a Chronometer tick listener, but the elapsed and remaining times are driven by
 * the java.util.Timer tasks below, which set the Chronometer text directly.
 */
public class Part1_Exam_Fragment  extends Part1_BaseFragment implements Chronometer.OnChronometerTickListener {
    /**
     * Bundle keys that the creator of this fragment must fill; onCreateView reads every one of
     * them, so any missing string comes through as null into the sentence and audio lists.
     */
    public static String DATA_STRING = "data";
    public static String TITLE_STRING = "title";
    public static String FRAGMENT_DURATION = "duration";
    public static String FIRST_SENTENCE = "first_sentence";
    public static String SECOND_SENTENCE = "second_sentence";
    public static String THIRD_SENTENCE = "third_sentence";
    public static String AUDIO1 = "audio1";
    public static String AUDIO2 = "audio2";
    public static String AUDIO3 = "audio3";
    public static String ROUND_NO = "round_no";
    public static String TOPIC_NO = "topic_no";

    RelativeLayout m_part1_holding_container;
    ImageSwitcher m_img_background;
    TextView m_txt_part1_exam_topic_subject;
    RelativeLayout m_lay_part1_exam_speech_bubble;
    Chronometer m_txt_part1_exam_timer;
    TextView m_txt_part1_exam_speech;
    Chronometer m_txt_part1_exam_big_timer;
    LinearLayout m_lay_part1_exam_student;
    RelativeLayout m_lay_part1_exam_recording, m_lay_part1_exam_recording_inner, m_lay_part1_exam_big_timer;
    ImageView m_img_exam_title, m_img_part1_exam_play_button, m_img_examiner;
    ImageView m_img_part1_exam_recommend_time, m_img_part1_exam_recording_str, m_img_part1_exam_recording, m_img_part1_exam_student;

    String title, data;
    int round_no, topic_no;
    /**
     * Default speaking lengths in milliseconds; FirstSentence, SecondSentence and ThirdSentence
     * overwrite them before they are passed to startAnimation.
     */
    long timeDuration1 = 10000, timeDuration2 = 25000, timeDuration3 = 25000;
    long duration;

    Animation m_animBigTimer;
    String m_rec_file_prefix;

    Animation in_top,out_bottom;

    AnimationDrawable m_recording_str_anim,m_recording_bar_anim;
    ArrayList<String> sentence;
    ArrayList<String> audio;

    audioRecorder recorder;
    /**
     * Pause before each question's audio starts: 3000 ms for the first question of round 1 and
     * 1000 ms otherwise, set in play1 and play2 and reused by play3.
     */
    long m_readTime = 1000;

    private Timer mTimer1;
    private Timer mTimer2;
    private Timer mTimer3;
    private TimerTask mTask1,mTask2,mTask3;
    /**
     * Seconds left in the current countdown; written on the UI thread by performTick and the
     * *Sentence methods, and read on each Timer's background thread to decide when a phase ends.
     */
    int m_time;
    /**
     * Elapsed seconds shown in the small mm:ss timer; startAnimation resets it to 0 at the start
     * of each speaking phase.
     */
    int m_timeForRedTimer=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sentence = new ArrayList<String>();
        audio = new ArrayList<String>();


        sentence.add(getArguments().getString(FIRST_SENTENCE));
        sentence.add(getArguments().getString(SECOND_SENTENCE));
        sentence.add(getArguments().getString(THIRD_SENTENCE));

        audio.add(getArguments().getString(AUDIO1));
        audio.add(getArguments().getString(AUDIO2));
        audio.add(getArguments().getString(AUDIO3));

        round_no = getArguments().getInt(ROUND_NO);
        topic_no = getArguments().getInt(TOPIC_NO);

        title = getArguments().getString(TITLE_STRING);
        data = getArguments().getString(DATA_STRING);
        // One second is taken off the supplied duration, so for example 60000 ms becomes 59000 and
        // m_time starts at 59; the cast to int happens before the division.
        duration = getArguments().getLong(FRAGMENT_DURATION) - 1000;
        m_time = (int)duration / 1000;
        // The view must be inflated before findView, and views found before layoutControl and
        // initView touch them; play1 runs last so the first question starts only once the layout
        // is ready.
        mViewRoot = inflater.inflate(R.layout.part1_fragment_layout_exam, container, false);

        initData();
        findView();
        layoutControl();
        initView();
        play1();
        return mViewRoot;
    }

    protected void initData() {
        recorder = new audioRecorder(mActivity);

        // Picks the recording name prefix from the round number; any round other than 2 or 3 falls
        // back to the round 1 prefix.
        switch (round_no){
            case 1:
                m_rec_file_prefix = "part1_topic1";
                break;
            case 2:
                m_rec_file_prefix = "part1_topic2";
                break;
            case 3:
                m_rec_file_prefix = "part1_topic3";
                break;
            default:
                m_rec_file_prefix = "part1_topic1";
                break;
        }
    }

    protected void initView() {
        // Shows the first, static frames of the recording label and level bar; stopAnimation
        // restores these same resources after each speaking phase.
        m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_0);
        m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar00000);
    }


    protected void findView() {
        m_part1_holding_container = (RelativeLayout)(mViewRoot).findViewById(R.id.part1_holding_container);
        m_img_background = (ImageSwitcher) (mViewRoot).findViewById(R.id.img_background);
        m_img_exam_title = (ImageView)(mViewRoot).findViewById(R.id.img_exam_title);
        m_txt_part1_exam_topic_subject = (TextView) (mViewRoot).findViewById(R.id.txt_part1_exam_topic_subject);
        m_img_examiner = (ImageView)(mViewRoot).findViewById(R.id.img_examiner);
        m_lay_part1_exam_speech_bubble = (RelativeLayout)(mViewRoot).findViewById(R.id.lay_part1_exam_speech_bubble);
        m_txt_part1_exam_speech = (TextView) (mViewRoot).findViewById(R.id.txt_part1_exam_speech);
        m_img_part1_exam_student = (ImageView)(mViewRoot).findViewById(R.id.img_part1_exam_student);
        m_lay_part1_exam_student = (LinearLayout) (mViewRoot).findViewById(R.id.lay_part1_exam_student);
        m_lay_part1_exam_big_timer = (RelativeLayout) (mViewRoot).findViewById(R.id.lay_part1_exam_big_timer);
        m_img_part1_exam_recommend_time = (ImageView)(mViewRoot).findViewById(R.id.img_part1_exam_recommend_time);
        m_txt_part1_exam_big_timer  =(Chronometer) (mViewRoot).findViewById(R.id.txt_part1_exam_big_timer);
        m_lay_part1_exam_recording = (RelativeLayout) (mViewRoot).findViewById(R.id.lay_part1_exam_recording);
        m_lay_part1_exam_recording_inner = (RelativeLayout) (mViewRoot).findViewById(R.id.lay_part1_exam_recording_inner);
        m_img_part1_exam_recording_str  =(ImageView) (mViewRoot).findViewById(R.id.img_part1_exam_recording_str);
        m_img_part1_exam_recording = (ImageView) (mViewRoot).findViewById(R.id.img_part1_exam_recording);
        m_txt_part1_exam_timer  =(Chronometer) (mViewRoot).findViewById(R.id.txt_part1_exam_timer);

        // Starts the big countdown at "0" until play1 clears it.
        m_txt_part1_exam_big_timer.setText("0");
    }

    protected void layoutControl() {

        int devicdWidth = ScreenAdapter.getDeviceWidth();
        int deviceHeight = ScreenAdapter.getDeviceHeight();

        int sbWidth;
        ((ViewGroup.MarginLayoutParams) m_img_background.getLayoutParams()).width = devicdWidth;
        ((ViewGroup.MarginLayoutParams) m_img_background.getLayoutParams()).height = deviceHeight;

        // ImageSwitcher needs two child views to alternate between when setImageResource is
        // called; FIT_XY stretches each image to the full screen size set just above.
        ImageView imageView1 = new ImageView(mActivity);
        ImageView imageView2 = new ImageView(mActivity);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        m_img_background.addView(imageView1);
        m_img_background.addView(imageView2);

        LayoutUtils.setSize(m_img_exam_title,579,96, true);
        LayoutUtils.setMargin(m_img_exam_title,0, 60,0,0, true);

        int topic_subject_size = LayoutUtils.getHeight(47);
        // The value from LayoutUtils.getHeight is used as raw pixels.
        m_txt_part1_exam_topic_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, topic_subject_size);
        m_txt_part1_exam_topic_subject.setShadowLayer(1,2,1, getResources().getColor(R.color.black));
        LayoutUtils.setMargin(m_txt_part1_exam_topic_subject, 0,5,0,0, true);

        LayoutUtils.setSize(m_img_examiner,167,38, true);

        // Examiner's left margin is 8% of the screen width (86 px on a 1080 px screen); it is
        // assigned after setMargin so this value is the one left in leftMargin.
        int MarginOfExaminer = (int) (devicdWidth *0.08);
        LayoutUtils.setMargin(m_img_examiner,0,0,0,8, true);
        ((ViewGroup.MarginLayoutParams) m_img_examiner.getLayoutParams()).leftMargin = MarginOfExaminer;


        // Speech bubble and student area share 90% of the screen width, e.g. 972 px on a 1080 px
        // screen.
        sbWidth = (int) (devicdWidth * 0.9);
        ((ViewGroup.MarginLayoutParams) m_lay_part1_exam_speech_bubble.getLayoutParams()).width = sbWidth;
        ((ViewGroup.MarginLayoutParams) m_lay_part1_exam_speech_bubble.getLayoutParams()).height =ViewGroup.LayoutParams.WRAP_CONTENT;

        int speech_size = LayoutUtils.getHeight(37);
        m_txt_part1_exam_speech.setTextSize(TypedValue.COMPLEX_UNIT_PX, speech_size);
        m_txt_part1_exam_speech.setShadowLayer(0.0f,0.0f,0.0f, getResources().getColor(R.color.shadowColor));

        LayoutUtils.setSize(m_img_part1_exam_student, 186,39, true);
        LayoutUtils.setMargin(m_img_part1_exam_student,0,10,60,10, true);

        // The variable is reused for the student label's right margin, 10% of the width (108 px on
        // 1080 px), again set after setMargin.
        MarginOfExaminer = (int) (devicdWidth *0.1);
        ((ViewGroup.MarginLayoutParams) m_img_part1_exam_student.getLayoutParams()).rightMargin = MarginOfExaminer;

        // setSize is applied first and then the width is replaced by sbWidth, so the student area
        // lines up with the speech bubble width.
        LayoutUtils.setSize(m_lay_part1_exam_student,700, 350, true);
        ((ViewGroup.MarginLayoutParams) m_lay_part1_exam_student.getLayoutParams()).width = sbWidth;
        LayoutUtils.setMargin(m_lay_part1_exam_student, 0,0,0,135, true);

        LayoutUtils.setSize(m_lay_part1_exam_recording,320,320, true);
        LayoutUtils.setSize(m_lay_part1_exam_recording_inner, 300,300, true);

        LayoutUtils.setSize(m_img_part1_exam_recording_str,155,37, true);
        LayoutUtils.setMargin(m_img_part1_exam_recording_str, 0,0,0,5, true);

        LayoutUtils.setSize(m_img_part1_exam_recording, 119, 58, true);
        LayoutUtils.setMargin(m_img_part1_exam_recording, 0,0,0,20, true);

        m_txt_part1_exam_timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, speech_size);
        m_txt_part1_exam_timer.setShadowLayer(0.0f,0.0f,0.0f, getResources().getColor(R.color.shadowColor));
        // Formats zero milliseconds as minutes and seconds, so the small timer reads 00:00 before
        // any countdown.
        m_txt_part1_exam_timer.setText(DateFormat.format("mm:ss", 0L));

        LayoutUtils.setSize(m_lay_part1_exam_big_timer, 320,320, true);
        LayoutUtils.setSize(m_img_part1_exam_recommend_time,260,81, true);
        LayoutUtils.setMargin(m_img_part1_exam_recommend_time, 0,0,0,25, true);
        int bigTimerTextSize = LayoutUtils.getHeight(170);
        m_txt_part1_exam_big_timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTimerTextSize);
        m_txt_part1_exam_big_timer.setShadowLayer(1,2,2, getResources().getColor(R.color.shadowColor));
        m_txt_part1_exam_big_timer.setTextColor(getResources().getColor(R.color.white));

        m_txt_part1_exam_topic_subject.setText(title);
    }
    protected void play1(){

        m_txt_part1_exam_speech.setText(sentence.get(0));
        // A 1 ms CountDownTimer posts controlMargin to the main looper, so it runs after this
        // method returns rather than inline with the setText call.
        new CountDownTimer(1, 1) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                controlMargin(m_txt_part1_exam_speech);
            }
        }.start();
        m_txt_part1_exam_big_timer.setText("");

        // The first question of round 1 gets a 3 second pause before its audio; every other
        // question waits 1 second.
        if (round_no ==1){
            m_readTime = 3000;
        }else{
            m_readTime = 1000;
        }

        // Audio starts only when the BACK_FLAG preference is 0; otherwise no player is created, no
        // completion listener fires and the sequence stops at this question.
        int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
        if (backFlag == 0)
        {
            // CountDownTimer callbacks run on the main thread, so the MediaPlayer is created there
            // and its completion listener also runs on the main thread.
            m_delayTimer = new CountDownTimer(m_readTime, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    m = new MediaPlayer();
                    try {
                        String name = audio.get(0);
                        // openFd returns an offset and length into the packaged APK, which is why
                        // setDataSource takes all three values; openFd fails for assets stored
                        // compressed.
                        AssetFileDescriptor descriptor = mActivity.getAssets().openFd(name);
                        m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        descriptor.close();
                        // The completion listener is what moves the sequence on, so it must be set
                        // before start.
                        m.setOnCompletionListener(completionListener_1);
                        m.prepare();
                        m.start();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }.start();

        }
    }
    /**
     * Sets the speaking time for question one: 10 seconds in round 1 and 25 seconds otherwise; the
     * animation length matches it in milliseconds (10000 or 25000).
     */
    protected void FirstSentence(){
        String s = m_rec_file_prefix+"_"+"1";

        if (round_no != 1){
            m_time = 25;
            timeDuration1 = m_time * 1000;
        }else {
            m_time = 10;
            timeDuration1 = m_time * 1000;
        }

        startAnimation(timeDuration1);
        startTimer1();
    }
    /**
     * startTimer
     */
    private void startTimer1() {
        // Runs on the Timer's background thread once a second, starting immediately; UI changes
        // are posted with runOnUiThread, and nothing is posted when the fragment is detached and
        // getActivity returns null.
        mTask1 = new TimerTask() {
            @Override
            public void run() {
                // The phase ends once performTick has counted m_time below zero; with m_time at 10
                // the big timer shows 10 down to 0 over eleven ticks and the twelfth tick moves on
                // to play2.
                if (m_time < 0) {
                    mTimer1.cancel();

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopAnimation();
                                play2();
                            }
                        });
                    }
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            performTick();
                        }
                    });
                }
            }
        };
        // A new Timer is created for each phase because a cancelled Timer cannot be scheduled
        // again.
        mTimer1 = new Timer();
        mTimer1.schedule(mTask1, 0, 1000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whichever countdown timers were created and frees the current player so no tick
        // or audio callback touches this fragment after it is destroyed.
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
        }
        if (mTimer3 != null) {
            mTimer3.cancel();
        }

        if (m != null) {
            // The player is paused only while playing, then released and nulled so later null
            // checks see it as gone.
            if (m.isPlaying()) {
                m.pause();
            }
            m.release();
            m = null;
        }
    }
    protected void play2(){
        m_txt_part1_exam_speech.setText(sentence.get(1));
        m_txt_part1_exam_big_timer.setText("");
        new CountDownTimer(1, 1) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                controlMargin(m_txt_part1_exam_speech);
            }
        }.start();
        // Questions two and three always use the 1 second pause, whatever the round.
        m_readTime = 1000;


        int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
        if (backFlag == 0)
        {
            m_delayTimer = new CountDownTimer(m_readTime, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    m = new MediaPlayer();
                    try {
                        String name = audio.get(1);
                        AssetFileDescriptor descriptor = mActivity.getAssets().openFd(name);
                        m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        descriptor.close();
                        m.setOnCompletionListener(completionListener_2);
                        m.prepare();
                        m.start();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }.start();

        }
    }

    protected void SecondSentence(){
        String s = m_rec_file_prefix +"_" +"2";
        m_time = 25;
        timeDuration2 = m_time * 1000;
        startTimer2();
    }

    /**
     * Same scheme as startTimer1, but the final tick moves on to play3 instead of play2.
     */
    private void startTimer2() {
        mTask2 = new TimerTask() {
            @Override
            public void run() {
                if (m_time < 0) {
                    mTimer2.cancel();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // play3 only sets text and schedules its delayed audio here, so
                                // calling stopAnimation after it still leaves the background
                                // hidden before the next speaking phase.
                                play3();
                                stopAnimation();
                            }
                        });
                    }
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            performTick();
                        }
                    });
                }
            }
        };
        mTimer2 = new Timer();
        mTimer2.schedule(mTask2, 0, 1000);
    }

    protected void play3(){
        m_txt_part1_exam_speech.setText(sentence.get(2));
        m_txt_part1_exam_big_timer.setText("");
        new CountDownTimer(1, 1) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                controlMargin(m_txt_part1_exam_speech);
            }
        }.start();

        int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
        if (backFlag == 0)
        {
            // Uses the m_readTime left by play2, which is 1000 ms.
            m_delayTimer = new CountDownTimer(m_readTime, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    m = new MediaPlayer();
                    try {
                        String name = audio.get(2);
                        AssetFileDescriptor descriptor = mActivity.getAssets().openFd(name);
                        m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        descriptor.close();
                        m.setOnCompletionListener(completionListener_3);
                        m.prepare();
                        m.start();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }.start();

        }
    }

    /**
     * Each listener frees the finished player before starting the speaking phase for its question.
     */
    MediaPlayer.OnCompletionListener completionListener_1 = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            ReleaseMediaPlayer();
            FirstSentence();
        }
    };

    MediaPlayer.OnCompletionListener completionListener_2 = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            ReleaseMediaPlayer();
            // SecondSentence schedules the Timer first, but its first performTick is posted to the
            // main thread and runs after this listener returns, so startAnimation's reset of
            // m_timeForRedTimer happens before the first tick is shown.
            SecondSentence();

            startAnimation(timeDuration2);
        }
    };
    MediaPlayer.OnCompletionListener completionListener_3 = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            ReleaseMediaPlayer();
            ThirdSentence();

            startAnimation(timeDuration3);
        }
    };

    protected void ThirdSentence(){
        String s = m_rec_file_prefix +"_" +"3";
        m_time = 25;
        timeDuration3 = m_time * 1000;
        startTimer3();
    }

    /**
     * Same scheme as the other two timers; its final tick ends the round by handing control to the
     * activity instead of playing another question.
     */
    private void startTimer3() {
        mTask3 = new TimerTask() {
            @Override
            public void run() {
                if (m_time < 0) {
                    mTimer3.cancel();

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //Call holding_fragment
                                stopAnimation();
                                mActivity.gotoHoldingFragment();
                            }
                        });
                    }
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            performTick();
                        }
                    });
                }
            }
        };
        mTimer3 = new Timer();
        mTimer3.schedule(mTask3, 0, 1000);
    }

    /**
     * Renders the elapsed time as zero-padded minutes and seconds and the remaining seconds on the
     * big timer, e.g. m_timeForRedTimer of 65 gives min 1, second 5 and "01:05".
     */
    protected  void performTick(){

        // Rechecked here because the Timer thread tests m_time before this posted code decrements
        // it, so a tick can arrive after the count has gone below zero.
        if (m_time >= 0) {

            int min = m_timeForRedTimer/60;
            int second = m_timeForRedTimer%60;
            String strSecond;
            if(second < 10){
                strSecond = "0" + String.valueOf(second);
            }else{
                strSecond = String.valueOf(second);
            }
            String strMin;
            if (min < 10)
            {
                strMin = "0"+String.valueOf(min);
            }else{
                strMin = String.valueOf(min);
            }
            strMin += ":"+strSecond;
            m_txt_part1_exam_timer.setText(strMin);
            m_timeForRedTimer++;

            // The pulse animation is loaded fresh on each tick so it plays again for every new
            // number.
            m_animBigTimer = AnimationUtils.loadAnimation(mActivity, R.anim.anim_big_time);
            m_txt_part1_exam_big_timer.setAnimation(m_animBigTimer);
            String time = String.valueOf(m_time);
            m_txt_part1_exam_big_timer.setText(time);
            m_time--;
        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {

    }

    /**
     * Sets the slide-in and slide-out durations to the whole speaking period, e.g. 25000 ms, so
     * the red background moves in over that time while the recording label and bar animate.
     */
    private void startAnimation(long duration) {
        m_timeForRedTimer = 0;
        m_img_background.setVisibility(View.VISIBLE);
        //Bring up the background with slide-to-top animation
        in_top= AnimationUtils.loadAnimation(mActivity, R.anim.anim_slide_in_top_linear);
        out_bottom= AnimationUtils.loadAnimation(mActivity, R.anim.anim_slide_out_bottom_linear);
        in_top.setDuration(duration);
        out_bottom.setDuration(duration);
        m_img_background.setInAnimation(in_top);
        m_img_background.setOutAnimation(out_bottom);
        m_img_background.setImageResource(R.drawable.background_red);

        //animate recording string
        m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_str_anim);
        // The casts rely on these background drawables being animation lists; start begins cycling
        // their frames.
        m_recording_str_anim = (AnimationDrawable) m_img_part1_exam_recording_str.getBackground();
        m_recording_str_anim.start();

        m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar_anim);
        m_recording_bar_anim = (AnimationDrawable) m_img_part1_exam_recording.getBackground();
        m_recording_bar_anim.start();
    }

    /**
     * The in and out animations are cleared first so switching to the yellow image happens at
     * once, and the switcher is then hidden until the next speaking phase.
     */
    private void stopAnimation() {
        m_img_background.setInAnimation(null);
        m_img_background.setOutAnimation(null);
        m_img_background.setImageResource(R.drawable.background_yellow);
        m_img_background.setVisibility(View.INVISIBLE);
        m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_0);
        m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar00000);
    }
}
