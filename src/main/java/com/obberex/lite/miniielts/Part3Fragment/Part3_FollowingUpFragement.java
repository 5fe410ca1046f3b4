/*
 * Runs the Part 3 follow-up question as a timed chain. After a 2 s delay it shows a prompt and
 * plays a fixed thank-you clip. It then shows the question text and plays the question clip named
 * in the arguments. Finally it records the candidate's answer during a counted-down period and
 * then tells the host activity to move on. Each stage starts the next from a MediaPlayer
 * completion listener or a CountDownTimer, and each spoken stage first checks the stored BACK_FLAG
 * preference, so a nonzero value halts the chain. The answer countdown runs on a java.util.Timer
 * thread that shares m_time, m_timeForRedTimer and flag with the main thread and posts all view
 * work back through runOnUiThread.
 */
package com.obberex.lite.miniielts.Part3Fragment;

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
import com.obberex.lite.miniielts.Audio.mediaRecorder;
import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Part3_FollowingUpFragement extends Part3_BaseFragment implements Chronometer.OnChronometerTickListener {


    /**
     * Argument keys: the caller stores the question text under FIRST_SENTENCE and the asset file
     * name of its audio under AUDIO1. onCreateView reads both through getArguments, so the
     * arguments must be set before the view is created.
     */
    public static String FIRST_SENTENCE = "first_sentence";
    public static String AUDIO1 = "audio1";

    /**
     * Asset played first, opened through AssetManager.openFd in play1.
     */
    String first_audio = "Thank you Part2.wav";
    /**
     * Each list holds one entry at index 0, filled in onCreateView, and play2 reads only that
     * index.
     */
    ArrayList<String> sentence;
    ArrayList<String> audio;

    RelativeLayout m_part1_holding_container;
    ImageSwitcher m_img_background;
    ImageView m_img_exam_title;
    TextView m_txt_part1_exam_topic_subject;
    ImageView m_img_examiner;
    RelativeLayout m_lay_part1_exam_speech_bubble;
    TextView m_txt_part1_exam_speech;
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

    audioRecorder recorder;

    Animation in_top;
    Animation out_bottom;

    AnimationDrawable m_recording_str_anim;
    AnimationDrawable m_recording_bar_anim;
    Animation m_animBigTimer;
    /**
     * Gate for mTask3: set true when the countdown starts and cleared when it ends or the fragment
     * is destroyed, and every timer run returns at once while it is false.
     */
    boolean flag;

    String title = "Follow up Question";

    /**
     * Seconds left on the big countdown: performTick shows it and decrements it, and the timer
     * thread ends the recording once it drops below zero. Starting at 20, it shows 20 down to 0,
     * which is 21 ticks, so the answer window lasts about 21 s.
     */
    int m_time = 20;
    /**
     * Seconds elapsed, shown as mm:ss in the small timer; startAnimation resets it to 0 when
     * recording begins.
     */
    int m_timeForRedTimer = 0;
    long m_extraTime = 2000;

    /**
     * Duration given to the background's slide animations in startAnimation, so the red background
     * slides across the 20 s answer window.
     */
    long timeDuration3 = 20000;// 20 seconds

    /**
     * ThirdSentence appends "_fq", so the name handed to mediaRecorder is "part3_temp_fq".
     */
    String m_rec_file_prefix = "part3_temp";
    /**
     * Pause in ms between showing a line of text and starting its audio in play1 and play2.
     */
    long m_readTime = 1000;
    /**
     * Timer thread that drives the answer countdown; it is created in startTimer3 and cancelled
     * either there when the count runs out or in onDestroy.
     */
    private Timer mTimer3;
    private TimerTask mTask3;
    int round;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each list gets exactly one entry from the arguments; a missing key stores null at index
        // 0.
        sentence = new ArrayList<>();
        audio = new ArrayList<>();
        sentence.add(getArguments().getString(FIRST_SENTENCE));
        audio.add(getArguments().getString(AUDIO1));
        // The view must be inflated first, because findView looks every widget up in mViewRoot,
        // and layoutControl and initView then use the fields findView fills.
        mViewRoot = inflater.inflate(R.layout.part1_fragment_layout_exam, container, false);
        initData();
        findView();
        layoutControl();
        initView();

        // Waits 2 s before the first step. m_delayTimer keeps the handle, so the base fragment's
        // onDestroy cancels it.
        m_delayTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinish) {
            }

            @Override
            public void onFinish() {
                play1();
            }
        }.start();

        return mViewRoot;
    }

    protected void initData() {
        m_timeForRedTimer = 0;
    }

    protected void initView() {
        m_img_exam_title.setImageResource(R.drawable.part3_talking_title);

        m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_0);
        m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar00000);
        m_img_part1_exam_student.setImageResource(R.drawable.part3_candidate);
    }

    protected void findView() {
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
        m_txt_part1_exam_timer.setText(DateFormat.format("mm:ss", 0));
    }

    protected void layoutControl() {
        // Sizes here are device pixels from ScreenAdapter, and the background ImageSwitcher is
        // stretched to the full screen.
        int devicdWidth = ScreenAdapter.getDeviceWidth();
        int deviceHeight = ScreenAdapter.getDeviceHeight();

        ((ViewGroup.MarginLayoutParams) (m_img_background.getLayoutParams())).width = devicdWidth;
        ((ViewGroup.MarginLayoutParams) (m_img_background.getLayoutParams())).height = deviceHeight;

        // ImageSwitcher swaps between two child views, so both ImageViews are added here to give
        // setImageResource in startAnimation and stopAnimation a next view to load into.
        ImageView s1 = new ImageView(mActivity);
        ImageView s2 = new ImageView(mActivity);

        s1.setScaleType(ImageView.ScaleType.FIT_XY);
        s2.setScaleType(ImageView.ScaleType.FIT_XY);

        m_img_background.addView(s1);
        m_img_background.addView(s2);

        LayoutUtils.setSize(m_img_exam_title, 341, 96, true);
        LayoutUtils.setMargin(m_img_exam_title, 0, 60, 0, 0, true);

        int topic_subject_size = LayoutUtils.getHeight(47);
        m_txt_part1_exam_topic_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, topic_subject_size);
        m_txt_part1_exam_topic_subject.setShadowLayer(1, 2, 1, getResources().getColor(R.color.shadowColor));
        LayoutUtils.setMargin(m_txt_part1_exam_topic_subject, 0, 5, 0, 0, true);

        LayoutUtils.setSize(m_img_examiner, 167, 38, true);
        // 8% of the device width, e.g. 86 px on a 1080 px screen. It is assigned after
        // LayoutUtils.setMargin, so it replaces whatever left margin that call set.
        int leftMarginOfExaminer = (int) (devicdWidth * 0.08);
        LayoutUtils.setMargin(m_img_examiner, 0, 0, 0, 8, true);
        ((ViewGroup.MarginLayoutParams) (m_img_examiner.getLayoutParams())).leftMargin = leftMarginOfExaminer;

        // 90% of the device width, e.g. 972 px on a 1080 px screen; both the speech bubble and the
        // student row use it.
        int sbWidth = (int) (devicdWidth * 0.9);
        ((ViewGroup.MarginLayoutParams) (m_lay_part1_exam_speech_bubble.getLayoutParams())).width = sbWidth;
        ((ViewGroup.MarginLayoutParams) (m_lay_part1_exam_speech_bubble.getLayoutParams())).height = ViewGroup.LayoutParams.WRAP_CONTENT;

        int speech_size = LayoutUtils.getHeight(37);
        m_txt_part1_exam_speech.setTextSize(TypedValue.COMPLEX_UNIT_PX, speech_size);
        m_txt_part1_exam_speech.setTextColor(getResources().getColor(R.color.part3_pink));
        m_txt_part1_exam_speech.setShadowLayer(0, 0, 0, getResources().getColor(R.color.shadowColor));

        LayoutUtils.setSize(m_img_part1_exam_student, 186, 39, true);
        LayoutUtils.setMargin(m_img_part1_exam_student, 0, 10, 60, 10, true);
        // The variable is reused for the student image's right margin, now 10% of the width (108
        // px on a 1080 px screen), which overrides the right margin that setMargin set just above.
        leftMarginOfExaminer = (int) (devicdWidth * 0.1);
        ((ViewGroup.MarginLayoutParams) (m_img_part1_exam_student.getLayoutParams())).rightMargin = leftMarginOfExaminer;

        // The width line after this call replaces the width set here, leaving the row as wide as
        // the speech bubble.
        LayoutUtils.setSize(m_lay_part1_exam_student, 750, 350, true);
        ((ViewGroup.MarginLayoutParams) (m_lay_part1_exam_student.getLayoutParams())).width = sbWidth;
        LayoutUtils.setMargin(m_lay_part1_exam_student, 0, 0, 0, 135, true);

        LayoutUtils.setSize(m_lay_part1_exam_recording, 320, 320, true);
        LayoutUtils.setSize(m_lay_part1_exam_recording_inner, 300, 300, true);
        LayoutUtils.setSize(m_img_part1_exam_recording_str, 155, 37, true);
        LayoutUtils.setMargin(m_img_part1_exam_recording_str, 0, 0, 0, 5, true);
        LayoutUtils.setSize(m_img_part1_exam_recording, 119, 58, true);

        m_txt_part1_exam_timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, speech_size);
        m_txt_part1_exam_timer.setShadowLayer(0, 0, 0, getResources().getColor(R.color.shadowColor));
        m_txt_part1_exam_timer.setText(DateFormat.format("mm:ss", 0));

        LayoutUtils.setSize(m_lay_part1_exam_big_timer, 320, 320, true);
        LayoutUtils.setSize(m_img_part1_exam_recommend_time, 260, 81, true);
        LayoutUtils.setMargin(m_img_part1_exam_recommend_time, 0, 0, 0, 25, true);

        int bigTimerTextSize = LayoutUtils.getHeight(170);
        m_txt_part1_exam_big_timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTimerTextSize);
        m_txt_part1_exam_big_timer.setShadowLayer(1, 2, 2, getResources().getColor(R.color.shadowColor));
        m_txt_part1_exam_big_timer.setTextColor(getResources().getColor(R.color.white));

        m_txt_part1_exam_topic_subject.setText(title);
    }

    /**
     * Shows the prompt, then after m_readTime plays first_audio; completionListener_1 continues
     * with play2. When the stored BACK_FLAG is anything but 0 the method does nothing, so no audio
     * plays and no recording starts.
     */
    protected void play1(){
        int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
        if (backFlag == 0) {
            m_txt_part1_exam_speech.setText(getResources().getString(R.string.part2_fq_String));
            m_txt_part1_exam_big_timer.setText("");

            // A 1 ms CountDownTimer delivers onFinish through the main-thread message queue, so
            // controlMargin runs after this method returns, with the new speech text already set.
            new CountDownTimer(1, 1) {
                public void onTick(long millisUntilFinish) {
                }

                public void onFinish() {
                    controlMargin(m_txt_part1_exam_speech);
                }
            }.start();

            // Stored in m_delayTimer, replacing the handle from onCreateView, so the cleanup in
            // the base fragment sees this pending timer.
            m_delayTimer = new CountDownTimer(m_readTime, 1000) {
                public void onTick(long millisUntilFinish) {
                }

                public void onFinish() {
                    m = new MediaPlayer();
                    try {
                        String name = first_audio;
                        // openFd returns a descriptor into the APK with an offset and length,
                        // which setDataSource needs in order to play only this asset's bytes, and
                        // openFd throws for assets stored compressed. The descriptor may be closed
                        // once setDataSource returns. Any failure lands in the catch, which only
                        // shows a toast; since no completion then fires, the chain stops there.
                        AssetFileDescriptor playfilepd = mActivity.getAssets().openFd(name);
                        m.setDataSource(playfilepd.getFileDescriptor(), playfilepd.getStartOffset(), playfilepd.getLength());
                        playfilepd.close();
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
     * Runs when first_audio ends: it calls ReleaseMediaPlayer on the finished player before play2
     * assigns a new one to m.
     */
    MediaPlayer.OnCompletionListener completionListener_1 = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            ReleaseMediaPlayer();
            play2();
        }
    };

    /**
     * Same steps as play1 but with the question text and audio from the arguments, and
     * completionListener_3 hands off to ThirdSentence to record the answer. It too does nothing
     * unless BACK_FLAG is 0.
     */
    protected void play2() {

        int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
        if (backFlag == 0) {
            m_txt_part1_exam_speech.setText(sentence.get(0));
            new CountDownTimer(1, 1) {
                public void onTick(long millisUntilFinish) {
                }

                public void onFinish() {
                    controlMargin(m_txt_part1_exam_speech);
                }
            }.start();

            m_delayTimer = new CountDownTimer(m_readTime, 1000) {
                public void onTick(long millisUntilFinish) {
                }

                public void onFinish() {
                    m = new MediaPlayer();
                    try {
                        String name = audio.get(0);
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
            }.start();
        }
    }

    /**
     * Starts the recorder, the 20 s background sweep and the tick timer together. The timer's
     * final run stops this recorder, so m_mediaRecorder has to stay set until then.
     */
    protected void ThirdSentence() {
            String filename = m_rec_file_prefix + "_fq";
            m_mediaRecorder = new mediaRecorder(mActivity);
            m_mediaRecorder.startRecording(filename);
            startAnimation(timeDuration3);
            startTimer3();
    }

    /**
     * Schedules mTask3 to run at once and then every 1000 ms on the Timer's own thread, which is
     * why every view change inside it is posted with runOnUiThread.
     */
    private void startTimer3() {
        flag = true;
        mTask3 = new TimerTask() {
            public void run() {
                // getActivity() returns null once the fragment is detached, so runs after that do
                // nothing; flag likewise blocks runs after the end or after onDestroy.
                if (!flag || getActivity() == null)
                    return;
                // m_time is decremented by performTick on the main thread. Starting at 20, the
                // runs at 0 through 20 s post ticks, and the first run after a tick has left it at
                // -1 ends the recording.
                if (m_time < 0) {
                    // Cancelling stops later runs, but this run still posts the final UI work
                    // below.
                    mTimer3.cancel();
                    flag = false;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        // On the main thread: stop the recorder, pass its file name to the
                        // activity, reset the visuals, then navigate. The file name is read only
                        // after stopRecording.
                        m_mediaRecorder.stopRecording();
                        String recfilename = m_mediaRecorder.getRecFileName();
                        mActivity.pushRecFileName(recfilename);
                        stopAnimation();
                        mActivity.gotoCongratulation();
                        }
                    });
                } else {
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
     * Clears the flag and cancels the timer so no further ticks are scheduled after destruction,
     * and stops a recording still running. A run already in progress still finishes.
     */
    public void onDestroy() {
        super.onDestroy();
        flag = false;
        if (mTimer3 != null) {
            mTimer3.cancel();
        }
        // Calls the inherited stopRecording even when ThirdSentence never started a recording.
        stopRecording();
    }
    /**
     * Updates both timers once a second. The small timer shows elapsed time as zero-padded mm:ss,
     * e.g. 65 s gives min 1, second 5 and "01:05", while the big timer shows the remaining seconds
     * from m_time. The m_time >= 0 check skips a tick posted after the count has run out.
     */
    protected void performTick() {
        if (m_time >= 0) {
            int min = m_timeForRedTimer / 60;
            int second = m_timeForRedTimer % 60;
            String strSecond = null;
            if (second < 10){
                strSecond = "0" + String.valueOf(second);
            }
            else{
                strSecond = String.valueOf(second);
            }

            String strMin = null;
            if (min < 10){
                strMin = "0" + String.valueOf(min);
            }
            else{
                strMin = String.valueOf(min);
            }
            strMin += ":" + strSecond;

            m_txt_part1_exam_timer.setText(strMin);
            m_timeForRedTimer += 1;
            // A fresh animation is loaded and attached on each tick so the big number animates
            // every second.
            m_animBigTimer = AnimationUtils.loadAnimation(mActivity, R.anim.anim_big_time);
            m_txt_part1_exam_big_timer.setAnimation(m_animBigTimer);
            String time = String.valueOf(m_time);
            m_txt_part1_exam_big_timer.setText(time);
            m_time--;
        }
    }

    /**
     * Empty; the countdown is driven by mTimer3, not by chronometer ticks.
     */
    @Override
    public void onChronometerTick(Chronometer chronometer) {

    }

    /**
     * Resets elapsed seconds, shows the background switcher and gives its in/out slides a length
     * of duration ms. Loading the red image then slides it in over the whole answer window (20000
     * ms from ThirdSentence).
     */
    private void startAnimation(long duration) {
        m_timeForRedTimer = 0;
        m_img_background.setVisibility(View.VISIBLE);
        in_top = AnimationUtils.loadAnimation(mActivity, R.anim.anim_slide_in_top_linear);
        out_bottom = AnimationUtils.loadAnimation(mActivity, R.anim.anim_slide_out_bottom_linear);

        in_top.setDuration(duration);
        out_bottom.setDuration(duration);

        m_img_background.setInAnimation(in_top);
        m_img_background.setOutAnimation(out_bottom);
        m_img_background.setImageResource(R.drawable.background_red);
        m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_str_anim);
        // getBackground is cast to AnimationDrawable, so recording_str_anim and record_bar_anim
        // must be frame-animation drawables or the cast throws.
        m_recording_str_anim = (AnimationDrawable) m_img_part1_exam_recording_str.getBackground();

        m_recording_str_anim.start();

        m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar_anim);
        m_recording_bar_anim = (AnimationDrawable) m_img_part1_exam_recording.getBackground();
        m_recording_bar_anim.start();
    }
    /**
     * Clears the in/out animations before setting the pink image so the switch happens without a
     * slide, then hides the switcher and returns both recording indicators to their static frames.
     */
    private void stopAnimation(){
        m_img_background.setInAnimation(null);
        m_img_background.setOutAnimation(null);
        m_img_background.setImageResource(R.drawable.background_pink);
        m_img_background.setVisibility(View.INVISIBLE);
        m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_0);
        m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar00000);
    }
    /**
     * Runs when the question audio ends: it releases the player and moves on to recording the
     * answer.
     */
    MediaPlayer.OnCompletionListener completionListener_3 = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            ReleaseMediaPlayer();
            ThirdSentence();
        }
    };
}
