/*
 * Runs one timed Part 3 discussion round of three examiner questions taken from the fragment
 * arguments; each is shown, its audio clip is played, and a 30-second answer window follows.
 * Control passes from play1 to audio completion, then FirstSentence, startTimer1 and play2, and in
 * the same way through the second and third questions. The last window asks the activity to open
 * the holding or follow-up screen, depending on the round. Each window has a java.util.Timer that
 * fires every second on a background thread and posts performTick to the UI thread.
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

import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Part3_discusion1Fragment extends Part3_BaseFragment implements Chronometer.OnChronometerTickListener {

    /**
     * Elapsed seconds of the current answer window, shown as mm:ss in the small timer; performTick
     * increments it and startAnimation resets it to 0.
     */
    int m_timeForRedTimer;
    Chronometer m_txt_part1_exam_timer;
    public static String TITLE_STRING = "title";
    public static String FIRST_SENTENCE = "first_sentence";
    public static String SECOND_SENTENCE = "second_sentence";
    public static String THIRD_SENTENCE = "third_sentence";
    public static String AUDIO1 = "audio1";
    public static String AUDIO2 = "audio2";
    public static String AUDIO3 = "audio3";
    public static String ROUND = "round";
    private Timer mTimer1;
    private Timer mTimer2;
    private Timer mTimer3;
    private TimerTask mTask1;
    private TimerTask mTask2;
    private TimerTask mTask3;
    /**
     * Read from the ROUND argument; Bundle.getInt yields 0 when the key is absent, so any value
     * other than 1 is handled like the second round.
     */
    int round;

    TextView m_txt_part1_exam_topic_subject;
    ImageView m_img_examiner;
    ImageSwitcher m_img_background;
    RelativeLayout m_part1_holding_container;
    String title;
    ImageView m_img_exam_title;
    RelativeLayout m_lay_part1_exam_speech_bubble;
    TextView m_txt_part1_exam_speech;
    ImageView m_img_part1_exam_student;
    LinearLayout m_lay_part1_exam_student;
    RelativeLayout m_lay_part1_exam_big_timer;
    ImageView m_img_part1_exam_recommend_time;
    Chronometer m_txt_part1_exam_big_timer;
    RelativeLayout m_lay_part1_exam_recording;
    ImageView m_img_part1_exam_recording_str;
    ImageView m_img_part1_exam_recording;
    RelativeLayout m_lay_part1_exam_recording_inner;
    /**
     * Seconds left in the current answer window; performTick decrements it on the UI thread, and
     * each Timer task ends its window once it drops below 0.
     */
    int m_time = 30;
    long m_extraTime = 2000;


    ArrayList<String> sentence;
    ArrayList<String> audio;
    Animation in_top, out_bottom;
    AnimationDrawable m_recording_bar_anim, m_recording_str_anim;
    /**
     * Slide animation durations in milliseconds for the three answer windows, matching the
     * 30-second countdown set in startAnimation.
     */
    long timeDuration1 = 30000, timeDuration2 = 30000, timeDuration3 = 30000;
    Animation m_animBigTimer;


    String m_rec_file_prefix = "part3_temp";
    /**
     * Delay in milliseconds between showing a question's text and starting its audio.
     */
    long m_readTime = 1000;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three sentence and audio arguments are stored by index 0 to 2, and play1, play2 and
        // play3 read these indexes; a missing key stores null, which fails only when that entry is
        // used.
        sentence = new ArrayList<String>();
        audio = new ArrayList<String>();

        sentence.add(getArguments().getString(FIRST_SENTENCE));
        sentence.add(getArguments().getString(SECOND_SENTENCE));
        sentence.add(getArguments().getString(THIRD_SENTENCE));

        audio.add(getArguments().getString(AUDIO1));
        audio.add(getArguments().getString(AUDIO2));
        audio.add(getArguments().getString(AUDIO3));


        title = getArguments().getString(TITLE_STRING);
        round = getArguments().getInt(ROUND);

        // The views must exist before initData, findView, layoutControl and initView run, because
        // findView looks them up in mViewRoot and the later two calls use the fields findView
        // sets.
        mViewRoot = inflater.inflate(R.layout.part1_fragment_layout_exam, container, false);

        initData();
        findView();
        layoutControl();
        initView();

        // Waits two seconds after the view is created before the first question; only round 1 also
        // calls the activity's startTimer.
        m_delayTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if(round == 1) {
                    mActivity.startTimer();
                }
                play1();

            }
        }.start();

        return mViewRoot;
    }

    /**
     * Resets the elapsed counter and picks the recording-name prefix: round 1 gives
     * "part3_temp_one", any other round "part3_temp_two".
     */
    protected void initData() {
        m_timeForRedTimer = 0;
        if(round == 1) {
            m_rec_file_prefix = "part3_temp_one";
        }else {
            m_rec_file_prefix = "part3_temp_two";
        }

    }

    /**
     * Sets the idle state: static recording images that startAnimation later replaces with
     * animations and stopAnimation restores.
     */
    protected void initView() {
        m_img_exam_title.setImageResource(R.drawable.part3_talking_title);

        // talking part
        m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_0);
        m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar00000);
        // pink candidate
        m_img_part1_exam_student.setImageResource(R.drawable.part3_candidate);


    }

    /**
     * Looks up every view used elsewhere in the class, so it must run before layoutControl,
     * initView and any playback step.
     */
    protected void findView() {
        // examiner
        m_part1_holding_container = (RelativeLayout) mViewRoot
                .findViewById(R.id.part1_holding_container);
        m_img_background = (ImageSwitcher) mViewRoot
                .findViewById(R.id.img_background);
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

    /**
     * Sizes views from the device dimensions and LayoutUtils design values, and finally puts the
     * title in the topic text.
     */
    protected void layoutControl() {
        int devicdWidth = ScreenAdapter.getDeviceWidth();
        int deviceHeight = ScreenAdapter.getDeviceHeight();
        ((ViewGroup.MarginLayoutParams) m_img_background.getLayoutParams()).width = devicdWidth;
        ((ViewGroup.MarginLayoutParams) m_img_background.getLayoutParams()).height = deviceHeight;
        // An ImageSwitcher alternates between two child views when its image changes, so two
        // full-size ImageViews are added here before startAnimation sets any image.
        ImageView img_1 = new ImageView(mActivity);
        ImageView img_2 = new ImageView(mActivity);
        img_1.setScaleType(ImageView.ScaleType.FIT_XY);
        img_2.setScaleType(ImageView.ScaleType.FIT_XY);
        m_img_background.addView(img_1);
        m_img_background.addView(img_2);

        // title
        LayoutUtils.setSize(m_img_exam_title, 341, 96, true);
        LayoutUtils.setMargin(m_img_exam_title, 0, 60, 0, 0, true);
        // topic of subject
        int topic_subject_size = LayoutUtils.getHeight(47);
        m_txt_part1_exam_topic_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, topic_subject_size);
        m_txt_part1_exam_topic_subject.setShadowLayer(1, 2, 1, getResources().getColor(R.color.shadowColor));
        LayoutUtils.setMargin(m_txt_part1_exam_topic_subject, 0, 5, 0, 0, true);
        // examiner
        LayoutUtils.setSize(m_img_examiner, 167, 38, true);
        // Eight percent of the width; on a 1080-pixel-wide screen this gives an 86-pixel left
        // margin for the examiner image.
        int leftMarginOfExaminer = (int) (devicdWidth * 0.08);
        LayoutUtils.setMargin(m_img_examiner, 0, 0, 0, 8, true);
        ((ViewGroup.MarginLayoutParams) m_img_examiner.getLayoutParams()).leftMargin = leftMarginOfExaminer;
        // speech bubble
        int sbWidth = (int) (devicdWidth * 0.9);
        ((ViewGroup.MarginLayoutParams) m_lay_part1_exam_speech_bubble.getLayoutParams()).width = sbWidth;
        ((ViewGroup.MarginLayoutParams) m_lay_part1_exam_speech_bubble.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // text in speech bubble
        int speech_size = LayoutUtils.getHeight(37);
        m_txt_part1_exam_speech.setTextSize(TypedValue.COMPLEX_UNIT_PX, speech_size);
        m_txt_part1_exam_speech.setTextColor(getResources().getColor(R.color.part3_pink));
        // image in speech bubble
        LayoutUtils.setSize(m_img_part1_exam_student, 186, 39, true);
        LayoutUtils.setMargin(m_img_part1_exam_student, 0, 10, 60, 10, true);
        // linear layout student
        leftMarginOfExaminer = (int) (devicdWidth * 0.1);
        ((ViewGroup.MarginLayoutParams) m_img_part1_exam_student.getLayoutParams()).rightMargin = leftMarginOfExaminer;

        // setSize runs first, so the width assigned on the next line overrides the width it set
        // and the student row matches the speech bubble.
        LayoutUtils.setSize(m_lay_part1_exam_student, 750, 350, true);
        ((ViewGroup.MarginLayoutParams) m_lay_part1_exam_student.getLayoutParams()).width = sbWidth;
        LayoutUtils.setMargin(m_lay_part1_exam_student, 0, 0, 0, 135, true);

        // recording
        LayoutUtils.setSize(m_lay_part1_exam_recording, 320, 320, true);
        LayoutUtils.setSize(m_lay_part1_exam_recording_inner, 300, 300, true);
        LayoutUtils.setSize(m_img_part1_exam_recording_str, 155, 37, true);
        LayoutUtils.setMargin(m_img_part1_exam_recording_str, 0, 0, 0, 5, true);
        LayoutUtils.setSize(m_img_part1_exam_recording, 119, 58, true);
        m_txt_part1_exam_timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, speech_size);
        m_txt_part1_exam_timer.setText(DateFormat.format("mm:ss", 0));

        // big timer in bottom center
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
     * Shows the first question and plays its audio, but only while the "BACK_FLAG" preference is
     * 0; otherwise nothing is scheduled and the round stops here.
     */
    protected void play1() {
        int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
        if(backFlag == 0) {

            m_txt_part1_exam_big_timer.setText("");
            m_txt_part1_exam_speech.setText(sentence.get(0));

            // A one-millisecond CountDownTimer runs controlMargin later from the main thread's
            // message queue rather than in this call, after the new text has been set.
            new CountDownTimer(1, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    controlMargin(m_txt_part1_exam_speech);
                }
            }.start();

            m_delayTimer = new CountDownTimer(m_readTime, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // If opening or preparing the asset throws, the exception text is shown as a
                    // toast and the completion listener is never set, so the answer window for
                    // this question does not start.
                    m = new MediaPlayer();

                    try {
                        String assetFile = audio.get(0);
                        AssetFileDescriptor afd = mActivity.getAssets().openFd(assetFile);
                        m.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength());
                        // The descriptor can be closed once setDataSource has been given the file
                        // descriptor, offset and length.
                        afd.close();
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
     * Runs when the first clip ends: it calls the base class's ReleaseMediaPlayer and then opens
     * the first answer window.
     */
    MediaPlayer.OnCompletionListener completionListener_1 = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            ReleaseMediaPlayer();
            FirstSentence();
        }
    };

    protected void FirstSentence() {
        String rec_file_1 = m_rec_file_prefix + "_1";
        startAnimation(timeDuration1);
        startTimer1();
    }

    /**
     * Starts a Timer that runs at once and then every second. While m_time is 0 or more, it posts
     * performTick, which shows 30 down to 0 over 31 ticks. On a later tick, once m_time is below
     * 0, it cancels itself and moves on to the second question on the UI thread.
     */
    private void startTimer1() {
        mTask1 = new TimerTask() {

            @Override

            public void run() {
                if (m_time < 0) {
                    mTimer1.cancel();
                    // Timer tasks run off the UI thread and getActivity returns null once the
                    // fragment is detached; in that case the UI step is skipped, and on this
                    // branch the timer is still cancelled.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopAnimation();
                                play2();
                            }
                        });
                    }
                } else {
                    if (getActivity() != null) {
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
        mTimer1 = new Timer();
        mTimer1.schedule(mTask1, 0, 1000);
    }

    /**
     * Stops any answer-window timers still running so their tasks do not keep posting work after
     * the fragment is gone; cancelling a Timer that has already finished has no further effect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
        }
        if (mTimer3 != null) {
            mTimer3.cancel();
        }
    }

    /**
     * Same steps as play1 for the second question, with the same "BACK_FLAG" check. m_readTime is
     * set to 1000 again before the delay starts.
     */
    protected void play2() {
        int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
        if(backFlag == 0) {
            m_txt_part1_exam_big_timer.setText("");
            m_txt_part1_exam_speech.setText(sentence.get(1));
            new CountDownTimer(1, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    controlMargin(m_txt_part1_exam_speech);
                }
            }.start();

            m_readTime = 1000;

            m_delayTimer = new CountDownTimer(m_readTime, 1000) {
                @Override
                public void onTick(long l) {
                }
                @Override
                public void onFinish() {
                    m = new MediaPlayer();
                    try {
                        String assetFile = audio.get(1);
                        AssetFileDescriptor afd = mActivity.getAssets().openFd(assetFile);
                        m.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength());
                        afd.close();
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

    /**
     * Runs when the second clip ends and starts the second answer window in the same way as
     * completionListener_1.
     */
    MediaPlayer.OnCompletionListener completionListener_2 = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            ReleaseMediaPlayer();
            SecondSentence();
        }
    };

    protected void SecondSentence() {
        String rec_file_1 = m_rec_file_prefix + "_2";
        startAnimation(timeDuration2);
        startTimer2();
    }

    /**
     * Same per-second countdown as startTimer1. When the window ends it calls play3 before
     * stopAnimation; play3 only sets text and schedules its audio, so the visuals are still reset
     * before that audio starts.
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
                                play3();
                                stopAnimation();
                            }
                        });
                    }
                } else {
                    if (getActivity() != null) {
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
        mTimer2 = new Timer();
        mTimer2.schedule(mTask2, 0, 1000);
    }

    /**
     * Shows the third question and plays its audio after m_readTime, under the same "BACK_FLAG"
     * check as play1 and play2.
     */
    protected void play3() {
        int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
        if(backFlag == 0) {
            m_txt_part1_exam_big_timer.setText("");
            m_txt_part1_exam_speech.setText(sentence.get(2));
            new CountDownTimer(1, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    controlMargin(m_txt_part1_exam_speech);
                }
            }.start();

            m_delayTimer = new CountDownTimer(m_readTime, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    m = new MediaPlayer();

                    try {
                        String assetFile = audio.get(2);
                        AssetFileDescriptor afd = mActivity.getAssets().openFd(assetFile);
                        m.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength());
                        afd.close();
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
     * Runs when the third clip ends and opens the last answer window.
     */
    MediaPlayer.OnCompletionListener completionListener_3 = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            ReleaseMediaPlayer();
            ThirdSentence();
        }
    };

    protected void ThirdSentence() {
        String rec_file_1 = m_rec_file_prefix + "_3";
        startAnimation(timeDuration3);
        startTimer3();
    }

    /**
     * Same countdown as the first two windows. When it ends, round 1 goes to the holding fragment
     * and any other round goes to the follow-up screen.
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

                                stopAnimation();
                                if(round == 1) {
                                    mActivity.gotoHoldingFragment();
                                }else {
                                    mActivity.gotoFollowingUp();
                                }
                            }
                        });
                    }
                } else {
                    if (getActivity() != null) {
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
        mTimer3 = new Timer();
        mTimer3.schedule(mTask3, 0, 1000);
    }


    /**
     * Does nothing; timer updates come from the Timer tasks calling performTick.
     */
    @Override
    public void onChronometerTick(Chronometer chronometer) {

    }

    /**
     * Runs on the UI thread once per second of a window. The m_time check stops it from counting
     * below -1 if ticks posted by the background thread arrive after the window has ended.
     * Example: at the eleventh tick, m_timeForRedTimer is 10 and m_time is 20, so the small timer
     * shows "00:10", the big timer shows "20", and the counters become 11 and 19.
     */
    protected void performTick() {
        if (m_time >= 0) {
            int min = m_timeForRedTimer / 60;
            int second = m_timeForRedTimer % 60;
            String strSecond = "";
            // Pads single-digit seconds and minutes to two digits; 75 elapsed seconds gives min 1
            // and second 15, shown as "01:15".
            if (second < 10) {
                strSecond = "0" + String.valueOf(second);
            } else {
                strSecond = String.valueOf(second);
            }
            String strMin = "";
            if (min < 10) {
                strMin = "0" + String.valueOf(min);
            } else {
                strMin = String.valueOf(min);
            }
            strMin = strMin + ":" + strSecond;
            m_txt_part1_exam_timer.setText(strMin);
            m_timeForRedTimer++;

            // A fresh animation is loaded on every tick, so the big countdown number animates
            // again each second.
            m_animBigTimer = AnimationUtils.loadAnimation(
                    mActivity, R.anim.anim_big_time);
            m_txt_part1_exam_big_timer.setAnimation(m_animBigTimer);
            String time = String.valueOf(m_time);
            m_txt_part1_exam_big_timer.setText(time);
            m_time--;
        }
    }

    /**
     * Prepares one answer window. The counters are reset here so each question gets its own
     * 30-to-0 countdown and its own elapsed time from 00:00.
     */
    private void startAnimation(long duration) {
        m_timeForRedTimer = 0;
        m_time = 30;
        m_img_background.setVisibility(View.VISIBLE);
        in_top = AnimationUtils.loadAnimation(mActivity, R.anim.anim_slide_in_top_linear);
        out_bottom = AnimationUtils.loadAnimation(mActivity, R.anim.anim_slide_out_bottom_linear);
        // The slide in and slide out run for the whole window, given as duration in milliseconds.
        in_top.setDuration(duration);
        out_bottom.setDuration(duration);

        m_img_background.setInAnimation(in_top);
        m_img_background.setOutAnimation(out_bottom);

        // Setting an image on the ImageSwitcher plays the in and out animations just set, showing
        // the red background.
        m_img_background.setImageResource(R.drawable.background_red);
        m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_str_anim);
        // The AnimationDrawable must be read from the background after setBackgroundResource and
        // then started; it does not play on its own.
        m_recording_str_anim = (AnimationDrawable) m_img_part1_exam_recording_str.getBackground();
        m_recording_str_anim.start();

        m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar_anim);
        m_recording_bar_anim = (AnimationDrawable) m_img_part1_exam_recording.getBackground();
        m_recording_bar_anim.start();

    }


    /**
     * Restores the idle look after a window ends.
     */
    private void stopAnimation() {
        // Animations are cleared first, so switching to the pink image and hiding the switcher
        // happens at once, without the slide.
        m_img_background.setInAnimation(null);
        m_img_background.setOutAnimation(null);

        m_img_background.setImageResource(R.drawable.background_pink);
        m_img_background.setVisibility(View.INVISIBLE);

        m_img_part1_exam_recording_str.setBackgroundResource(R.drawable.recording_0);
        m_img_part1_exam_recording.setBackgroundResource(R.drawable.record_bar00000);
    }

}
