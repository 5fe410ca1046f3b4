/*
 * Swaps a chain of fragments in one container, and each fragment moves the flow on by calling the
 * public goto methods, which pack the topic fields into arguments. onCreate draws a topic index
 * and saves it. Each onResume wires the quit button and reads that topic's row. A chronometer
 * counts the talk time up, and gotoPlayPage merges the names collected in TempRecFile into one
 * file. The quit dialog, opened by the left button or the back key, stops the current fragment's
 * audio before the activity returns to the main screen.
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
import com.obberex.lite.miniielts.Part2Fragment.Part2_BaseFragment;
import com.obberex.lite.miniielts.Part2Fragment.Part2_FollowUpFragment;
import com.obberex.lite.miniielts.Part2Fragment.Part2_HoldingFragment;
import com.obberex.lite.miniielts.Part2Fragment.Part2_IntroductionFragment;
import com.obberex.lite.miniielts.Part2Fragment.Part2_PrepareFragment;
import com.obberex.lite.miniielts.Part2Fragment.Part2_TalkingFragment;
import com.obberex.lite.miniielts.Part2Fragment.Part2_Teacher_TalkingFragment;
import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.Const;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.common.activity.manager.utils.FileUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Hosts the part 2 speaking flow: introduction, holding, the topic card with its preparation,
 * the examiner's text, the talk and the follow-up question. Its topic is one of the first three
 * rows, and its index is stored under Const.PROBLEM_FOR_2_3 for part 3 to discuss.
 */
