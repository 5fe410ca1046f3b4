/*
 * Shows a scrollable list of information texts read from the database in the saved language, with
 * arrow images that scroll it, a flag area that opens a language dialog, and footer images that
 * lead to other screens. onCreate runs the setup steps in a fixed order, so views are looked up
 * before they are sized and before listeners are attached to them. ChangeLanguage is the path that
 * fills the list: it closes the dialog if this screen opened it, stores a recognised language
 * code, then showListView loads rows through setListContent and installs a fresh adapter. The
 * bDialog flag links the flag click that opens the dialog to ChangeLanguage, which closes it.
 */
package com.obberex.lite.miniielts;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obberex.lite.miniielts.DBhelper.DataBaseHelper;
import com.obberex.lite.miniielts.Dialog.FragmentDialogYellow;
import com.obberex.lite.miniielts.ListAdapter.InfoListAdapter;
import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import java.util.ArrayList;

public class part1_informationActivity extends footerActivity {
	RelativeLayout mbackground;
	ImageView m_img_info_title;
	ListView m_list_info;
	
	ImageView m_topArrow;
	ImageView m_bottomArrow;
	
	InfoListAdapter m_InfolistAdapter;		
	ArrayList<String> m_InfolistContent;
	DataBaseHelper     myDbHelper;	
	
