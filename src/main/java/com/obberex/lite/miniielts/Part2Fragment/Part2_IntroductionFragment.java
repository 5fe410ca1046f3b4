/*
 * Shows the Part 2 introduction screen. It joins introduction lines read from the database into
 * one text view, then plays an introduction clip from the assets and moves to the holding screen
 * when the clip ends. onCreateView sets up and sizes the views and fills the text through
 * showListView and setListContent. Two chained one-second timers then start the activity's timer
 * and the clip. The fields m, m_delayTimer, mViewRoot and mActivity come from Part2_BaseFragment.
 */
package com.obberex.lite.miniielts.Part2Fragment;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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

public class Part2_IntroductionFragment  extends Part2_BaseFragment {

	boolean isPlaying = true;
	
	ImageView m_img_introduction_title;
	
	ImageView m_img_examiner;
	TextView m_txt_teacher;
	RelativeLayout m_lay_introduction_content;
	TextView mtxt_introduction;
	
	Exam_introduction_ListAdapter m_list_introduction_content_Adapter;
	/**
	 * Holds one entry per cursor row from the content column, in cursor order.
	 */
	ArrayList<String> m_introduction_content;
	DataBaseHelper myDbHelper;
	
	ImageView m_img_play_button;

	
	/**
	 * Used by playFirstAudio1. ReleaseMediaPlayer is called at once, and the holding screen is
	 * opened one second later.
	 */
	MediaPlayer.OnCompletionListener completionListener_1=new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			ReleaseMediaPlayer();
			m_delayTimer = new CountDownTimer(1000, 1000) {
				public void onTick(long millisUntilFinished) {
				}
				public void onFinish() {
					mActivity.gotoHoldingFragment();
				}
			}.start();
		}
	};
	
	/**
	 * Used by playFirstAudio2. Unlike completionListener_1, it calls ReleaseMediaPlayer only when
	 * the one-second delay ends, just before opening the holding screen.
	 */
	MediaPlayer.OnCompletionListener completionListener_2=new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			m_delayTimer = new CountDownTimer(1000, 1000) {
				public void onTick(long millisUntilFinished) {
				}
				public void onFinish() {
					ReleaseMediaPlayer();
					mActivity.gotoHoldingFragment();
				}
			}.start();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mViewRoot = inflater.inflate(R.layout.part2_fragment_intro_layout, container, false);
		
		findView();
		initView();
		layoutControl();
		// Runs after layoutControl, so the pixel text size that showListView sets on
		// mtxt_introduction replaces the size set at the end of layoutControl.
		showListView();
		
		// Together with the timer in playIntroduction, the clip starts about two seconds after the
		// view is created. Each new timer replaces the one stored in m_delayTimer.
		m_delayTimer = new CountDownTimer(1000, 1000) {
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				playIntroduction();
			}
		}.start();
		return mViewRoot;
	}
	
	
	protected void findView(){
		m_img_introduction_title = (ImageView)mViewRoot.findViewById(R.id.img_exam_introduction_title);
		m_txt_teacher = (TextView)mViewRoot.findViewById(R.id.txt_teacher);
		m_lay_introduction_content = (RelativeLayout)mViewRoot.findViewById(R.id.lay_txt_introduction);
	    mtxt_introduction = (TextView)mViewRoot.findViewById(R.id.txt_introduction);
	    m_img_play_button = (ImageView)mViewRoot.findViewById(R.id.img_play_button);
	}
	
	protected void initView(){
		m_img_introduction_title.setImageResource(R.drawable.part2_introduction_title);
		m_img_play_button.setImageResource(R.drawable.part2_play_button);
		m_txt_teacher.setText("Examiner");
	}
	
	protected void layoutControl(){
		LayoutUtils.setSize(m_img_introduction_title, 395, 155, true);
		
		// The teacher label is indented by 7% of the screen width, truncated. A 1080-px-wide
		// screen gives 75 px.
		int arrowLeftMargin = (int)(ScreenAdapter.getDeviceWidth() * 0.07);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)m_txt_teacher.getLayoutParams();
		mlp.leftMargin = 	arrowLeftMargin;
		
	    // The size is five pixels above the stored text size, so the default 20 gives 25 px.
	    int textSize = DataUtils.getPreference("text_size-1", 20)
	    		+ 5;
	    m_txt_teacher.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    m_txt_teacher.setShadowLayer(1, 2, 1, mActivity.getResources().getColor(R.color.shadowColor));
		
		int listHeight = (int)(ScreenAdapter.getDeviceHeight() * 0.45);
		int listWidth = (int)(ScreenAdapter.getDeviceWidth() * 0.9);
		// The width is fixed at 90% of the screen and the height follows the text.
		LayoutUtils.setSize(m_lay_introduction_content, listWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		LayoutUtils.setMargin(m_lay_introduction_content, 0, 15, 0, 0, true);
		
		int fontSize = DataUtils.getPreference("text_size-1", 20);
		// With no unit given, this size is in scaled pixels.
		mtxt_introduction.setTextSize(fontSize);
	}
	
	protected void setListContent(){
		try{
			// The list is created before the database is touched, so showListView still gets a
			// non-null list when the helper throws and the catch only shows a toast.
			m_introduction_content = new ArrayList<String>();
			myDbHelper = new DataBaseHelper(mActivity);
			
			Cursor cursorIntroduction = myDbHelper.getPart2_introduction();
			m_introduction_content = new ArrayList<String>();
			
			// A null cursor, or one with no rows, leaves the list empty and the shown text empty.
			if(cursorIntroduction!=null && cursorIntroduction.moveToFirst())
			{
				do {
					String info = cursorIntroduction.getString(cursorIntroduction.getColumnIndex("content"));
					m_introduction_content.add(info);
					} while (cursorIntroduction.moveToNext());
				}
			if (cursorIntroduction != null) {
				cursorIntroduction.close();
			}
		}
		catch(Exception ex){
			Toast.makeText(mActivity, ex.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void showListView(){
		setListContent();
		String content = "";
		// Lines are joined with a line break between them but none after the last. Rows a, b, c
		// become three lines, with no trailing break.
		for (int x =0; x < m_introduction_content.size(); x++){
			content += m_introduction_content.get(x);
			if (x != (m_introduction_content.size()-1)){
				content += "\n";
			}
		}
		mtxt_introduction.setText(content);
		mtxt_introduction.setTextColor(getResources().getColor(R.color.part2_blue));
		
	    int textSize = DataUtils.getPreference("text_size-1", 20);
	    mtxt_introduction.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    mtxt_introduction.setShadowLayer(1, 1, 1, getResources().getColor(R.color.part2_blue));
	}
	
	// Estimates the list height from text length and font size, then resizes the list and its container
    public void getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter(); 
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each row view must be a LinearLayout whose first child is a TextView, or the casts
            // below fail.
            View mView = mAdapter.getView(i, null, listView);                
            LinearLayout row = (LinearLayout)mView;
            
            TextView rowText = (TextView)row.getChildAt(0);
            String str = rowText.getText().toString();
            // Each character counts as one font size wide, and the line count is the ceiling of
            // that width over the screen width. With font 20 on a 1080-px screen, a 100-character
            // row is 2000 px wide, which gives 2 lines and adds 40 px.
            double textWidth = str.length() * DataUtils.getPreference("text_size-1", 20);
            
            double width = ScreenAdapter.getDeviceWidth();
            int lineNumber = (int)Math.ceil(textWidth/width);
            if (width > 1100){
            	totalHeight += DataUtils.getPreference("text_size-1", 20) * lineNumber;
            }
            else{
            	totalHeight += DataUtils.getPreference("text_size-1", 20) * lineNumber;
            }
            
            Log.w("HEIGHT"+i, String.valueOf(totalHeight));
        }
        // One font size is taken off and 30 px is added. Two rows of 40 px give 80 - 20 + 30 = 90
        // px, and the dividers between rows are added after that. With no rows, the list height
        // comes to 10 px minus one divider height.
        totalHeight -=  DataUtils.getPreference("text_size-1", 20);
        totalHeight +=  30;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
        
        ViewGroup.LayoutParams layoutParams = m_lay_introduction_content.getLayoutParams();
        // The container is 20 px taller than the text estimate and does not include the dividers,
        // so 90 px gives 110 px.
        layoutParams.height = totalHeight + 20;
        m_lay_introduction_content.setLayoutParams(layoutParams);
        m_lay_introduction_content.requestLayout();
        
    }

	
	/**
	 * Adds one more second of delay. The activity's timer starts only when it ends, right before
	 * the clip.
	 */
	protected void playIntroduction(){
		m_delayTimer = new CountDownTimer(1000, 1000) {
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				mActivity.startTimer();
				playFirstAudio1();
			}
		}.start();
	}
	
	protected void playFirstAudio1(){
		int backFlag = DataUtils.getPreference("BACK_FLAG", 0);
		// With any BACK_FLAG but 0 nothing plays, so completionListener_1 never fires and the
		// holding screen is not opened from here.
		if (backFlag == 0){
			m = new MediaPlayer();
			try {
				String name = "Introduction Part2.wav";
				AssetFileDescriptor  descriptor = mActivity.getAssets().openFd(name);
				m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
						descriptor.getLength() );
				descriptor.close();
				m.setOnCompletionListener(completionListener_1);
				m.prepare();
				m.start();

			} catch (Exception e) {
				Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Unlike playFirstAudio1, this starts the activity's timer itself and does not check
	 * BACK_FLAG. It plays a different asset and uses completionListener_2.
	 */
	protected void playFirstAudio2(){
		m = new MediaPlayer();
		mActivity.startTimer();
		try {
			String name = "Introduction 2.wav";
			AssetFileDescriptor  descriptor = mActivity.getAssets().openFd(name);
			m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
					descriptor.getLength() );
			descriptor.close();
			m.setOnCompletionListener(completionListener_2);
			m.prepare();
			m.start();
		} catch (Exception e) {
			Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
}
