/*
 * Shows a scrollable list of part-3 advice strings read from the database for the language stored
 * in preferences, inside the inherited footer layout. onCreate binds the views, sets their images
 * and sizes, and wires the touch handlers. It then calls ChangeLanguage with the stored language,
 * which saves it again and builds the list through showListView and setListContent. The two arrow
 * images scroll the list about one item at a time, and the flag area shows a FragmentDialogYellow.
 * The right footer image opens the part-3 title screen, and the back action returns to the part-2
 * completion screen.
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

import com.obberex.lite.miniielts.DBhelper.DataBaseHelper;
import com.obberex.lite.miniielts.Dialog.FragmentDialogYellow;
import com.obberex.lite.miniielts.ListAdapter.InfoListAdapter;
import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import java.util.ArrayList;

public class part3_adviceActivity extends footerActivity {
	/**
	 * Scale for the flag icon and mLanSen in layoutControls; the worked sizes are there.
	 */
	float ratio = 0.8f;
	RelativeLayout m_background;
	ImageView m_img_info_title;
	ImageView mLanSen;
	ImageView mLanIcon;
	LinearLayout m_lay_flag;
	
    ListView m_list_info;
    ImageView m_topArrow;
    ImageView m_bottomArrow;

    /**
     * Replaced by a new list each time setListContent runs, then handed to a new adapter.
     */
    ArrayList<String> m_InfolistContent;	
	InfoListAdapter m_InfolistAdapter;
    
    DataBaseHelper myDbHelper;
    
    /**
     * Set once the dialog has been shown from the flag area, so ChangeLanguage knows to dismiss it
     * before it rebuilds the list.
     */
    boolean bDialog=false;
	FragmentManager manager;

	FragmentDialogYellow dialog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.part1_advice_layout);		
		manager = getFragmentManager();		
		// Created once here and reused on every flag tap, shown with the manager saved just above.
		dialog = FragmentDialogYellow.newInstance("PAGE_PART3");	
		
		// Order matters: initView and layoutControls use fields that findViews fills, and
		// InitEvent attaches a listener to m_lay_flag, which initView looks up.
		findViews();
		initView();
		layoutControls();
		
		InitEvent();
		// "EN" is used when no language has been saved; the list is first filled through this
		// ChangeLanguage call.
		String la = DataUtils.getPreference("language", "EN");		
		ChangeLanguage(la);
	}
	
	@Override
	protected void findViews(){
		super.findViews();
		m_background = (RelativeLayout)findViewById(R.id.background);
		m_img_info_title = (ImageView) findViewById(R.id.img_info_title);
        m_list_info = (ListView)findViewById(R.id.list_info);
        m_topArrow = (ImageView)findViewById(R.id.top_arrow);
        m_bottomArrow = (ImageView)findViewById(R.id.bottom_arrow);        
	}
	
	protected void initView(){
		m_background.setBackgroundResource(R.drawable.background_pink);
		m_img_info_title.setImageResource(R.drawable.part3_advice_title);			
        m_right_img.setImageResource(R.drawable.next_str);
        m_center_img.setImageResource(R.drawable.mini_logo);
        m_left_img.setImageResource(R.drawable.back);		
        // The flag layout and its two images are looked up here rather than in findViews, so
        // layoutControls and InitEvent rely on initView having run first.
        m_lay_flag = (LinearLayout)findViewById(R.id.lay_flag);  
        mLanIcon = (ImageView)findViewById(R.id.lang_icon);
    	mLanSen = (ImageView)findViewById(R.id.lang_sen);
	}
	
	@Override
	protected void layoutControls(){
		super.layoutControls();
		LayoutUtils.setSize(m_img_info_title,342, 149, true);
        LayoutUtils.setMargin(m_img_info_title,0, 60, 0, 0,true);
        
        // List size follows the device rather than fixed design numbers: on a 1080 x 1920 screen
        // it is 972 wide and 960 tall, passed with false, unlike the fixed-size images.
        int listHeight = (int)(ScreenAdapter.getDeviceHeight() * 0.50);
        int listWidth = (int)(ScreenAdapter.getDeviceWidth() * 0.9);
        LayoutUtils.setSize(m_list_info, listWidth, listHeight, false);
        LayoutUtils.setMargin(m_list_info,0, 15, 0, 0,true);

        int scrollbarSize = LayoutUtils.getWidth(20);
        m_list_info.setScrollBarSize(scrollbarSize);
        // Puts both arrows near the right edge: on a 1080-wide screen, 1026 minus
        // LayoutUtils.getWidth(27).
        int arrowLeftMargin = (int)(ScreenAdapter.getDeviceWidth() * 0.95) - LayoutUtils.getWidth(27);
        int arrowtopMargin = LayoutUtils.getWidth(15);
        
        ((ViewGroup.MarginLayoutParams)m_topArrow.getLayoutParams()).leftMargin = arrowLeftMargin;
        ((ViewGroup.MarginLayoutParams)m_bottomArrow.getLayoutParams()).topMargin = arrowtopMargin;
        ((ViewGroup.MarginLayoutParams)m_bottomArrow.getLayoutParams()).leftMargin = arrowLeftMargin;
        ((ViewGroup.MarginLayoutParams)m_bottomArrow.getLayoutParams()).topMargin = arrowtopMargin;
        LayoutUtils.setSize(m_topArrow, 33, 45, true);
        LayoutUtils.setSize(m_bottomArrow,33, 45, true);
            	
		// With ratio 0.8 the flag icon gets 136 * 0.8 = 108.8, which the int cast truncates to 108
		// on both sides.
		int _flagWidth = (int)(136 * ratio);
		int _flagHeight = (int)(136 * ratio);
		LayoutUtils.setSize(mLanIcon, _flagWidth,_flagHeight, true);
		
		// 473 * 0.8 = 378.4 gives 378, and 52 * 0.8 = 41.6 gives 41.
		int _Width = (int)(473 * ratio);
		int _Height = (int)(52 * ratio);
		LayoutUtils.setSize(mLanSen, _Width, _Height, true);
	}
	
	@Override
	protected void InitEvent(){
		super.InitEvent();
		// Defaults to 0, so without a stored value the alpha changes jump with no visible
		// transition.
		final int fade_duration = DataUtils.getPreference("button_fade_time", 0);	
		m_right_img.setOnTouchListener(new View.OnTouchListener() {			
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // New animators are built on every touch event, but only down and up start one.
                final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_right_img, "alpha", 1.0f, 0.3f);
                fadeOut.setDuration(fade_duration);
                final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_right_img, "alpha", 0.3f, 1.0f);
                fadeIn.setDuration(fade_duration);
            	switch(event.getAction())
                    {
 	            	case MotionEvent.ACTION_DOWN:
 	            		fadeOut.start();
 	            		// Navigation happens on the press, not on release; because the listener
 	            		// returns true it keeps getting the gesture, so the up event still
 	            		// restores the alpha.
 	            		gotoNextPage();

 	            		break;
 	            	case MotionEvent.ACTION_UP:
 	            		fadeIn.start();
 	            		break;
                    }
                return true;
            }
		});		
		
		m_bottomArrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_bottomArrow, "alpha", 1.0f, 0.3f);
                fadeOut.setDuration(fade_duration);
                final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_bottomArrow, "alpha", 0.3f, 1.0f);
                fadeIn.setDuration(fade_duration);
                switch(event.getAction())
                    {
                    case MotionEvent.ACTION_DOWN:
                        {
            	        	// Targets the item after the last visible one, so each press scrolls
            	        	// down by about one row.
            	        	int index = m_list_info.getLastVisiblePosition();
            	        	m_list_info.smoothScrollToPosition(index+1);
                			fadeOut.start();                   			                            
                        }
                        // falls through to ACTION_UP
                        case MotionEvent.ACTION_UP:
                			fadeIn.start();
                        	break;
                    }
                // Returning false leaves the event unconsumed by this listener, so the view's own
                // touch handling also runs.
                return false;
            }
        });


		m_topArrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_topArrow, "alpha", 1.0f, 0.3f);
                fadeOut.setDuration(fade_duration);
                final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_topArrow, "alpha", 0.3f, 1.0f);
                fadeIn.setDuration(fade_duration);
                switch(event.getAction())
                    {
                    case MotionEvent.ACTION_DOWN:
                        {
                			fadeOut.start();                   			                         
            	        	// Mirrors the bottom arrow: it targets the item before the first
            	        	// visible one to scroll up, and here the fade starts before the
            	        	// scroll.
            	        	int index = m_list_info.getFirstVisiblePosition();
            	        	m_list_info.smoothScrollToPosition(index-1);
                        }
                        // falls through to ACTION_UP
                        case MotionEvent.ACTION_UP:
                			fadeIn.start();
                			break;
                    }
                return false;
            }
        });      
		
		m_lay_flag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.show(manager, "");			
				// Set after show, so a later ChangeLanguage call dismisses this dialog.
				bDialog = true;
			}
		});
	}
	protected void setListContent(){
		// Reads the language that ChangeLanguage saved, with "EN" as the fallback, and queries the
		// advice rows for it.
		String language = DataUtils.getPreference("language", "EN");
		String com = DataUtils.getPreference("com", "com");		
		m_InfolistContent = new ArrayList<String>();
		myDbHelper = new DataBaseHelper(this);
		Cursor cursorEverydaQuestionsAdvice = myDbHelper.getPart3Advice(language);
		m_InfolistContent = new ArrayList<String>();		
        // A null cursor or one with no rows leaves the list empty; otherwise each row adds its
        // "content" column in cursor order.
        if (cursorEverydaQuestionsAdvice != null ) {                
        	if  (cursorEverydaQuestionsAdvice.moveToFirst()){       
            	do {  
                	String advice = cursorEverydaQuestionsAdvice.getString(cursorEverydaQuestionsAdvice.getColumnIndex("content"));                	
                	m_InfolistContent.add(advice);                	
            	}while (cursorEverydaQuestionsAdvice.moveToNext());
            }
        }      
        // The strings are copied out before this point, so the cursor is no longer needed.
        if (cursorEverydaQuestionsAdvice != null) {
            cursorEverydaQuestionsAdvice.close();
        }
	}
	
	/**
	 * Each call rebuilds everything, with new content, a new adapter and a new item listener, so a
	 * language switch replaces the whole list.
	 */
	protected void showListView(){
        setListContent();

        m_InfolistAdapter = new InfoListAdapter(this, m_InfolistContent,false);
        m_list_info.setAdapter(m_InfolistAdapter);  

        m_list_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// Clears the selected state of a tapped row so the tap leaves no lasting
        		// highlight.
        		view.setSelected(false);              		
        	}
        });	
	}	
	public void ChangeLanguage(String language){

		if(bDialog){
			dialog.dismiss();
			bDialog = false;
		}
		// Only these four codes are saved. Any other value leaves the stored language as it was,
		// yet the list is still rebuilt from whatever is stored.
		if(language.equals("EN")){
			DataUtils.savePreference("language", "EN");
		}
		if(language.equals("CH")){
			DataUtils.savePreference("language", "CH");
		}
		if(language.equals("JP")){
			DataUtils.savePreference("language", "JP");
		}
		if(language.equals("IN")){
			DataUtils.savePreference("language", "IN");
		}
		showListView();				
	}	

	@Override
	protected void gotoNextPage() {
		// Opens the title screen with an empty bundle; the slide is set right after the switch,
		// then finish closes this screen.
		Class cls=part3_titleActivity.class;
		Bundle bundle=new Bundle();     
		MYActivityManager.changeActivity(this, cls, bundle, false, null);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
		finish();		
	}

	@Override
	protected void gotoBackPage() {
		Class cls=part2_completeActivity.class;
		Bundle bundle=new Bundle();       
        // Here finish comes before changeActivity, the reverse of gotoNextPage, and the slide runs
        // left to right.
        finish();
		MYActivityManager.changeActivity(this, cls, bundle, false, null);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);		
	}		
}
