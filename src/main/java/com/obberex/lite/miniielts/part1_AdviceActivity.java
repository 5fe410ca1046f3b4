/*
 * Shows a scrolling list of advice texts for the first part of the test, read from the database in
 * the language saved under the "language" preference. Arrow buttons scroll the list, and a footer
 * offers back and next navigation. onCreate runs findViews, initView, layoutControls and InitEvent
 * in that order, so views are looked up before they are sized or wired. It then calls
 * ChangeLanguage, which saves the language and fills the list through showListView and
 * setListContent. The bDialog flag links the flag-area click handler, which opens the language
 * dialog, to ChangeLanguage, which closes it.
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

public class part1_AdviceActivity extends footerActivity{

	RelativeLayout	mbackground;
	ImageView m_img_info_title;
	ImageView m_topArrow;
	ImageView m_bottomArrow;
	ListView m_list_info;
	LinearLayout	m_lay_flag;
	FragmentManager manager;
	FragmentDialogYellow dialog;
	ImageView	mLanIcon;
	ImageView	mLanSen;
	
	ArrayList<String> m_InfolistContent;
	InfoListAdapter   m_InfolistAdapter;
	DataBaseHelper myDbHelper;
	
	/**
	 * Scale factor for the flag icon and the language sentence image sizes in layoutControls.
	 */
	float  ratio = 0.8f;
	/**
	 * True once the flag area has opened the dialog, until ChangeLanguage dismisses it and clears
	 * the flag.
	 */
	boolean bDialog = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part1_advice_layout);
        
        manager = this.getFragmentManager();
        // Built once here and reused on every click of the flag area.
        dialog = FragmentDialogYellow.newInstance("PAGE_PART1");
        
        findViews();
        initView();
        layoutControls();
        InitEvent();
        // Falls back to "EN" when nothing is saved yet; this call is also what loads the list for
        // the first time.
        String la =  DataUtils.getPreference("language", "EN");
        ChangeLanguage(la);
     }
	
	@Override
	protected void findViews() 
	{
		super.findViews();
		mbackground = (RelativeLayout) findViewById(R.id.background);
		m_img_info_title = (ImageView)findViewById(R.id.img_info_title);
		m_list_info	= (ListView)findViewById(R.id.list_info);
		m_topArrow = (ImageView)findViewById(R.id.top_arrow);
		m_bottomArrow = (ImageView)findViewById(R.id.bottom_arrow);
		
		m_lay_flag = (LinearLayout)findViewById(R.id.lay_flag);
		mLanIcon  = (ImageView)findViewById(R.id.lang_icon);
		mLanSen   = (ImageView)findViewById(R.id.lang_sen);
	}
	
	protected void initView() 
	{
		
	}
	
	@Override
    protected void layoutControls()
    {
		
        super.layoutControls();
        
        LayoutUtils.setSize(m_img_info_title, 585, 145, true);
        LayoutUtils.setMargin(m_img_info_title, 0, 60, 0, 0, true);
        
        // The list takes half the screen height and 90% of its width, e.g. a 1080x1920 screen
        // gives 972x960, passed unscaled (false).
        int listHeight = (int)(ScreenAdapter.getDeviceHeight() * 0.5);
        int listWidth = (int)(ScreenAdapter.getDeviceWidth() * 0.9);
        
        LayoutUtils.setSize(m_list_info, listWidth, listHeight, false);
        LayoutUtils.setMargin(m_list_info, 0, 15, 0, 0, true);
        
        int scrollbarSize =  LayoutUtils.getWidth(20);
        m_list_info.setScrollBarSize(scrollbarSize);
        
        // Places both arrows near the right edge: 95% of the width minus the converted arrow
        // offset, e.g. 1026 on a 1080-wide screen before subtracting LayoutUtils.getWidth(27).
        int arrowLeftMargin = (int)(ScreenAdapter.getDeviceWidth() * 0.95) - LayoutUtils.getWidth(27);
        int arrowtopMargin  = LayoutUtils.getWidth(15);
      
        ((ViewGroup.MarginLayoutParams) m_topArrow.getLayoutParams()).leftMargin = arrowLeftMargin;
        
        ((ViewGroup.MarginLayoutParams) m_bottomArrow.getLayoutParams()).topMargin  = arrowtopMargin;
        ((ViewGroup.MarginLayoutParams) m_bottomArrow.getLayoutParams()).leftMargin = arrowLeftMargin;
        ((ViewGroup.MarginLayoutParams) m_bottomArrow.getLayoutParams()).topMargin  = arrowtopMargin;
       
        LayoutUtils.setSize(m_topArrow, 33, 45, true); 
        LayoutUtils.setSize(m_bottomArrow, 33, 45, true); 
        
        // The int cast truncates, so 136 * 0.8 = 108.8 becomes 108; the sentence image below
        // becomes 378 by 41.
        int _flagWidth  = (int)(136 * ratio);
        int _flagHeight = (int)(136 * ratio);
        LayoutUtils.setSize(mLanIcon, _flagWidth, _flagHeight, true);
        
        int _Width = (int)(473 * ratio);
        int _Height = (int)(52 * ratio);
        LayoutUtils.setSize(mLanSen, _Width, _Height, true);
       
        m_right_img.setImageResource(R.drawable.next_str);
        m_center_img.setImageResource(R.drawable.mini_logo);
        m_left_img.setImageResource(R.drawable.back);
   
    }
	
	@Override
	protected void InitEvent()
	{
		super.InitEvent();
		
		// Read once when the handlers are created; the default of 0 makes the alpha changes
		// instant.
		int fade_duration = DataUtils.getPreference("button_fade_time", 0);
		m_right_img.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Fresh animators are built on every touch event, including moves, not only on
				// press and release.
				ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_right_img, "alpha", 1f,0.3f);
		        fadeOut.setDuration(fade_duration);
		        
		        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_right_img, "alpha", 0.3f,1f);
		        fadeIn.setDuration(fade_duration);
		        
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					fadeOut.start();
					// Navigation starts on the press itself rather than on release, and returning
					// true consumes the whole gesture.
					gotoPart1_Cover_Page();
					break;
					
				case MotionEvent.ACTION_UP:
					fadeIn.start();
				}
				return true;
			}
		});
		
		m_bottomArrow.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_bottomArrow, "alpha", 1f,0.3f);
		        fadeOut.setDuration(fade_duration);
		        
		        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_bottomArrow, "alpha", 0.3f,1f);
		        fadeIn.setDuration(fade_duration);
				switch(event.getAction())
				{
				
				case MotionEvent.ACTION_DOWN:
					// Scrolls one row past the last fully shown item, moving the list down by
					// about a row per press.
					int index = m_list_info.getLastVisiblePosition();
					m_list_info.smoothScrollToPosition(index + 1);
					fadeOut.start();
				 
				case MotionEvent.ACTION_UP:
					fadeIn.start();
				}
				// Returning false leaves the event unconsumed by this listener.
				return false;
			}
			
		});
		
		m_topArrow.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_topArrow, "alpha", 1f,0.3f);
		        fadeOut.setDuration(fade_duration);
		        
		        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_topArrow, "alpha", 0.3f,1f);
		        fadeIn.setDuration(fade_duration);
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					fadeOut.start();
					// Mirrors the bottom arrow: targets the row just above the first visible one.
					int index = m_list_info.getFirstVisiblePosition();
					 m_list_info.smoothScrollToPosition(index - 1);
				case MotionEvent.ACTION_UP:
					fadeIn.start();
				}
				return false;
			}
			
		});
		
		m_lay_flag.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Shown with an empty tag; bDialog lets ChangeLanguage close it later.
				dialog.show(manager, "");
				bDialog = true;
			}
		});
	}
	
	protected void setListContent()
	{
		
		// The language is read back from the preference, so the list follows whatever
		// ChangeLanguage last saved.
		String  language = DataUtils.getPreference("language", "EN");
		DataUtils.getPreference("com", "com");
		m_InfolistContent = new ArrayList<String>();
        
		myDbHelper = new DataBaseHelper(part1_AdviceActivity.this);
		// get questions
		Cursor cursorEverydaQuestionsAdvice = myDbHelper.getEverydayQuestionsAdvice(language);
		m_InfolistContent = new ArrayList<String>();
		// A null cursor or an empty result (moveToFirst false) leaves m_InfolistContent empty, so
		// the list shows no rows.
		if(cursorEverydaQuestionsAdvice != null   &&   cursorEverydaQuestionsAdvice.moveToFirst() )
		{
			do
			{
				// Each row contributes only its "content" column, in cursor order.
				String advice = cursorEverydaQuestionsAdvice.getString(cursorEverydaQuestionsAdvice.getColumnIndex("content"));
				m_InfolistContent.add(advice);
			}while( cursorEverydaQuestionsAdvice.moveToNext());
		}
		// Closed whether or not any rows were read.
		if (cursorEverydaQuestionsAdvice != null) {
			cursorEverydaQuestionsAdvice.close();
		}
		
	}
	
	protected void showListView()
	{
		setListContent();
		// A new adapter replaces the old one on each call, so a language change shows freshly
		// loaded text.
		m_InfolistAdapter = new InfoListAdapter(part1_AdviceActivity.this, m_InfolistContent,false);
		m_list_info.setAdapter(m_InfolistAdapter);
	    
	    m_list_info.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {

	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	    	{
	    		// Drops the selected state of the tapped row; rows have no other click action.
	    		view.setSelected(false);
	    	}
	    	
	    });
	}
	
	public void ChangeLanguage(String language)
	{
		// Closes the language dialog if this screen opened it.
		if(bDialog)
		{
		    dialog.dismiss();
		    bDialog = false;
		}
		
		// Only these four codes are saved; any other value, e.g. "FR", leaves the stored language
		// as it was, and the list reloads in that earlier language.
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
	
	protected void gotoPart1_Cover_Page()
    {
        // Next page: moves forward to the first part's title screen with a right-to-left slide.
        Class c = part1_titleActivity.class;
        Bundle bundle = new Bundle();
        MYActivityManager.changeActivity(part1_AdviceActivity.this, c, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }
    
    @Override
    protected void gotoBackPage()
    {
    	Bundle bundle = new Bundle();
        // Here the activity finishes before the switch, while gotoPart1_Cover_Page switches first
        // and then finishes.
        finish();
        MYActivityManager.changeActivity(part1_AdviceActivity.this, part1_informationActivity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
}
