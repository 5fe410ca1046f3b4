/*
 * Runs the Part 3 introduction screen. On creation it inflates the layout, binds and sizes its
 * views, loads the introduction text rows from the database and shows the first one in pink. A
 * two-second timer then starts a one-second timer, after which a bundled audio clip plays from the
 * app assets unless the BACK_FLAG preference is nonzero. When the clip ends, a further one-second
 * delay releases the player and tells the activity to open the first discussion fragment. The root
 * view, activity, player and timer are inherited fields that these callbacks share.
 */
package com.obberex.lite.miniielts.Part3Fragment;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class Part3_IntroductionFragment extends Part3_BaseFragment{
    ImageView m_img_introduction_title;
    ImageView m_img_play_button;
    TextView m_txt_teacher;
    TextView mtxt_introduction;
    RelativeLayout m_lay_introduction_content;
    DataBaseHelper myDbHelper;
    ArrayList<String> m_introduction_content;
    Exam_introduction_ListAdapter m_list_introduction_content_Adapter;
    boolean isPlaying = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view must be assigned first, because findView looks up every child view inside
        // it.
        mViewRoot = inflater.inflate(R.layout.part3_intro_fragment_layout, container, false);
        // The later setup calls use the views found here, so this call has to come before them.
        findView();
        initView();
        layoutControl();
        showListView();
        // Waits 2000 ms and ignores its ticks, then playIntroduction adds another 1000 ms, so
        // audio starts about three seconds after the view is created.
        m_delayTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                playIntroduction();
            }

        }.start();
        return mViewRoot;
    }

    @Override
    protected void findView() {
        m_img_introduction_title = (ImageView) (mViewRoot.findViewById(R.id.img_exam_introduction_title));
        m_txt_teacher = (TextView) (mViewRoot.findViewById(R.id.txt_teacher));
        m_lay_introduction_content = (RelativeLayout) (mViewRoot.findViewById(R.id.lay_txt_introduction));
        mtxt_introduction = (TextView) (mViewRoot.findViewById(R.id.txt_introduction));
        m_img_play_button = (ImageView) mViewRoot.findViewById( R.id.img_play_button);
    }

    @Override
    protected void initView() {
        m_img_introduction_title.setImageResource(R.drawable.part3_introduction_title);
        m_img_play_button.setImageResource(R.drawable.part2_play_button);
        m_txt_teacher.setText("Examiner");
    }

    @Override
    protected void layoutControl() {
        // title image size
        LayoutUtils.setSize(m_img_introduction_title, 338, 144, true);
        // teacher text position
        int arrowLeftMargin = (int) (ScreenAdapter.getDeviceWidth() *0.07);
        ((ViewGroup.MarginLayoutParams) m_txt_teacher.getLayoutParams()).leftMargin = arrowLeftMargin;
        // The examiner label is 5 px larger than the stored size, so the default of 20 gives 25
        // px.
        int textSize = DataUtils.getPreference("text_size-1", 20)+5;
        m_txt_teacher.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        m_txt_teacher.setShadowLayer(1F, 2F, 1F, this.getResources().getColor(R.color.shadowColor));

        // introduction content position
        int listTopMargin = (int) (ScreenAdapter.getDeviceHeight() *0.22);
        // The content box is 90% of the device width, so a 1080 px wide screen gives 972 px.
        int listWidth = (int) (ScreenAdapter.getDeviceWidth()*0.90);
        LayoutUtils.setSize(m_lay_introduction_content, listWidth,RelativeLayout.LayoutParams.WRAP_CONTENT, false);
        LayoutUtils.setMargin(m_lay_introduction_content, 0, 15,0, 0, true);
    }

    protected void setListContent(){
        String language = DataUtils.getPreference("language", "EN");
        String com = DataUtils.getPreference("com", "com");
        m_introduction_content = new ArrayList<String>();
        myDbHelper = new DataBaseHelper(mActivity);
        String content;
        Cursor cursorIntroduction;
        if(com.equals("com")) {
            cursorIntroduction =myDbHelper.getPart3Introduction();
        }else{
            cursorIntroduction =myDbHelper.getPart3Introduction();
        }
        m_introduction_content = new ArrayList<String>();
        // moveToFirst is false for an empty result, so the list stays empty when the query returns
        // no rows.
        if (cursorIntroduction != null && cursorIntroduction.moveToFirst()) {
            do {
                // Each row's "content" column is added in cursor order.
                content = cursorIntroduction.getString(cursorIntroduction.getColumnIndex("content"));
                m_introduction_content.add(content);

            } while (cursorIntroduction.moveToNext());
        }
        cursorIntroduction.close();

    }

    protected void showListView() {
        setListContent();
        // Only the first row is displayed, so at least one row is needed; get(0) on an empty list
        // throws IndexOutOfBoundsException.
        String content=m_introduction_content.get(0);
        mtxt_introduction.setText(content);
        mtxt_introduction.setTextColor(getResources().getColor(R.color.part3_pink));
        // The body text uses the stored size directly, 20 px by default, 5 px smaller than the
        // label.
        int textSize = DataUtils.getPreference("text_size-1", 20);
        mtxt_introduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mtxt_introduction.setShadowLayer(1F, 1F, 1F, this.getResources().getColor(R.color.part3_pink));
    }

    protected void playIntroduction() {
        // Adds a second one-second delay before playback and replaces the timer reference held in
        // m_delayTimer.
        m_delayTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                playFirstAudio1();
            }
        }.start();
    }

    protected void playFirstAudio1() {
        // A nonzero BACK_FLAG skips playback completely, so no completion callback runs and the
        // screen does not move on by itself.
        int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
        if (backFlag == 0) {

            m = new MediaPlayer();
            try {
                AssetFileDescriptor descriptor;
                String com = DataUtils.getPreference("com", "com");
                String language = DataUtils.getPreference("language", "EN");
                String mp3name;
                if (com.equals("com")) mp3name = "Introduction Part3.wav";
                else mp3name = "Introduction Part3.wav";
                // openFd gives a descriptor together with the clip's offset and length inside the
                // packaged assets, and all three are passed to the player.
                descriptor = mActivity.getAssets().openFd(mp3name);
                m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // The descriptor can be closed here because the data source is already set.
                descriptor.close();
                // The listener is attached before start so that the end of playback is always
                // caught.
                m.setOnCompletionListener(completionListener_1);
                m.prepare();
                m.start();
            } catch (Exception e) {
                // If opening, preparing or starting fails, the exception text is shown in a long
                // toast, and the screen does not advance.
                Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs once the introduction clip finishes and schedules the move to the discussion part.
     */
    MediaPlayer.OnCompletionListener completionListener_1 = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer arg0) {
            m_delayTimer = new CountDownTimer(1000,1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    // Releasing the player before switching fragments frees its native resources
                    // so they are not held after this screen is gone.
                    ReleaseMediaPlayer();
                    mActivity.gotoDiscusion1Fragment();
                    }


            }.start();
        }
    };


}