	LinearLayout m_lay_flag;
	ImageView mLanIcon;
	ImageView mLanSen;
	/**
	 * Set when the flag click shows the dialog and cleared when ChangeLanguage dismisses it, so
	 * dismiss is only called on a dialog this screen showed.
	 */
	boolean bDialog = false;
	FragmentDialogYellow dialog;
	FragmentManager manager;
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.part1_information_layout);
		manager = getFragmentManager();  
		// Created once per activity and reused by every flag click set up in InitEvent.
		dialog = FragmentDialogYellow.newInstance("PAGE_INTRO");
		findView();
		initView();
		layoutControls();
		startAlphaAnimation();
		InitEvent();
		
		// An unset preference gives the empty string, which ChangeLanguage does not store, so
		// setListContent then falls back to English rows.
		String language = DataUtils.getPreference("language","");
		ChangeLanguage(language);
		
			
	}
    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume also runs after onCreate, so the list is rebuilt here on the first start and on
        // each return to this screen, using whatever language is stored at that moment.
        String language = DataUtils.getPreference("language","");
        ChangeLanguage(language);
               
    }
	protected void findView() {
		super.findViews();
		mbackground =(RelativeLayout)findViewById(R.id.background);
		m_img_info_title =(ImageView)findViewById(R.id.img_info_title);		
		m_list_info      =(ListView)findViewById(R.id.list_info);
		m_topArrow		 =(ImageView)findViewById(R.id.top_arrow);
		m_bottomArrow	 =(ImageView)findViewById(R.id.bottom_arrow);
		
		m_lay_flag		= (LinearLayout)findViewById(R.id.lay_flag);		
		mLanIcon		= (ImageView)findViewById(R.id.lang_icon);
		mLanSen			= (ImageView)findViewById(R.id.lang_sen);
	}
	protected void initView() {

	}
	protected void layoutControls() {
		super.layoutControls();
		LayoutUtils.setSize(m_img_info_title, 174, 110, true);
		LayoutUtils.setMargin(m_img_info_title, 0, 92, 0, 0, true);
		
		// The list takes half the device height and nine tenths of its width; on a 1080x1920
		// screen that is 972 wide by 960 high.
		int listHeight = (int) (ScreenAdapter.getDeviceHeight()*0.5);
		int listWidth  = (int) (ScreenAdapter.getDeviceWidth()*0.9);		
		LayoutUtils.setSize(m_list_info, listWidth, listHeight, false);
		LayoutUtils.setMargin(m_list_info, 0, 15, 0, 0, true);
		
		int scrollbarSize = LayoutUtils.getWidth(20);
		m_list_info.setScrollBarSize(scrollbarSize);
		
		// Both arrows sit near the right edge at 95% of the device width minus the scaled value of
		// 27, e.g. 1026 minus getWidth(27) on a 1080-wide screen.
		int arrowLeftMargin =(int) ((ScreenAdapter.getDeviceWidth()*0.95))-LayoutUtils.getWidth(27);
		int arrowtopMargin = LayoutUtils.getWidth(15);
		int toparrortopMargin = LayoutUtils.getWidth(50);
		
		((ViewGroup.MarginLayoutParams) m_topArrow.getLayoutParams()).leftMargin = arrowLeftMargin;
		((ViewGroup.MarginLayoutParams) m_topArrow.getLayoutParams()).topMargin  = toparrortopMargin;		
		
		((ViewGroup.MarginLayoutParams) m_bottomArrow.getLayoutParams()).leftMargin = arrowLeftMargin;
		((ViewGroup.MarginLayoutParams) m_bottomArrow.getLayoutParams()).topMargin  = arrowtopMargin;
		
		LayoutUtils.setSize(m_topArrow, 33, 45, true);
		LayoutUtils.setSize(m_bottomArrow, 33, 45, true);
		
		// The flag icon is square, 136 units scaled by the inherited ratio.
		int _flagWidth = (int) (136 * ratio);
		int _flagHeight = (int) (136 * ratio);  
	    
	    LayoutUtils.setSize(mLanIcon, _flagWidth, _flagHeight, true);
	    
	    int _Width = (int) (473 * ratio);
	    int _Height = (int) (52 * ratio);  
	    LayoutUtils.setSize(mLanSen, _Width, _Height, true);
	
		
		m_right_img.setImageResource(R.drawable.next_str);		
		m_center_img.setImageResource(R.drawable.mini_logo);   
		m_left_img.setImageResource(R.drawable.back);
	}
	protected void startAlphaAnimation() {}
	protected void InitEvent() {
		super.InitEvent();
		// Fade time comes from a preference; when it is unset it is 0 and the alpha changes happen
		// at once.
		final int fade_duration = DataUtils.getPreference("button_fade_time", 0);
		m_right_img.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {	
		    	ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_right_img, "alpha", 1f, .3f);
		        fadeOut.setDuration(fade_duration);
		        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_right_img, "alpha", .3f, 1f);
		        fadeIn.setDuration(fade_duration);
		        switch (event.getAction()){
			    	// Navigation fires on the press itself, not on release; returning true keeps
			    	// this view receiving the later UP event that fades it back in.
			    	case MotionEvent.ACTION_DOWN:
			    		fadeOut.start();
			    		gotoEQAPage();
			    		break;
			    	case MotionEvent.ACTION_UP:
			    		fadeIn.start();
			    		break;			    		
			    }
		    return true;
		    }
		});
		
		m_bottomArrow.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {	
		    	ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_bottomArrow, "alpha", 1f, .3f);
		        fadeOut.setDuration(fade_duration);
		        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_bottomArrow, "alpha", .3f, 1f);
		        fadeIn.setDuration(fade_duration);
		        switch (event.getAction()){
			    	case MotionEvent.ACTION_DOWN:
			    		// Asks for one row past the last visible row, e.g. rows 3 to 7 on screen
			    		// scrolls toward row 8.
			    		int index = m_list_info.getLastVisiblePosition();
			    		m_list_info.smoothScrollToPosition((index+1));
			    		fadeOut.start();
			    		// falls through: the event is not consumed, so the arrow fades back in right away
			    	case MotionEvent.ACTION_UP:
			    		fadeIn.start();
			    		break;			    		
			    }
		    return false;
		    }
		});
		
		m_topArrow.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {	
		    	ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_topArrow, "alpha", 1f, .3f);
		        fadeOut.setDuration(fade_duration);
		        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_topArrow, "alpha", .3f, 1f);
		        fadeIn.setDuration(fade_duration);
		        switch (event.getAction()){
			    	case MotionEvent.ACTION_DOWN:
			    		fadeOut.start();
			    		// Mirrors the bottom arrow in the other direction, e.g. rows 3 to 7 on
			    		// screen scrolls toward row 2.
			    		int index = m_list_info.getFirstVisiblePosition();
			    		m_list_info.smoothScrollToPosition((index-1));
			    		// falls through: the event is not consumed, so the arrow fades back in right away
			    	case MotionEvent.ACTION_UP:
			    		fadeIn.start();
			    		break;			    		
			    }
		    return false;
		    }
		});
		
		// Showing the dialog sets bDialog so that the next ChangeLanguage call closes it.
		m_lay_flag.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
            	dialog.show(manager, "");
            	bDialog = true;                      
            }        
		}); 
		
	}
    public void ChangeLanguage(String language){
    	
    	// Dismisses only when this screen showed the dialog, then clears the flag so a second call
    	// does not dismiss again.
    	if (bDialog){
    		dialog.dismiss();
    		bDialog=false;
    	}    
    	// Only EN, CH, JP and IN are written back; any other value, including the empty default,
    	// leaves the stored preference as it was, and the list still reloads below.
    	if(language.equals("EN"))
    	{    		    		
    		DataUtils.savePreference("language", "EN");
    	}
    	if(language.equals("CH"))
    	{  
    	   DataUtils.savePreference("language", "CH");
    	}
    	if(language.equals("JP"))
    	{    		    		
    		DataUtils.savePreference("language", "JP");    	
    	}
    	if(language.equals("IN"))
    	{    		    		
    		DataUtils.savePreference("language", "IN");
    	}
    	
    	showListView();
    	
    }	
	protected void gotoBackPage() {

		Bundle bundle = new Bundle();  
		// This screen is finished before MainActivity is started, with a left-to-right slide.
		finish(); 
		MYActivityManager.changeActivity(this, MainActivity.class, bundle, false, null);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
	}
	protected void setListContent(){
		myDbHelper = new DataBaseHelper(this); 
		// Defaults to EN here, unlike the empty default read in onCreate and onResume, so a run
		// with nothing stored shows English rows.
		String language = DataUtils.getPreference("language","EN");
		Cursor cursorAppInfo = myDbHelper.getAppInfo(language);		
		// On a null cursor only a toast appears; m_InfolistContent keeps its earlier list, or null
		// on the first load, and showListView still builds an adapter from it.
		if(cursorAppInfo == null) { 			  				
            Toast.makeText(this, "There is not such table", Toast.LENGTH_SHORT).show();
        }else	{			        
			m_InfolistContent = new ArrayList<String>();				
			// Each row's content column is appended in cursor order; a cursor with no rows gives
			// an empty list.
			if(cursorAppInfo != null && cursorAppInfo.moveToFirst()){
				do{	
					String info = cursorAppInfo.getString(cursorAppInfo.getColumnIndex("content"));					
					m_InfolistContent.add(info);						
				}while(cursorAppInfo.moveToNext());				
			} 
			// The cursor is closed after copying, so only the string list is kept past this call.
			cursorAppInfo.close();
		}           
	}
	protected void showListView(){		
		setListContent();
		// A new adapter is built on every language change, always with false for its third
		// argument.
		final boolean isIntro = false;
		m_InfolistAdapter = new InfoListAdapter(this,m_InfolistContent,isIntro);
		m_list_info.setAdapter(m_InfolistAdapter);		
		m_list_info.setOnItemClickListener(new AdapterView.OnItemClickListener()   
        {  
          // A tap only clears the tapped row's selected state; no other action is taken.
          public void onItemClick(AdapterView<?> parent, View view, int position, long arg3){   
        	  view.setSelected(false); 
          }  
        });  
	}
	 protected void gotoEQAPage() {
		 	Class toClass = part1_AdviceActivity.class;
	        Bundle bundle = new Bundle();     
	        MYActivityManager.changeActivity(this, toClass, bundle,false, null);
	        // Forward moves slide right to left; finish then removes this screen after the next
	        // one has been started.
	        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
	        finish();
	
	    }
	
}
