/*
 * Runs the third speaking part as a sequence of fragments in one container: an introduction, a
 * holding screen, up to two discussion rounds, a follow-up question, then a move to the
 * congratulation screen. Each goto method builds a fragment with arguments and swaps it into the
 * container. Topic rows are loaded from the database on every resume into parallel lists.
 * gotoDiscusion1Fragment picks a row index and round, and gotoFollowingUp reuses that index, so
 * the discussion must come first. Recording names collected through pushRecFileName are combined
 * when the part ends, and the left button or back key opens a confirm dialog whose "Yes" returns
 * to the main screen.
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
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obberex.lite.miniielts.DBhelper.DataBaseHelper;
import com.obberex.lite.miniielts.Dialog.confirm_dialog;
import com.obberex.lite.miniielts.Part2Fragment.Part2_HoldingFragment;
import com.obberex.lite.miniielts.Part3Fragment.Part3_BaseFragment;
import com.obberex.lite.miniielts.Part3Fragment.Part3_FollowingUpFragement;
import com.obberex.lite.miniielts.Part3Fragment.Part3_HoldingFragment;
import com.obberex.lite.miniielts.Part3Fragment.Part3_IntroductionFragment;
import com.obberex.lite.miniielts.Part3Fragment.Part3_discusion1Fragment;
import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.common.activity.manager.utils.FileUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Listens for three things: dismissal of the confirm dialog, the result of the audio and storage
 * permission request, and the chronometer ticks that drive the timer text.
 */
