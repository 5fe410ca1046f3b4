/*
 * Runs a three-round speaking exam in one fragment container. It shows an introduction, then an
 * exam fragment for each round, with topics and audio names loaded from the database, and a
 * holding fragment between rounds. After the third round it merges the collected recording file
 * names into one output and opens the completion activity. Shared state is the round counter, the
 * topic lists rebuilt on every resume, the list of recording names and the red-timer second count.
 * GetDataFromDB must fill the lists before gotoFirstFragment reads them, and InitData must create
 * the name list before pushRecFileName is called.
 */
package com.obberex.lite.miniielts;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obberex.lite.miniielts.DBhelper.DataBaseHelper;
import com.obberex.lite.miniielts.Dialog.confirm_dialog;
import com.obberex.lite.miniielts.Part1Fragment.Part1_BaseFragment;
import com.obberex.lite.miniielts.Part1Fragment.Part1_ExamIntroductionFragment;
import com.obberex.lite.miniielts.Part1Fragment.Part1_Exam_Fragment;
import com.obberex.lite.miniielts.Part1Fragment.Part1_HoldingFragment;
import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.common.activity.manager.utils.FileUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as the dismiss listener for its own confirm dialog, the receiver of the permission result,
 * and the tick listener for the inherited chronometer.
 */
public class part1_Activity extends footerActivity implements DialogInterface.OnDismissListener, ActivityCompat.OnRequestPermissionsResultCallback, Chronometer.OnChronometerTickListener
{

    /**
     * Set only when a transaction is committed, that is, when the activity is not finishing.
     */
    Fragment runFragement;
    DataBaseHelper myDbHelper;
    /**
     * Seconds shown on the chronometer; each tick formats the current value and then increments
     * it, so the first tick after a reset shows 00:00.
     */
    int m_timeForRedTimer; //red time
    //for topic title & sentence & audio for random
    ArrayList<String> m_TopicTitleFor1;
    /**
     * The sentence and audio lists share indexes with m_TopicTitleFor1, so one topic_no selects
     * one full topic.
     */
    ArrayList<String> m_firstSentenceFor1;
    ArrayList<String> m_secondSentenceFor1;
    ArrayList<String> m_thirdSentenceFor1;

    /**
     * Holds every cursor row from the third on, and is indexed by the topic_no picked for rounds 2
     * and 3.
     */
    ArrayList<String> m_TopicTitleFor2_3;
    ArrayList<String> m_firstSentenceFor2_3;
    ArrayList<String> m_secondSentenceFor2_3;
    ArrayList<String> m_thirdSentenceFor2_3;

    /**
     * Audio names parallel to the sentence lists, passed to the exam fragment as AUDIO1 to AUDIO3.
     */
    ArrayList<String> m_firstAudioFor1;
    ArrayList<String> m_secondAudioeFor1;
    ArrayList<String> m_thirdAudioFor1;

    ArrayList<String> m_firstAudioFor2_3;
    ArrayList<String> m_secondAudioFor2_3;
    ArrayList<String> m_thirdAudioFor2_3;

    /**
     * Created once by InitData and appended to by pushRecFileName; gotoPlayPage hands it to
     * combinePCMFiles in insertion order.
     */
    ArrayList<String> TempRecFile;//for store record file names

    /**
     * Runs from 1 to 3; gotoHoldingFragment increments it, and it decides which topic lists
     * gotoFirstFragment reads.
     */
    int round = 1;
    /**
     * Reset to 0 by gotoHoldingFragment and sent to the exam fragment as TOPIC_NO.
     */
    int topic = 0;