public class part2_Activity extends footerActivity implements
        DialogInterface.OnDismissListener,
        ActivityCompat.OnRequestPermissionsResultCallback,
        Chronometer.OnChronometerTickListener {

    RelativeLayout m_background;
    DataBaseHelper myDbHelper;
    /**
     * Seconds shown on the chronometer, counted by ticks from 0 rather than read from the
     * chronometer's base.
     */
    int m_timeForRedTimer;
    /**
     * Row index into getPart2_3, from 0 to 2.
     */
    int m_topic_no;

    String m_title, m_subject, m_firstSentence, m_secondSentence, m_thirdSentence, m_audio;
    String m_fqSentence, m_fqAudio;

    /**
     * Temp recording names in the order they were added; null until the first InitData.
     */
    ArrayList<String> TempRecFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses part1's layout, which holds the footer views and the fragment container.
        setContentView(R.layout.part1_activity);
        findView();

        if (findViewById(R.id.fragment_container) != null) {
            // After a restore the fragment manager brings the current fragment back by itself, so
            // no topic is drawn and no introduction is added.
            if (savedInstanceState != null) {
                requstRecordPermission();
                layoutControls();
                return;
            }
            // getRandom(3) gives 0, 1 or 2, matching the first three topic rows. The index is
            // saved so part 3 discusses the same topic.
            m_topic_no = getRandom(3);
            DataUtils.savePreference(Const.PROBLEM_FOR_2_3, m_topic_no);
            // The intent's extras pass straight through as the introduction fragment's arguments.
            replaceFragment(new Part2_IntroductionFragment(), getIntent().getExtras());
        }
        requstRecordPermission();

        layoutControls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These run on every resume, so the touch listener is rebuilt and the topic row is read
        // again each time. GetDataFromDB relies on m_topic_no, which onCreate set before the first
        // resume.
        InitEvent();
        InitData();
        GetDataFromDB();
    }

    protected void findView() {
        super.findViews();
        m_background = (RelativeLayout) findViewById(R.id.background);
    }

    @Override
    protected void layoutControls() {
        super.layoutControls();
        m_background.setBackgroundResource(R.drawable.part2_background_blue);
        m_center_img.setImageResource(R.drawable.timer_circle);

        // With the default 1334 design height, a 2668-pixel-high display gives 25 * 2668 / 1334 =
        // 50 px.
        int part2TimeSize = LayoutUtils.getHeight(25);
        m_chronometer.setTextSize(TypedValue.COMPLEX_UNIT_PX, part2TimeSize);
        m_chronometer.setShadowLayer(1, 1, 1, getResources().getColor(R.color.shadowColor));
        m_chronometer.setVisibility(View.VISIBLE);
    }

    protected void InitData() {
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
        // Read from settings on each InitEvent; a value that was never saved gives 0, which makes
        // both fades instant.
        final int fade_duration = DataUtils.getPreference("button_fade_time", 0);

        m_left_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both animators are built on every touch event, but only the one that matches the
                // action is started.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_left_img, "alpha", 1f, .3f);
                fadeOut.setDuration(fade_duration);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_left_img, "alpha", .3f, 1f);
                fadeIn.setDuration(fade_duration);
                // The dialog opens on the press rather than the release. Returning true claims the
                // gesture, so the later UP event still reaches this listener and fades the image
                // back in.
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
    }

    /**
     * Reads the topic that onCreate chose from the first three rows.
     */
    protected void GetDataFromDB() {
        myDbHelper = new DataBaseHelper(this);
        Cursor cursorTopic = myDbHelper.getPart2_3();
        if (cursorTopic != null) {
            // moveToPosition fails when the table has fewer than m_topic_no + 1 rows; the fields
            // then keep what they held before.
            if (cursorTopic.moveToPosition(m_topic_no)) {
                m_title = cursorTopic.getString(cursorTopic.getColumnIndex("part2_title"));
                m_subject = cursorTopic.getString(cursorTopic.getColumnIndex("part2_subject"));
                m_firstSentence = cursorTopic.getString(cursorTopic.getColumnIndex("part2_sentence1"));
                m_secondSentence = cursorTopic.getString(cursorTopic.getColumnIndex("part2_sentence2"));
                m_thirdSentence = cursorTopic.getString(cursorTopic.getColumnIndex("part2_sentence3"));
                m_audio = cursorTopic.getString(cursorTopic.getColumnIndex("part2_audio"));
                m_fqSentence = cursorTopic.getString(cursorTopic.getColumnIndex("part2_fq"));
                m_fqAudio = cursorTopic.getString(cursorTopic.getColumnIndex("part2_fq_audio"));
            }
            // The values are copied out as Strings first, so closing the cursor here loses
            // nothing.
            cursorTopic.close();
        }
    }

    protected void replaceFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in_3000, R.anim.fade_out_3000);
        transaction.replace(R.id.fragment_container, fragment);
        // No transaction is committed once the activity is finishing, so a late call from a
        // fragment cannot add a screen to a closing activity. commitAllowingStateLoss lets the
        // swap happen even after the state is saved.
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
    }

    public void gotoHoldingFragment() {
        Bundle args = new Bundle();
        // The holding step plays a fixed clip rather than the topic's.
        args.putString(Part2_HoldingFragment.AUDIO, Const.PART2_HOLDING_AUDIO);
        replaceFragment(new Part2_HoldingFragment(), args);
    }

    public void gotoPrepareFragment() {
        Bundle args = new Bundle();
        // The preparing step gets the cue card and the topic's audio; the talking step later gets
        // the same card without audio.
        args.putString(Part2_PrepareFragment.TITLE_STRING, m_title);
        args.putString(Part2_PrepareFragment.SUBJECT, m_subject);
        args.putString(Part2_PrepareFragment.FIRST_SENTENCE, m_firstSentence);
        args.putString(Part2_PrepareFragment.SECOND_SENTENCE, m_secondSentence);
        args.putString(Part2_PrepareFragment.THIRD_SENTENCE, m_thirdSentence);
        args.putString(Part2_PrepareFragment.AUDIO1, m_audio);
        replaceFragment(new Part2_PrepareFragment(), args);
    }

    public void gotoTeacherTalkingFragment() {
        Bundle args = new Bundle();
        args.putString(Part2_Teacher_TalkingFragment.AUDIO, Const.PART2_TEACHER_TALKING_AUDIO);
        replaceFragment(new Part2_Teacher_TalkingFragment(), args);
    }

    public void gotoTalkingFragment() {
        Bundle args = new Bundle();
        args.putString(Part2_TalkingFragment.TITLE_STRING, m_title);
        args.putString(Part2_TalkingFragment.SUBJECT, m_subject);
        args.putString(Part2_TalkingFragment.FIRST_SENTENCE, m_firstSentence);
        args.putString(Part2_TalkingFragment.SECOND_SENTENCE, m_secondSentence);
        args.putString(Part2_TalkingFragment.THIRD_SENTENCE, m_thirdSentence);
        replaceFragment(new Part2_TalkingFragment(), args);
    }

    public void gotoFollowUpFragment() {
        Bundle args = new Bundle();
        args.putString(Part2_FollowUpFragment.TITLE_STRING, m_title);
        // The follow-up question travels under the FIRST_SENTENCE key.
        args.putString(Part2_FollowUpFragment.FIRST_SENTENCE, m_fqSentence);
        args.putString(Part2_FollowUpFragment.AUDIO1, m_fqAudio);
        replaceFragment(new Part2_FollowUpFragment(), args);
    }

    /**
     * Stops the clock, merges the recordings in push order into Audio/Recorded and opens the part
     * 2 complete screen a second later.
     */
    public void gotoPlayPage() {
        // The clock stops before the merge, so the shown time stays at the length of the talk.
        m_chronometer.stop();
        // These are the same folders that mediaRecorder.getFolder builds, joined here without
        // creating them.
        String temppath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Const.TEMP_RECORDER_FOLDER + "/";
        String rec_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Const.AUDIO_RECORDER_FOLDER + "/";
        String output = Const.PART2_REC_FILE_NAME + Const.AUDIO_RECORDER_FILE_EXT;
        // The merge runs on the main thread before the timer is made, so the one-second wait
        // counts from the end of the merge.
        FileUtils.combinePCMFiles(this, TempRecFile, output, temppath, rec_path, 4 * 1024);

        // The interval equals the total, so this timer fires once, and onTick does nothing.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Bundle bundle = new Bundle();
                // isFinish is false here; finish comes after overridePendingTransition so that the
                // slide applies to this switch.
                MYActivityManager.changeActivity(part2_Activity.this, part2_completeActivity.class, bundle, false, null);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                finish();
            }
        }.start();
    }

    public void startTimer() {
        // Only the base is reset; m_timeForRedTimer is not, so a second start would continue the
        // count.
        m_chronometer.setBase(SystemClock.elapsedRealtime());
        m_chronometer.setOnChronometerTickListener(this);
        m_chronometer.start();
    }

    /**
     * Shows the seconds counter as mm:ss, e.g. 75 as "01:15".
     */
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // The chronometer's own text is overwritten with the counter before the increment, so the
        // first tick shows "00:00" and the next shows "00:01".
        chronometer.setText(String.format("%02d:%02d", m_timeForRedTimer / 60, m_timeForRedTimer % 60));
        m_timeForRedTimer++;
    }

    protected int getRandom(int range) {
        // The bound is exclusive: range 3 gives 0 to 2.
        return new Random().nextInt(range);
    }

    protected void showConfirmDialog() {
        confirm_dialog dialog = new confirm_dialog(this);
        dialog.setOnDismissListener(this);
        // A transparent background lets the layout's own shape show. Bottom gravity and a cleared
        // FLAG_DIM_BEHIND keep the exam visible and undimmed above the dialog.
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
        confirm_dialog dialog = (confirm_dialog) dialogInterface;
        // A No, or any close other than Yes, leaves the exam running as it was.
        if (dialog.getName().equals(Const.YES)) {
            // The cast assumes every fragment in the container is a Part2_BaseFragment. Its audio
            // and recording are stopped before the screen is left.
            Part2_BaseFragment fragment = (Part2_BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                fragment.stopPlaying();
                fragment.stopRecording();
            }
            // Saved as 1 just before returning to the main screen.
            DataUtils.savePreference(Const.BACK_FLAG, 1);
            gotoBackPage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super is not called, so only the dialog can lead away from this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requstRecordPermission() {
        // Only RECORD_AUDIO is checked, and the storage permissions are requested along with it.
        // Request code 100 is the one onRequestPermissionsResult looks for.
        if (checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Only the first result, the microphone's, decides which message is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "OK. get record permission", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Fail to get permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void gotoBackPage() {
        Bundle bundle = new Bundle();
        finish();
        MYActivityManager.changeActivity(this, MainActivity.class, bundle, false, null);
        // The slide runs opposite to the one in gotoPlayPage, showing a step back.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is still null if the activity is destroyed before its first resume.
        if (myDbHelper != null)
            myDbHelper.close();
    }
}