public class part3_Activity extends footerActivity implements
        DialogInterface.OnDismissListener,
        ActivityCompat.OnRequestPermissionsResultCallback,
        Chronometer.OnChronometerTickListener {

    RelativeLayout m_background;
    /**
     * Seconds shown on the timer, one per chronometer tick; it is zeroed only in InitData, so a
     * second startTimer call keeps counting.
     */
    int m_timeForRedTimer;
    String m_subject;
    /**
     * Last fragment committed into fragment_container; it is set only when a commit actually
     * happens.
     */
    Fragment runFragement;
    /**
     * Counts calls to gotoDiscusion1Fragment: 1 selects the first topic set, 2 the second, and any
     * later value keeps the strings from the previous round.
     */
    int round = 0;
    DataBaseHelper myDbHelper;
    ArrayList<String> m_fqAudio;
    ArrayList<String> m_fqSentence;

    int ORIGINAL = 1;
    int LITE = 0;

    //version for this app
    int version = ORIGINAL;

    /**
     * All these lists run parallel, one entry per database row, so one index picks matching title,
     * sentences and audio across them.
     */
    ArrayList<String> m_TopicTitleFor1;
    ArrayList<String> m_TopicTitleFor2;
    ArrayList<String> m_firstSentenceFor1;
    ArrayList<String> m_secondSentenceFor1;
    ArrayList<String> m_thirdSentenceFor1;
    ArrayList<String> m_firstAudioFor1;
    ArrayList<String> m_secondAudioeFor1;
    ArrayList<String> m_thirdAudioFor1;
    ArrayList<String> m_firstSentenceFor2;
    ArrayList<String> m_secondSentenceFor2;
    ArrayList<String> m_thirdSentenceFor2;
    ArrayList<String> m_firstAudioFor2;
    ArrayList<String> m_secondAudioeFor2;
    ArrayList<String> m_thirdAudioFor2;
    /**
     * Recording names pushed by fragments and combined in gotoCongratulation; it stays null until
     * the first onResume.
     */
    ArrayList<String> TempRecFile;
    /**
     * Row index into the parallel lists, chosen in gotoDiscusion1Fragment and reused by
     * gotoFollowingUp.
     */
    int m_topic_no;

    /**
     * Title, sentences and audio names of the current round, handed to the discussion fragment.
     */
    String m_fir_string;
    String m_firstSentence1;
    String m_secondSentence1;
    String m_thirdSentence1;
    String m_Audio1;
    String m_Audio2;
    String m_Audio3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part1_activity);
        findView();
        if (findViewById(R.id.fragment_container) != null) {
            // On recreation the fragment manager restores the fragment itself; returning here also
            // skips the permission request below.
            if (savedInstanceState != null) {
                return;
            }
            Part3_IntroductionFragment examIntroductionFragment = new Part3_IntroductionFragment();
            // The intent extras are handed on unchanged to the introduction fragment.
            examIntroductionFragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(runFragement!=null) {
                getSupportFragmentManager().beginTransaction().remove(runFragement);
            }
            transaction.replace(R.id.fragment_container, examIntroductionFragment);
            // commitAllowingStateLoss lets the swap go through even after state was saved, and
            // runFragement changes only when the commit runs.
            if (!isFinishing()) {
                transaction.commitAllowingStateLoss();
                runFragement = examIntroductionFragment;
            }
        }
        requstRecordPermission();
    }

    /**
     * Runs on every resume. The database lists are rebuilt; the timer counter and TempRecFile
     * start afresh only on the first resume, so names pushed before a pause are still combined.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DataUtils.getPreference("language", "");
        // GetDataFromDB runs last, but still within onResume, so the topic lists exist before any
        // fragment can ask for the discussion screen.
        initView();
        layoutControls();
        startAlphaAnimation();
        InitEvent();
        InitData();
        GetDataFromDB();
    }

    protected void findView(){
        super.findViews();
        m_background = (RelativeLayout)findViewById(R.id.background);

    }

    protected void initView() {
        m_background.setBackgroundResource(R.drawable.background_pink);
        m_center_img.setImageResource(R.drawable.part3_circle);
        m_chronometer.setVisibility(View.VISIBLE);

    }

    @Override
    protected void layoutControls() {
        super.layoutControls();

        // The timer text size is a pixel height from LayoutUtils, so setTextSize is told to use
        // pixel units.
        int part1TimeSize = LayoutUtils.getHeight(25);
        m_chronometer.setTextSize(TypedValue.COMPLEX_UNIT_PX, part1TimeSize);
        m_chronometer.setShadowLayer(1, 1, 1, getResources().getColor(R.color.shadowColor));
    }

    protected void startAlphaAnimation() {

    }

    protected void InitData(){
        // Only the first resume starts afresh; a later one keeps the pushed names and the time.
        if (TempRecFile != null) {
            return;
        }
        m_timeForRedTimer = 0;
        TempRecFile = new ArrayList<>();
    }

    @Override
    protected void InitEvent() {
        super.InitEvent();
        // Read once per InitEvent; with the default 0 the fades are instant.
        final int fade_duration = DataUtils.getPreference("button_fade_time", 0);

        // Pressing the left image dims it to 0.3 alpha and opens the confirm dialog, and releasing
        // restores it; returning true consumes the press so ACTION_UP still arrives.
        m_left_img.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_left_img, "alpha",  1f, .3f);
                fadeOut.setDuration(fade_duration);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_left_img, "alpha", .3f, 1f);
                fadeIn.setDuration(fade_duration);

                switch(event.getAction()){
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

        // The centre image only gives the same press feedback and starts no action.
        m_center_img.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_center_img, "alpha",  1f, .3f);
                fadeOut.setDuration(fade_duration);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_center_img, "alpha", .3f, 1f);
                fadeIn.setDuration(fade_duration);

                switch(event.getAction()){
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

    public void gotoHoldingFragment() {

        String audio = "Holding Screen Part3.wav";
        Part3_HoldingFragment newFragment = new Part3_HoldingFragment();
        Bundle args = new Bundle();
        // The holding fragment reads its audio name under the Part2 holding key, so both parts
        // share that argument name.
        args.putString(Part2_HoldingFragment.AUDIO, audio);
        newFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_3000, R.anim.fade_out_3000);
        if(runFragement!=null) {
            getSupportFragmentManager().beginTransaction().remove(runFragement);
        }
        transaction.replace(R.id.fragment_container, newFragment);
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
            runFragement = newFragment;
        }
    }

    public void gotoDiscusion1Fragment() {

        // A stored value of -1 means no topic was set, and then a random row from 0 to 2 is drawn;
        // this runs on every call, so round 2 can land on a different row than round 1.
        m_topic_no = DataUtils.getPreference("problem_for_2_3", -1);

        if(m_topic_no == -1) {
            if("com".equals("original"))
                m_topic_no = getRandom(3);
            else
                m_topic_no = getRandom(3);
        }

        // Out-of-range stored values wrap to row 0, e.g. 5 becomes 0; the database must hold at
        // least m_topic_no+1 rows or get throws.
        if(m_topic_no>=3) m_topic_no=0;
        // First call gives round 1 and reads the For1 lists; the second gives round 2 and reads
        // For2; a third call leaves the fields from round 2.
        round++;
        if(round == 1){

            m_fir_string = m_TopicTitleFor1.get(m_topic_no);
            m_firstSentence1 = m_firstSentenceFor1.get(m_topic_no);
            m_secondSentence1 = m_secondSentenceFor1.get(m_topic_no);
            m_thirdSentence1 = m_thirdSentenceFor1.get(m_topic_no);
            m_Audio1 = m_firstAudioFor1.get(m_topic_no);
            m_Audio2 = m_secondAudioeFor1.get(m_topic_no);
            m_Audio3 = m_thirdAudioFor1.get(m_topic_no);
        }

        else if(round == 2){
            m_fir_string = m_TopicTitleFor2.get(m_topic_no);
            m_firstSentence1 = m_firstSentenceFor2.get(m_topic_no);
            m_secondSentence1 = m_secondSentenceFor2.get(m_topic_no);
            m_thirdSentence1 = m_thirdSentenceFor2.get(m_topic_no);
            m_Audio1 = m_firstAudioFor2.get(m_topic_no);
            m_Audio2 = m_secondAudioeFor2.get(m_topic_no);
            m_Audio3 = m_thirdAudioFor2.get(m_topic_no);
        }

        Part3_discusion1Fragment newFragment = new Part3_discusion1Fragment();
        Bundle args = new Bundle();

        args.putString(Part3_discusion1Fragment.TITLE_STRING, m_fir_string);
        args.putString(Part3_discusion1Fragment.FIRST_SENTENCE, m_firstSentence1);
        args.putString(Part3_discusion1Fragment.SECOND_SENTENCE, m_secondSentence1);
        args.putString(Part3_discusion1Fragment.THIRD_SENTENCE, m_thirdSentence1);
        args.putString(Part3_discusion1Fragment.AUDIO1, m_Audio1);
        args.putString(Part3_discusion1Fragment.AUDIO2, m_Audio2);
        args.putString(Part3_discusion1Fragment.AUDIO3, m_Audio3);
        // The round number goes along so the fragment knows which discussion it is showing.
        args.putInt(Part3_discusion1Fragment.ROUND, round);

        newFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_3000, R.anim.fade_out_3000);
        if(runFragement!=null){
            getSupportFragmentManager().beginTransaction().remove(runFragement);
        }
        transaction.replace(R.id.fragment_container, newFragment);
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
            runFragement = newFragment;
        }

        // This is an activity-level transition, separate from the fragment fade set on the
        // transaction.
        overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_left);
    }

    public void gotoFollowingUp(){

        // Uses the row from the last discussion call; before any such call m_topic_no is 0.
        String firstSentence = m_fqSentence.get(m_topic_no);
        String audio1 = m_fqAudio.get(m_topic_no);

        Part3_FollowingUpFragement newfragment = new Part3_FollowingUpFragement();
        Bundle args = new Bundle();
        args.putString(Part3_FollowingUpFragement.FIRST_SENTENCE,firstSentence);
        args.putString(Part3_FollowingUpFragement.AUDIO1,audio1);
        newfragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_3000,R.anim.fade_out_3000);
        if(runFragement!=null){
            getSupportFragmentManager().beginTransaction().remove(runFragement);
        }
        transaction.replace(R.id.fragment_container,newfragment);

        if(!isFinishing()){
            transaction.commitAllowingStateLoss();
            runFragement = newfragment;
        }
    }

    public void startTimer() {
        // The base is reset to now, but the text comes from m_timeForRedTimer, not from the base.
        m_chronometer.setBase(SystemClock.elapsedRealtime());
        m_chronometer.setOnChronometerTickListener(this);
        m_chronometer.start();
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {

        long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();

        // The counter becomes mm:ss, e.g. 75 gives min 1 and second 15, so "01:15", and 5 gives
        // "00:05". It increments after display, so the first tick shows "00:00".
        int min = m_timeForRedTimer/60;
        int second = m_timeForRedTimer%60;

        String strSecond;
        if(second<10) strSecond = "0"+String.valueOf(second);
        else strSecond = String.valueOf(second);
        String strMin;
        if(min<10) strMin = "0"+String.valueOf(min); else strMin = String.valueOf(min);
        strMin = strMin + ":" + strSecond;
        chronometer.setText(strMin);
        m_timeForRedTimer++;
    }

    protected int getRandom(int range){
        // Returns 0 to range-1 from a fresh Random each call.
        Random r = new Random();
        return r.nextInt(range);
    }

    protected void GetDataFromDB(){
        // The helper is kept in a field so onDestroy can close it.
        myDbHelper = new DataBaseHelper(this);
        Cursor cursorTitles = myDbHelper.getPart2_3();
        // Every call starts new lists, so a resume replaces the rows instead of appending to them.
        m_TopicTitleFor1 = new ArrayList<>();
        m_firstSentenceFor1 = new ArrayList<>();
        m_secondSentenceFor1 = new ArrayList<>();
        m_thirdSentenceFor1 = new ArrayList<>();
        m_firstAudioFor1 = new ArrayList<>();
        m_secondAudioeFor1 = new ArrayList<>();
        m_thirdAudioFor1 = new ArrayList<>();
        m_TopicTitleFor2 = new ArrayList<>();
        m_firstSentenceFor2 = new ArrayList<>();
        m_secondSentenceFor2 = new ArrayList<>();
        m_thirdSentenceFor2 = new ArrayList<>();
        m_firstAudioFor2 = new ArrayList<>();
        m_secondAudioeFor2 = new ArrayList<>();
        m_thirdAudioFor2 = new ArrayList<>();
        m_fqSentence = new ArrayList<>();
        m_fqAudio = new ArrayList<>();
        int i = 0;
        if ( cursorTitles != null ) {
            if (  cursorTitles.moveToFirst() ) {
                do {
                    // Single-digit column suffixes hold the round-1 texts and audio, doubled
                    // digits the round-2 set, and the fq columns the follow-up question.
                    String title1 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_topic_1"));
                    String sentence1_1 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_sentence1"));
                    String sentence2_1 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_sentence2"));
                    String sentence3_1 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_sentence3"));
                    String audio1_1 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_audio1"));
                    String audio2_1 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_audio2"));
                    String audio3_1 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_audio3"));

                    String title2 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_topic_2"));
                    String sentence1_2 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_sentence11"));
                    String sentence2_2 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_sentence22"));
                    String sentence3_2 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_sentence33"));
                    String audio1_2 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_audio11"));
                    String audio2_2 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_audio22"));
                    String audio3_2 = cursorTitles.getString(cursorTitles.getColumnIndex("part3_to_audio33"));

                    String fqSentence = cursorTitles.getString(cursorTitles.getColumnIndex("part3_fq"));
                    String fqAudio = cursorTitles.getString(cursorTitles.getColumnIndex("part3_fq_audio"));

                    // Each row adds to every list in the same pass, which keeps the lists aligned
                    // by index.
                    m_TopicTitleFor1.add(title1);
                    m_firstSentenceFor1.add(sentence1_1);
                    m_secondSentenceFor1.add(sentence2_1);
                    m_thirdSentenceFor1.add(sentence3_1);
                    m_firstAudioFor1.add(audio1_1);
                    m_secondAudioeFor1.add(audio2_1);
                    m_thirdAudioFor1.add(audio3_1);
                    m_TopicTitleFor2.add(title2);
                    m_firstSentenceFor2.add(sentence1_2);
                    m_secondSentenceFor2.add(sentence2_2);
                    m_thirdSentenceFor2.add(sentence3_2);
                    m_firstAudioFor2.add(audio1_2);
                    m_secondAudioeFor2.add(audio2_2);
                    m_thirdAudioFor2.add(audio3_2);
                    m_fqSentence.add(fqSentence);
                    m_fqAudio.add(fqAudio);


                    i++;
                } while (  cursorTitles.moveToNext() );
            }
        }
        cursorTitles.close();
    }

    public void gotoCongratulation() {
        // The timer stops before the recordings are combined.
        m_chronometer.stop();

        String temppath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audio/Xcolta_temp/";
        String rec_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Audio/Recorded/";
        String output = "part3_rec_file_name.amr";

        // Combines the temp files named in TempRecFile, in push order, into one output in the
        // Recorded folder; the last argument is 1024*4 = 4096.
        FileUtils.combinePCMFiles(this, TempRecFile, output, temppath, rec_path, 1024*4);
        // Waits one second with an empty onTick, then opens the congratulation screen and finishes
        // this activity.
        CountDownTimer timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                Bundle bundle = new Bundle();
                MYActivityManager.changeActivity(part3_Activity.this, part3_congratulationActivity.class, bundle, false, null);
                part3_Activity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        };
        timer.start();
    }

    protected void showConfirmDialog() {
        confirm_dialog dialog = new confirm_dialog(this);
        dialog.setOnDismissListener(this);
        // The dialog gets a transparent background, sits at the bottom, and has its dim flag
        // cleared so the exam screen behind stays undimmed.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        dialog.show();

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Any dismissal other than "Yes" just closes the dialog; the container must then hold a
        // Part3_BaseFragment for the cast below.
        confirm_dialog dialog = (confirm_dialog) dialogInterface;
        if (dialog.getName().equals("Yes")) {
            Part3_BaseFragment fragment = (Part3_BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                // Audio playback and recording are stopped before leaving so they do not outlive
                // the screen.
                fragment.stopPlaying();
                fragment.stopRecording();
            }
            // BACK_FLAG is stored as 1 before returning to the main screen.
            DataUtils.savePreference("BACK_FLAG", 1);
            gotoBackPage();
        }
    }

    /**
     * Only valid after the first onResume, since InitData creates TempRecFile.
     */
    public void pushRecFileName (String filename) {
        TempRecFile.add(filename);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bFlag = false;
        // For back the key is not passed to super.onKeyDown; the confirm dialog decides whether to
        // leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmDialog();
            bFlag = false;
        }
        else {
            bFlag = super.onKeyDown(keyCode, event);
        }
        return bFlag;
    }

    private void requstRecordPermission() {
        // Only RECORD_AUDIO is checked, but when it is missing all three permissions are requested
        // under code 100.
        if (!checkRecordPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    private boolean checkRecordPermission() {
        int res = 0;
        String permission = Manifest.permission.RECORD_AUDIO;

        res = checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 100:
                // Only the first result, RECORD_AUDIO, decides which toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "OK. get record permission", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, "Fail to get permission", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void gotoBackPage(){
        Bundle bundle = new Bundle();
        // The activity finishes, then MainActivity starts with an empty bundle and a
        // slide-from-left transition.
        finish();
        MYActivityManager.changeActivity(this, MainActivity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    public void onDestroy() {
        // Closes the helper opened by the last GetDataFromDB call, if any.
        super.onDestroy();
        if (myDbHelper != null)
            myDbHelper.close();
    }
}