    FrameLayout m_fragment_container;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.part1_activity);
        // Must follow setContentView, because it looks up views in the inflated layout.
        findView();

        if (findViewById(R.id.fragment_container) != null) {
            // On recreation the fragment manager restores the shown fragment, so the intro is not
            // added again. The permission request and layoutControls below still run first.
            if (savedInstanceState != null) {
                requstRecordPermission();
                layoutControls();
                return;
            }
            Part1_ExamIntroductionFragment examIntroductionFragment = new Part1_ExamIntroductionFragment();
            // The intro fragment receives this activity's intent extras as its arguments.
            examIntroductionFragment.setArguments(getIntent().getExtras());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            if (runFragement != null)
                getSupportFragmentManager().beginTransaction().remove(runFragement);

            transaction.replace(R.id.fragment_container, examIntroductionFragment);
            // commitAllowingStateLoss does not throw if state was already saved; runFragement is
            // only updated when the commit actually happens.
            if (!isFinishing()) {
                transaction.commitAllowingStateLoss();
                runFragement = examIntroductionFragment;
            }
        }
        // layoutControls comes after findView because it styles m_center_img and m_chronometer,
        // which are inherited fields.
        requstRecordPermission();

        layoutControls();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // This runs on every resume, not only once. The topic lists are reloaded each time the
        // activity returns; the red timer and the recorded-file list start afresh only once.
        InitEvent();
        // Listeners are reattached on each resume; the database helper and every topic list are
        // recreated by GetDataFromDB.
        InitData();    //init datafields
        GetDataFromDB();
        startAlphaAnimation();

        DataUtils.getPreference("language", "");
    }

    protected void findView ()
    {
        super.findViews();
        m_fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
    }

    protected void layoutControls () {
        super.layoutControls();
        m_center_img.setImageResource(R.drawable.timer_circle);

        // The text size is a pixel value scaled by LayoutUtils from 25 and applied with
        // COMPLEX_UNIT_PX, so it is not converted again as sp.
        int part1TimeSize = LayoutUtils.getHeight(25);
        m_chronometer.setTextSize(TypedValue.COMPLEX_UNIT_PX, part1TimeSize);
        m_chronometer.setShadowLayer(1, 1, 1, getResources().getColor(R.color.shadowColor));
        m_chronometer.setVisibility(View.VISIBLE);
    }

    /**
     * Empty hook called from onResume; subclasses may override it.
     */
    protected void startAlphaAnimation() {

    }


    protected void InitData()
    {
        // Only the first resume starts afresh; a later one keeps the pushed names and the time.
        if (TempRecFile != null) {
            return;
        }
        m_timeForRedTimer = 0;
        TempRecFile = new ArrayList<String>();
    }

    protected void InitEvent()
    {
        super.InitEvent();

        // Defaults to 0 when the preference is unset, so the fades then take no time.
        final int fade_duration = DataUtils.getPreference("button_fade_time", 0);

        // Pressing fades the left image to 30% opacity and opens the confirm dialog, and releasing
        // restores it. Returning true claims the gesture at ACTION_DOWN, which is what lets
        // ACTION_UP arrive.
        m_left_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fresh animators are built for every touch event; only the one matching the
                // action is started.
                final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_left_img, "alpha", 1f, .3f);
                fadeOut.setDuration(fade_duration);
                final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_left_img, "alpha", .3f, 1f);
                fadeIn.setDuration(fade_duration);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fadeOut.start();
                        showConfirmDialog();
                        break;
                    case MotionEvent.ACTION_UP:
                        fadeIn.start();
                        break;
                }
                return true;
            }
        });

        // The centre image only fades on press and release and triggers no other action.
        m_center_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_center_img, "alpha", 1f, .3f);
                fadeOut.setDuration(fade_duration);
                final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_center_img, "alpha", .3f, 1f);
                fadeIn.setDuration(fade_duration);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fadeOut.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        fadeIn.start();

                       break;
                }
                return true;
            }
        });

    }

    protected void gotoBack() {
    }

    /**
     * Called at the end of a round. After round 3 it leaves for the play page; otherwise it moves
     * to the next round and shows a holding screen. Example: at the end of round 1 the round
     * becomes 2 before the holding fragment appears, so the next gotoFirstFragment reads the round
     * 2/3 lists.
     */
    public void gotoHoldingFragment () {

        // Audio file name passed to the holding fragment under its AUDIO key.
        String audio = "Holding Screen.wav";
        topic = 0;
        if(round == 3) {
            gotoPlayPage();
        } else {
            round ++;
            Part1_HoldingFragment newFragment = new Part1_HoldingFragment();
            Bundle args = new Bundle();
            args.putString(Part1_HoldingFragment.AUDIO, audio);
            newFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        if(runFragement != null)
            getSupportFragmentManager().beginTransaction().remove(runFragement);
        transaction.replace(R.id.fragment_container, newFragment);
        if(!isFinishing()) {
            transaction.commitAllowingStateLoss();
            runFragement = newFragment;


        }
        }

    }

    /**
     * Picks a topic for the current round and shows an exam fragment carrying its title, three
     * sentences and three audio names. Round 1 needs at least two cursor rows, and rounds 2 and 3
     * need at least three more, otherwise get throws IndexOutOfBoundsException.
     */
    public void gotoFirstFragment () {
        // 9 * 1000 = 9000 ms, sent as FRAGMENT_DURATION.
        long duration = 9 * 1000;
        int topic_no = 0;

        String fir_string, firstSentence1, secondSentence1, thirdSentence1;

        String Audio1,Audio2,Audio3;

        if(round == 1) {
            // Round 1 draws either of the first two database rows.
            topic_no = getRandom(2);
            if(topic_no >= 2) {
                topic_no = 0;
            }

            fir_string = m_TopicTitleFor1.get(topic_no);
            firstSentence1 = m_firstSentenceFor1.get(topic_no);
            secondSentence1 = m_secondSentenceFor1.get(topic_no);
            thirdSentence1 = m_thirdSentenceFor1.get(topic_no);

            Audio1 = m_firstAudioFor1.get(topic_no);
            Audio2 = m_secondAudioeFor1.get(topic_no);
            Audio3 = m_thirdAudioFor1.get(topic_no);
        } else {
            // Round 3 redraws until it differs from the topic saved in round 2. Example: if round
            // 2 saved 1, round 3 keeps drawing until it gets 0 or 2.
            if(round == 3) {
                int topic1 = DataUtils.getPreference("part1_topic2_no", 0);
                topic_no = getRandom(3);
                while (topic1 == topic_no) {
                    topic_no = getRandom(3);
                }
            }
            if(round == 2) {
                // Round 2 avoids the topic stored by the previous run. The default 3 lies outside
                // 0..2, so on a first run nothing is excluded. The new pick is saved for round 3.
                topic_no = getRandom(3);
                int topic2 = DataUtils.getPreference("part1_topic2_no", 3);

                while (topic2 == topic_no) {
                    topic_no = getRandom(3);
                }
                DataUtils.savePreference("part1_topic2_no", topic_no);
            }

            fir_string = m_TopicTitleFor2_3.get(topic_no);
            firstSentence1 = m_firstSentenceFor2_3.get(topic_no);
            secondSentence1 = m_secondSentenceFor2_3.get(topic_no);
            thirdSentence1 = m_thirdSentenceFor2_3.get(topic_no);

            Audio1 = m_firstAudioFor2_3.get(topic_no);
            Audio2 = m_secondAudioFor2_3.get(topic_no);
            Audio3 = m_thirdAudioFor2_3.get(topic_no);
        }

        Part1_Exam_Fragment newFragment = new Part1_Exam_Fragment();

        Bundle args = new Bundle();

        args.putLong(Part1_Exam_Fragment.FRAGMENT_DURATION, duration);
        args.putString(Part1_Exam_Fragment.TITLE_STRING, fir_string);
        args.putString(Part1_Exam_Fragment.FIRST_SENTENCE, firstSentence1);
        args.putString(Part1_Exam_Fragment.SECOND_SENTENCE, secondSentence1);
        args.putString(Part1_Exam_Fragment.THIRD_SENTENCE, thirdSentence1);
        args.putString(Part1_Exam_Fragment.AUDIO1, Audio1);
        args.putString(Part1_Exam_Fragment.AUDIO2, Audio2);
        args.putString(Part1_Exam_Fragment.AUDIO3, Audio3);

        // Round and topic let the fragment know where it sits in the sequence.
        args.putInt(Part1_Exam_Fragment.ROUND_NO, round);
        args.putInt(Part1_Exam_Fragment.TOPIC_NO, topic);

        newFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        if(runFragement != null)
            getSupportFragmentManager().beginTransaction().remove(runFragement);
        transaction.replace(R.id.fragment_container, newFragment);
        if(!isFinishing()) {
            transaction.commitAllowingStateLoss();
            runFragement = newFragment;
        }
    }


    @Override
    protected void gotoBackPage() {
        // Finishes this activity and opens MainActivity with an empty bundle, sliding in from the
        // left, the reverse of the forward transitions.
        Bundle bundle = new Bundle();
        finish();

        MYActivityManager.changeActivity(this, MainActivity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);

    }

    /**
     * Sets the base to now and registers this activity for ticks. m_timeForRedTimer is not reset
     * here, so the displayed count continues from its last value.
     */
    public void startTimer() {
        m_chronometer.setBase(SystemClock.elapsedRealtime());
        m_chronometer.setOnChronometerTickListener(this);
        m_chronometer.start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        getSupportFragmentManager().beginTransaction().remove(runFragement);

    }

    /**
     * Replaces the chronometer's own text with a minutes:seconds string built from
     * m_timeForRedTimer. Example: at 75 it shows 01:15 and the count becomes 76.
     */
    @Override public void onChronometerTick(Chronometer chronometer) {
        long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();

        int timerMin = m_timeForRedTimer/60;
        int timerSec = m_timeForRedTimer%60;

        String secS = "";
        String minS = "";

        // Pads to two digits; minutes of 100 or more print with three.
        if(timerSec < 10) {
            secS = "0" + String.valueOf(timerSec);
        } else {
            secS = String.valueOf(timerSec);
        }

        if(timerMin < 10) {
            minS = "0" + String.valueOf(timerMin);
        } else {
            minS = String.valueOf(timerMin);
        }

        String timerstring = minS + ":" + secS;

        chronometer.setText(timerstring);
        m_timeForRedTimer++;
    }


    /**
     * Builds a new Random on each call and returns a value from 0 to range - 1; range must be
     * positive, or nextInt throws.
     */
    protected int getRandom (int range)
    {
        Random r = new Random();
        return r.nextInt(range);
    }


	protected void GetDataFromDB()
    {
        // A new helper is made on every call, and GetDataFromDB runs on every resume.
        myDbHelper = new DataBaseHelper(this);

        // Rows are split by position in the cursor, so the query's ordering decides which topics
        // belong to round 1.
        Cursor cursorTitles = myDbHelper.getPart1TopicTile();

        m_TopicTitleFor1 = new ArrayList<String>();
        m_firstSentenceFor1 = new ArrayList<String>();
        m_secondSentenceFor1 = new ArrayList<String>();
        m_thirdSentenceFor1 = new ArrayList<String>();

        m_TopicTitleFor2_3 = new ArrayList<String>();
        m_firstSentenceFor2_3 = new ArrayList<String>();
        m_secondSentenceFor2_3 = new ArrayList<String>();
        m_thirdSentenceFor2_3 = new ArrayList<String>();

        m_firstAudioFor1 = new ArrayList<String>();
        m_secondAudioeFor1 = new ArrayList<String>();
        m_thirdAudioFor1 = new ArrayList<String>();

        m_firstAudioFor2_3 = new ArrayList<String>();
        m_secondAudioFor2_3 = new ArrayList<String>();
        m_thirdAudioFor2_3 = new ArrayList<String>();

        String title, sentence1, sentence2, sentence3, audio1, audio2, audio3;
        int index = 0;
        // With a null or empty cursor every list stays empty, and gotoFirstFragment would then
        // fail on get.
        if (cursorTitles != null) {
            if (cursorTitles.moveToFirst()) {
                do {//bring the title
                    title = cursorTitles.getString(cursorTitles.getColumnIndex("subject"));
                    sentence1 = cursorTitles.getString(cursorTitles.getColumnIndex("sentence1"));
                    sentence2 = cursorTitles.getString(cursorTitles.getColumnIndex("sentence2"));
                    sentence3 = cursorTitles.getString(cursorTitles.getColumnIndex("sentence3"));
                    audio1   = cursorTitles.getString(cursorTitles.getColumnIndex("audio1"));
                    audio2   = cursorTitles.getString(cursorTitles.getColumnIndex("audio2"));
                    audio3   = cursorTitles.getString(cursorTitles.getColumnIndex("audio3"));
                    // the first two rows are round 1 topics, the rest are for rounds 2 and 3
                    if(index < 2) {
                        m_TopicTitleFor1.add(title);
                        m_firstSentenceFor1.add(sentence1);
                        m_secondSentenceFor1.add(sentence2);
                        m_thirdSentenceFor1.add(sentence3);

                        m_firstAudioFor1.add(audio1);
                        m_secondAudioeFor1.add(audio2);
                        m_thirdAudioFor1.add(audio3);
                    } else {
                        m_TopicTitleFor2_3.add(title);
                        m_firstSentenceFor2_3.add(sentence1);
                        m_secondSentenceFor2_3.add(sentence2);
                        m_thirdSentenceFor2_3.add(sentence3);

                        m_firstAudioFor2_3.add(audio1);
                        m_secondAudioFor2_3.add(audio2);
                        m_thirdAudioFor2_3.add(audio3);
                    }
                    index++;
                } while (cursorTitles.moveToNext());
            }
            // The cursor is closed once all rows are copied into the lists.
            cursorTitles.close();
        }
    }

    /**
     * Formats the current time as "MMM dd,yyyy HH:mm" using the Japanese locale for the month
     * text. It has minute resolution, so two calls within the same minute return equal strings.
     */
    protected String generateRecFileName()
    {
        long time = System.currentTimeMillis();

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm", Locale.JAPANESE);
        Date resultdate = new Date(time);
        return sdf.format(resultdate);
    }

    /**
     * Stops the chronometer and merges the recordings listed in TempRecFile from the temp folder
     * into one fixed-name file in the Recorded folder, passing 4 * 1024 = 4096 as the last
     * argument. It then opens the completion activity after one second.
     */
    public void gotoPlayPage() {
        m_chronometer.stop();
        String temppath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audio/Xcolta_temp/";
        String rec_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audio/Recorded/";
        String output = "part1_rec_file_name.amr";
        FileUtils.combinePCMFiles(this, TempRecFile, output, temppath, rec_path, 4 * 1024);


        // With a 1000 ms total and a 1000 ms interval, only onFinish does work, once, after about
        // one second.
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Bundle bundle = new Bundle();
                MYActivityManager.changeActivity(part1_Activity.this, part1_completeActivity.class, bundle, false, null);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

                // Runs after the completion activity is started, so this screen leaves the task.
                finish();
            }
        }.start();


    }


    /**
     * Shows the confirm dialog at the bottom of the screen with a transparent background and no
     * dimming; onDismiss reads the answer.
     */
    protected void showConfirmDialog() {
        confirm_dialog dialog = new confirm_dialog(this);
        dialog.setOnDismissListener(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        // Clears only the dim flag and keeps the window's other flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The cast holds because this listener is only registered on confirm_dialog instances. Any
        // answer other than "Yes" just closes the dialog.
        confirm_dialog dialog = (confirm_dialog)dialogInterface;

        if(dialog.getName().equals("Yes")) {

            // The cast requires the fragment in the container, including the intro and holding
            // fragments, to be a Part1_BaseFragment. Playback and recording are stopped before the
            // activity is left.
            Part1_BaseFragment fragment = (Part1_BaseFragment)this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                fragment.stopPlaying();
                fragment.stopRecording();
            }
            // BACK_FLAG = 1 is stored before MainActivity starts, so it is already set when the
            // next screen opens.
            DataUtils.savePreference("BACK_FLAG", 1);
            gotoBackPage();
        }
    }


    /**
     * Pops entries from the top down and runs pending transactions after each pop, so the next
     * index still refers to an existing entry.
     */
    public void clearBackstack() {
        int size = getSupportFragmentManager().getBackStackEntryCount();
        for(int i = size; i > 0; i--) {
            FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(i-1);
            getSupportFragmentManager().popBackStack(backEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().executePendingTransactions();
        }

    }

    /**
     * Appends in call order, which is the order the files are merged in. TempRecFile must already
     * exist, that is, onResume must have run.
     */
    public void pushRecFileName(String filename) {
        TempRecFile.add(filename);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirm dialog instead of closing the screen, and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmDialog();
            return false;
        } else {
            // Otherwise, handle as normal
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * When microphone access is missing, asks for audio, both storage permissions and internet
     * access together under request code 100.
     */
    private void requstRecordPermission () {

        if(!checkRecordPermission()) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET},
                    100);
        }
    }

    private boolean checkRecordPermission() {
        //自分に与えられた権限を取得する
        int res = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);


        return (res == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Only the first result, which is RECORD_AUDIO in the request order, decides which
                // toast appears.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "OK. get record permission", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, "Fail to get permission", Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
        return;
    }
}
