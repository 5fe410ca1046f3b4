/*
 * Runs the Part 2 preparation screen. It reads a title, a subject, three sentences and one audio
 * asset name from the fragment arguments, then sizes the views for the device. About three seconds
 * later it shows the subject and plays the topic audio. When that audio completes, a slide
 * animation, a book animation and a one-second java.util.Timer countdown start together. Once the
 * shared counter m_time drops below zero, the timer cancels itself, the animations stop and the
 * activity is asked to move on to the teacher talking fragment.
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
import android.view.ViewGroup.MarginLayoutParams;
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
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers as a Chronometer tick listener, but the countdown is driven by mTimer and performTick,
 * not by the Chronometer's own ticking.
 */
public class Part2_PrepareFragment extends  Part2_BaseFragment implements Chronometer.OnChronometerTickListener {
    public Part2_PrepareFragment() {
    }

    /**
     * Argument keys. onCreateView reads TITLE_STRING, SUBJECT, the three sentence keys and AUDIO1
     * from getArguments().
     */
    public static String TITLE_STRING = "title";
    public static String SUBJECT = "subject";
    public static String FIRST_SENTENCE = "first_sentence";
    public static String SECOND_SENTENCE = "second_sentence";
    public static String THIRD_SENTENCE = "third_sentence";
    public static String AUDIO1 = "audio1";
    public static String AUDIO2 = "audio2";
    public static String AUDIO3 = "audio3";
    /**
     * mTimer runs mTask on a background thread once per second. It is cancelled either when the
     * countdown ends or in onDestroy.
     */
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * sentence always gets exactly three entries, in argument order. An entry is null if its key
     * is absent from the Bundle.
     */
    String title; String subject; ArrayList<String> sentence;
    /**
     * Holds a single asset name, and play1 reads index 0.
     */
    ArrayList<String> audio;

    RelativeLayout m_part1_holding_container;
    ImageSwitcher m_img_background;
    ImageView m_img_exam_title;
    TextView m_txt_part1_exam_topic_subject;
    ImageView m_img_examiner;
    RelativeLayout m_lay_part1_exam_speech_bubble;
    TextView m_txt_part1_exam_speech;
    LinearLayout m_lay_part1_exam_student;
    RelativeLayout m_lay_part1_exam_recording;
    ImageView m_part2_prepare_book;
    RelativeLayout m_lay_part1_exam_big_timer;
    Chronometer m_txt_part1_exam_big_timer;
    ImageView m_img_part1_exam_recommend_time;
    ListView m_part2_prepare_listview_subject;
    ImageView m_part2_prepare_text;

    Animation in_top;
    Animation out_bottom;
    /**
     * Preparation length in seconds, which also serves as the live counter that performTick
     * decrements. From 60 the screen shows 60 down to 0 (61 ticks), and the next timer run sees -1
     * and ends the countdown.
     */
    int m_time = 60;
    Animation m_animBigTimer;
    AnimationDrawable m_book_anim;

    audioRecorder recorder;
    part2ListAdatper m_listAdapter;



