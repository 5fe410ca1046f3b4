/*
 * Runs the exam introduction screen: lays out a title, a teacher label and a list of introduction
 * texts read from the database, then plays two asset audio clips in turn. After a one-second delay
 * the first clip plays if the BACK_FLAG preference is 0. Its completion waits 0.1 s, then releases
 * it and starts the second clip together with the chronometer and the activity's timer. The second
 * clip's completion waits one second, releases the player and asks the activity to show its first
 * fragment. While the chronometer runs, its ticks scroll the list, and onDestroy frees the player
 * and the database helper.
 */
package com.obberex.lite.miniielts.Part1Fragment;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageView;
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

public class Part1_ExamIntroductionFragment extends Part1_BaseFragment {

    ImageView m_img_exam_introduction_title;
    Exam_introduction_ListAdapter m_list_introduction_content_Adapter;
    ArrayList<String> m_introduction_content;
    ListView m_list_introduction_content;
    RelativeLayout m_lay_introduction_content;
    TextView m_txt_teacher;
    ImageView m_img_play_button;
    Chronometer m_txt_timer;
    boolean isPlaying=true;
    DataBaseHelper myDbHelper;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // 1. Инфлэйт
        mViewRoot = inflater.inflate(R.layout.part1_fragment_layout_introduction, container, false);
        // 2. Находим все View-элементы Фрагмента
        findView();
        // findView must run first, because layoutControl and showListView use the fields it fills.
        layoutControl();
        showListView();
        // Starts the delayed audio chain only after the views exist, because the second clip
        // starts the chronometer found above.
        playIntroduction();
        return mViewRoot;
    }
    protected void findView() {
        m_txt_timer=(Chronometer) mViewRoot.findViewById(R.id.txt_timer);
        m_img_exam_introduction_title=(ImageView)   mViewRoot.findViewById(R.id.img_exam_introduction_title);
        m_txt_teacher=(TextView)   mViewRoot.findViewById(R.id.txt_teacher);
        m_lay_introduction_content=(RelativeLayout)   mViewRoot.findViewById(R.id.lay_txt_introduction);
        m_list_introduction_content=(ListView)   mViewRoot.findViewById(R.id.list_introduction_content);
        m_img_play_button=(ImageView)   mViewRoot.findViewById(R.id.img_play_button);
        m_txt_timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer cArg) {
                // Elapsed time is measured from the base set in playFirstAudio2, and integer
                // division drops the milliseconds: at 8300 ms, 8300 / 1000 is 8 and 8 % 4 is 0, so
                // the list scrolls; at 9 s it does not.
                long time = SystemClock.elapsedRealtime() - cArg.getBase();
                // scroll the list one row further every 4 seconds
                if((time / 1000) % 4 == 0){
                    int i = m_list_introduction_content.getLastVisiblePosition();
                    // Scrolling to one past the last visible row brings the next hidden row into
                    // view.
                    m_list_introduction_content.smoothScrollToPosition(i + 1);
                }
            }
        });
    }
    protected void layoutControl(){
        LayoutUtils.setSize(m_img_exam_introduction_title,541,96,true);
        // The teacher label's left margin is 7% of the device width: 1080 px wide gives 75.6, cast
        // down to 75.
        int arrowLeftMargin= (int)(ScreenAdapter.getDeviceWidth() * 0.07);
        ViewGroup.MarginLayoutParams arrowMargin = (ViewGroup.MarginLayoutParams) m_txt_teacher.getLayoutParams();
        arrowMargin.leftMargin = arrowLeftMargin;
        // The teacher label is 5 px larger than the shared "text_size-1" size, so it is 25 px by
        // default.
        int textSize = DataUtils.getPreference("text_size-1", 20)+5;
        m_txt_teacher.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        m_txt_teacher.setShadowLayer(1, 1, 1, getResources().getColor(R.color.shadowColor));
        // The content box takes 60% of the height and 90% of the width: a 1080 by 1920 screen
        // gives 972 by 1152.
        int inner_height =(int)(ScreenAdapter.getDeviceHeight() * 0.6);
        int inner_width =(int)(ScreenAdapter.getDeviceWidth() * 0.9);
        LayoutUtils.setSize(m_lay_introduction_content,inner_width,inner_height,false);
        LayoutUtils.setMargin(m_lay_introduction_content,0,15,0,0,true);
        LayoutUtils.setMargin(m_list_introduction_content,40,20,10,45,true);
    }
    protected void setListContent() {
        String LANG = DataUtils.getPreference("language", "EN");
        String com = DataUtils.getPreference("com", "com");
        m_introduction_content=new ArrayList<String>();
        // Kept in a field so onDestroy can close it.
        myDbHelper = new DataBaseHelper(mActivity);
        String info="";
        Cursor cursorIntroduction = myDbHelper.getIntroduction();
        m_introduction_content = new ArrayList<>();
        // A null or empty cursor leaves the list empty; otherwise each row's "content" column
        // becomes one entry, in cursor order.
        if (cursorIntroduction != null && cursorIntroduction.moveToFirst()) {
            do {
                info = cursorIntroduction.getString(cursorIntroduction.getColumnIndex("content"));
                m_introduction_content.add(info);
            } while (cursorIntroduction.moveToNext());
        }
        if (cursorIntroduction != null) {
            cursorIntroduction.close();
        }
    }
    protected void showListView() {
        setListContent();
        m_list_introduction_content_Adapter=new Exam_introduction_ListAdapter(mActivity,m_introduction_content,"brown");
        m_list_introduction_content.setAdapter(m_list_introduction_content_Adapter);
        m_list_introduction_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clears the selection state of a tapped row, so tapping does not leave it looking
                // selected.
                view.setSelected(false);
            }
        });
    }
    protected void playIntroduction() {
        // Stored in m_delayTimer so the base onDestroy can cancel it; with BACK_FLAG not 0, no
        // audio plays and the chain never reaches the next fragment.
        m_delayTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                int BACK_FLAG = DataUtils.getPreference("BACK_FLAG", 0);
                if(BACK_FLAG==0){
                    playFirstAudio1();
                }
            }
        }.start();
    }
    protected void playFirstAudio1() {
        // The player goes into m so that onDestroy and ReleaseMediaPlayer can free it.
        m = new MediaPlayer();
        try {
            String path = "Introduction 1.wav";
            // openFd reads the clip straight from the APK's assets, and the descriptor's offset
            // and length pass on to the player exactly where the clip lies.
            AssetFileDescriptor afd= mActivity.getAssets().openFd(path);
            m.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            m.setOnCompletionListener(completionListener_1);
            m.prepare();
            m.start();
        } catch (Exception e) {
            // Any failure shows the exception text in a toast; no completion listener fires then,
            // so the chain stops here.
            Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onDestroy() {
        // The superclass call cancels any pending delay timer before the player and the database
        // helper are freed.
        super.onDestroy();
        // A player still playing is paused first; any player left is released.
        if (m != null) {
            if (m.isPlaying()) {
                m.pause();
            }
            m.release();
            m = null;
        }
        if(myDbHelper!=null){
            myDbHelper.close();
        }
    }
    MediaPlayer.OnCompletionListener completionListener_1 = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            // The total of 100 ms is shorter than the 1000 ms tick interval, so onFinish runs
            // after about 0.1 s with no tick.
            m_delayTimer = new CountDownTimer(100, 1000) {
                public void onTick(long millisUntilFinish) {
                }
                public void onFinish() {
                    // The finished player is released before playFirstAudio2 puts a new one into
                    // m, so it is not leaked.
                    ReleaseMediaPlayer();
                    playFirstAudio2();
                }
            }.start();
        }
    };
    protected void playFirstAudio2() {
        m = new MediaPlayer();
        // Resetting the base to now makes the four-second scroll count start with the second clip,
        // and the activity's timer starts at the same moment.
        m_txt_timer.setBase(SystemClock.elapsedRealtime());
        m_txt_timer.start();
        mActivity.startTimer();
        try {
            String path = "Introduction 2.wav";
            AssetFileDescriptor afd= mActivity.getAssets().openFd(path);
            m.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            m.setOnCompletionListener(completionListener_2);
            m.prepare();
            m.start();
        } catch (Exception e) {
            Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    MediaPlayer.OnCompletionListener completionListener_2 = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            // A one-second pause after the last clip, after which the player is released and the
            // activity moves on to its first question fragment.
            m_delayTimer = new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinish) {
                }
                public void onFinish() {
                    ReleaseMediaPlayer();
                    mActivity.gotoFirstFragment();
                }
            }.start();
        }
    };
}