    /**
     * Overwritten in FirstSentence with m_time * 1000, so with the default it becomes 60000 ms.
     */
    long timeDuration1 = 10 * 1000;
    String m_rec_file_prefix = "part2_temp";   // temp audio record file prefix
    long m_readTime = 1 * 1000;   // delay before the topic audio starts
    /**
     * The countdown is reached only through this listener, so preparation time starts only after
     * the topic audio has played to the end.
     */
    MediaPlayer.OnCompletionListener completionListener_1 =  new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            ReleaseMediaPlayer();
            FirstSentence();
        }
    };



    /**
     * getArguments() must be non-null here. findView has to run before initData, layoutControl and
     * initView, because all three dereference the view fields it fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        sentence = new ArrayList<>();
        audio = new ArrayList<>();
        title = getArguments().getString(TITLE_STRING);
        subject = getArguments().getString(SUBJECT);
        sentence.add(getArguments().getString(FIRST_SENTENCE));
        sentence.add(getArguments().getString(SECOND_SENTENCE));
        sentence.add(getArguments().getString(THIRD_SENTENCE));
        audio.add(getArguments().getString(AUDIO1));

        mViewRoot = inflater.inflate(R.layout.part2_prepare_fragment_layout, container, false);
        findView();
        initData();
        layoutControl();
        initView();

        // Only onFinish matters. Three seconds after the view is created it calls play1, and play1
        // then reuses m_delayTimer for its own delay.
        m_delayTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                play1();
            }
        }.start();

        return mViewRoot;

    }

    protected void initData()
    {
        // The adapter is built from the three sentences in the order they were read.
        m_listAdapter = new part2ListAdatper(mActivity, sentence,  true);
        m_part2_prepare_listview_subject.setAdapter(m_listAdapter);
        m_part2_prepare_listview_subject.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the selected state so that a tapped row does not stay highlighted.
                view.setSelected(false);


            }
        });
        recorder = new audioRecorder(mActivity);
    }


    /**
     * Shows the title and puts the book on its first still frame until startAnimation swaps in the
     * animated drawable.
     */
    protected void initView()
    {
        this.m_txt_part1_exam_topic_subject.setText(title);
        this.m_part2_prepare_book.setBackgroundResource(R.drawable.book_anim_00000);
    }

    /**
     * Each cast must match the view type used in part2_prepare_fragment_layout, or a
     * ClassCastException is thrown when the view is created.
     */
    protected void findView()
    {
        m_part1_holding_container = (RelativeLayout) mViewRoot.findViewById(R.id.part1_holding_container);
        m_img_background = (ImageSwitcher) mViewRoot.findViewById(R.id.img_background);
        m_img_exam_title = (ImageView) mViewRoot.findViewById(R.id.img_exam_title);
        m_txt_part1_exam_topic_subject = (TextView) mViewRoot.findViewById(R.id.txt_part1_exam_topic_subject);
        m_img_examiner = (ImageView) mViewRoot.findViewById(R.id.img_examiner);
        m_lay_part1_exam_speech_bubble = (RelativeLayout) mViewRoot.findViewById(R.id.lay_part1_exam_speech_bubble);
        m_txt_part1_exam_speech = (TextView)mViewRoot.findViewById(R.id.txt_part1_exam_speech);
        m_lay_part1_exam_student = (LinearLayout) mViewRoot.findViewById(R.id.lay_part1_exam_student);
        m_lay_part1_exam_recording = (RelativeLayout) mViewRoot.findViewById(R.id.lay_part1_exam_recording);
        m_part2_prepare_book = (ImageView) mViewRoot.findViewById(R.id.img_part2_book);
        m_lay_part1_exam_big_timer = (RelativeLayout) mViewRoot.findViewById(R.id.lay_part1_exam_big_timer);
        m_txt_part1_exam_big_timer = (Chronometer) mViewRoot.findViewById(R.id.txt_part1_exam_big_timer);
        m_img_part1_exam_recommend_time = (ImageView) mViewRoot.findViewById(R.id.img_part1_exam_recommend_time);
        m_part2_prepare_listview_subject = (ListView) mViewRoot.findViewById(R.id.part2_listview_subject);
        m_part2_prepare_text = (ImageView) mViewRoot.findViewById(R.id.img_part2_prepare_text);
    }
    /**
     * Most views get fixed design sizes through LayoutUtils. A few are derived from the real
     * device size; on a 1080-pixel-wide screen the examiner margin is 108 px and the bubble width
     * is 972 px.
     */
    protected void layoutControl()
    {
        int devicdWidth = ScreenAdapter.getDeviceWidth();
        int deviceHeight = ScreenAdapter.getDeviceHeight();

        ((MarginLayoutParams) m_img_background.getLayoutParams()).width = devicdWidth;
        ((MarginLayoutParams) m_img_background.getLayoutParams()).height = deviceHeight;

        // An ImageSwitcher needs two child views to alternate between. setImageResource later
        // loads the image into the hidden child and switches to it.
        ImageView imageView1 = new ImageView(mActivity);
        ImageView imageView2 = new ImageView(mActivity);

        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);

        m_img_background.addView(imageView1);
        m_img_background.addView(imageView2);
        LayoutUtils.setSize(m_img_exam_title, 391, 96, true);
        LayoutUtils.setMargin(m_img_exam_title, 0, 60, 0, 0, true);

        //// topic subject size and margin
        int topic_subject_size = LayoutUtils.getHeight(47);
        // The size is applied in raw pixels (COMPLEX_UNIT_PX), so the value from
        // LayoutUtils.getHeight is not scaled by density a second time.
        m_txt_part1_exam_topic_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, topic_subject_size);
        m_txt_part1_exam_topic_subject.setShadowLayer(1.0f, 2.0f, 1.0f, mActivity.getResources().getColor(R.color.shadowColor));
        LayoutUtils.setMargin(m_txt_part1_exam_topic_subject, 0, 5, 0, 0, true);


        LayoutUtils.setSize(m_img_examiner, 167, 38, true);
        // The left margin is assigned after setMargin so that it overrides whatever left value
        // setMargin wrote.
        int MarginOfExaminer = (int)(devicdWidth*0.1);
        LayoutUtils.setMargin(m_img_examiner, 0, 0, 0, 8, true);
        ((MarginLayoutParams) m_img_examiner.getLayoutParams()).leftMargin = MarginOfExaminer;

        // 90 percent of the device width, shared by the speech bubble and the student layout.
        int sbWidth = (int)(devicdWidth*0.9);
        ((MarginLayoutParams) m_lay_part1_exam_speech_bubble.getLayoutParams()).width = sbWidth;
        ((MarginLayoutParams)m_lay_part1_exam_speech_bubble.getLayoutParams()).height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int  speech_size = LayoutUtils.getHeight(37);
        m_txt_part1_exam_speech.setTextSize(TypedValue.COMPLEX_UNIT_PX, speech_size);
        m_txt_part1_exam_speech.setTextColor(getResources().getColor(R.color.part2_blue));
        m_txt_part1_exam_speech.setShadowLayer(0.0f, 0.0f, 0.0f, mActivity.getResources().getColor(R.color.shadowColor));

        // The width from this setSize call is replaced two lines later by sbWidth; only the height
        // and margins survive.
        LayoutUtils.setSize(m_lay_part1_exam_student, 750, 300, true);
        LayoutUtils.setMargin(m_lay_part1_exam_student, 0, 0, 0, 155, true);
        ((MarginLayoutParams)m_lay_part1_exam_student.getLayoutParams()).width = sbWidth;

        LayoutUtils.setSize(m_lay_part1_exam_recording, 320, 320, true);

        LayoutUtils.setSize(m_part2_prepare_book, 318, 227, true);

        LayoutUtils.setSize(m_lay_part1_exam_big_timer, 320, 320, true);

        LayoutUtils.setSize(m_img_part1_exam_recommend_time, 260, 81, true);

        LayoutUtils.setMargin(m_img_part1_exam_recommend_time, 0, 0, 0, 37, true);
        LayoutUtils.setMargin(m_txt_part1_exam_big_timer, 0, 0, 0, 20, true);

        // timer size
        int bigTimerTextSize = LayoutUtils.getHeight(150);
        m_txt_part1_exam_big_timer.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTimerTextSize);
        m_txt_part1_exam_big_timer.setShadowLayer(1.0f, 2.0f, 2.0f, mActivity.getResources().getColor(R.color.shadowColor));
        m_txt_part1_exam_big_timer.setTextColor(getResources().getColor(R.color.white));
        // Formats epoch 0 with the seconds pattern "s", so the timer starts by showing "0".
        m_txt_part1_exam_big_timer.setText(DateFormat.format("s", 0));

        // On a 1920-pixel-high screen the list is 422 px tall, and on a 1080-pixel-wide screen it
        // is 972 px wide.
        int listHeight = (int) (ScreenAdapter.getDeviceHeight() * 0.22);
        int listWidth = (int) (ScreenAdapter.getDeviceWidth() * 0.9);
        LayoutUtils.setSize(m_part2_prepare_listview_subject, listWidth, listHeight, false);
        LayoutUtils.setMargin(m_part2_prepare_listview_subject, 0, 5, 0, 0, true);
        LayoutUtils.setSize(m_part2_prepare_text, 408, 34, true);
        LayoutUtils.setMargin(m_part2_prepare_text, 0, 15, 0, 15, true);

    }

    /**
     * Proceeds only when the BACK_FLAG preference is 0, its default. With any other value no audio
     * plays and the countdown never starts.
     */
    protected void play1()
    {
        int backFlag = DataUtils.getPreference("BACK_FLAG", 0);

        if (backFlag == 0)
        {
            // Blanks the timer while the examiner's subject text is shown.
            this.m_txt_part1_exam_big_timer.setText("");
            this.m_txt_part1_exam_speech.setText(subject);
            // With m_readTime at 1000 ms and a 1000 ms interval, the empty onTick does no work.
            // onFinish fires about one second later.
            m_delayTimer = new CountDownTimer(m_readTime, 1000) {
                @Override
                public void onTick(long millisUntilFinish) {

                }

                @Override
                public void onFinish() {
                    // m is the player field that ReleaseMediaPlayer uses in the completion
                    // listener.
                    m = new MediaPlayer();
                   try
                   {
                      String name = audio.get(0);
                      // openFd addresses the file inside the packaged assets, so the player is
                      // given the start offset and length rather than the whole descriptor.
                      AssetFileDescriptor descriptor = mActivity.getAssets().openFd(name);
                       m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                       descriptor.close();
                       // The listener is attached before prepare and start so that the end of
                       // playback is never missed.
                       m.setOnCompletionListener(completionListener_1);
                       m.prepare();
                       m.start();
                   }
                   catch(Exception ex)
                   {
                       // On any failure the exception text is shown to the user. Because
                       // completionListener_1 never fires in that case, the countdown does not
                       // begin.
                       Toast.makeText(mActivity, ex.toString(), Toast.LENGTH_LONG).show();
                   }
                }
            }.start();
        }
    }

    protected void FirstSentence()
    {
        // The long literal makes the multiplication run in long arithmetic. The result gives the
        // background slide animation the same length as the countdown.
        timeDuration1 = m_time * 1000L;    // preparation time in ms
        startAnimation(timeDuration1);
        startTimer();

    }

    /**
     * The check on m_time runs on the timer thread, while the decrement runs on the UI thread
     * through performTick. If the fragment has no activity, the tick is skipped and m_time stays
     * unchanged, so the timer keeps running until onDestroy cancels it.
     */
    private void startTimer() {
        mTask = new TimerTask() {
            @Override
            public void run() {
                if (m_time < 0) {
                    // The timer is cancelled even when the activity is gone, but the navigation
                    // below only happens while the activity is attached.
                    mTimer.cancel();
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                stopAnimation();
                                mActivity.gotoTeacherTalkingFragment();
                            }
                        });

                } else
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {

                        public void run() {
                            performTick();
                        }
                    });

            }

        };

        mTimer = new Timer();
        // The first run happens immediately, then one run every 1000 ms.
        mTimer.schedule(mTask, 0, 1000);
    }



    /**
     * Cancelling here stops tasks from posting UI work after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
    }


    /**
     * The guard keeps the display from going below 0 if an extra posted tick runs after the
     * counter reaches -1. The animation is reloaded on each tick so that it replays for every new
     * number.
     */
    protected void performTick() {
        if (m_time >= 0) {
            m_animBigTimer = AnimationUtils.loadAnimation(mActivity, R.anim.anim_big_time);
            m_txt_part1_exam_big_timer.setAnimation(m_animBigTimer);
            String time = String.valueOf(m_time);

            m_txt_part1_exam_big_timer.setText(time);
            // Decrementing after the display means 60 is shown first. After "0" the counter
            // becomes -1, which the next timer run treats as the end.
            m_time--;
        }
    }

    private void startAnimation(long duration) {
        m_img_background.setVisibility(View.VISIBLE);
        in_top = AnimationUtils.loadAnimation(mActivity, R.anim.anim_slide_in_top_linear);
        out_bottom = AnimationUtils.loadAnimation(mActivity, R.anim.anim_slide_out_bottom_linear);
        // Both slide animations last the full countdown, so the red background moves across the
        // whole preparation period.
        in_top.setDuration(duration);
        out_bottom.setDuration(duration);
        m_img_background.setInAnimation(in_top);
        m_img_background.setOutAnimation(out_bottom);
        m_img_background.setImageResource(R.drawable.background_red);
        m_animBigTimer = AnimationUtils.loadAnimation(mActivity, R.anim.anim_big_time);
        m_txt_part1_exam_big_timer.setAnimation(m_animBigTimer);
        this.m_part2_prepare_book.setBackgroundResource(R.drawable.book_anim);
        // The cast needs book_anim to be an animation-list drawable. The frames start cycling
        // immediately.
        this.m_book_anim = (AnimationDrawable) this.m_part2_prepare_book.getBackground();
        this.m_book_anim.start();

    }

    private void stopAnimation() {

        // Animations are cleared before the image swap, so the switch back to blue happens at once
        // instead of sliding.
        m_img_background.setInAnimation(null);
        m_img_background.setOutAnimation(null);
        m_img_background.setImageResource(R.drawable.part2_background_blue);
        m_img_background.setVisibility(View.INVISIBLE);
        // Replacing the background with the still first frame takes the animated drawable off the
        // book.
        this.m_part2_prepare_book.setBackgroundResource(R.drawable.book_anim_00000);
    }


}
