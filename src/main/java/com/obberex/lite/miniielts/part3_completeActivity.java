/*
 * Shows a fixed upgrade screen of scaled title, bar and sentence images inside the inherited
 * footer layout. A tap on the right footer image moves on to part3_finishActivity. A tap on the
 * upgrade area opens a store page through a view intent, and the back action goes to MainActivity.
 */
package com.obberex.lite.miniielts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

public class part3_completeActivity extends footerActivity {
		
	ImageView mTitle;
	ImageView mBar;
	ImageView mSentence1;
	ImageView mSentence2;
	ImageView mSentence3;
	ImageView mRedlogo;
	ImageView mStarSen;
	RelativeLayout mUpgrade;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lite_upgrade_layout);
		
		findViews();
		layoutControls();
		InitEvent();
	}
	
	@Override
	protected void findViews(){
		super.findViews();
		mTitle 		= 	(ImageView)findViewById(R.id.img_title);
		mBar		=	(ImageView)findViewById(R.id.img_bar);
		mRedlogo 	= 	(ImageView)findViewById(R.id.lite_red_logo);
		mStarSen 	= 	(ImageView)findViewById(R.id.lite_star_sen);
		mSentence1	=	(ImageView)findViewById(R.id.img_sentence1);
		mSentence2	=	(ImageView)findViewById(R.id.img_sentence2);
		mSentence3	=	(ImageView)findViewById(R.id.img_sentence3);		
		mUpgrade 	= 	(RelativeLayout)findViewById(R.id.relative_upgrade);	
	}
	
	@Override
	protected void layoutControls(){
		super.layoutControls();
		LayoutUtils.setSize(mTitle,525, 121, true);
		LayoutUtils.setMargin(mTitle,0, 80, 0, 0,true);
		
		LayoutUtils.setSize(mBar,750, 141, true);
		LayoutUtils.setMargin(mBar,0, 70, 0, 0,true);
		
		LayoutUtils.setSize(mRedlogo,204, 204, true);
		LayoutUtils.setMargin(mRedlogo,0, 38, 30, 0,true);
		
		LayoutUtils.setSize(mStarSen,650, 204, true);
		LayoutUtils.setMargin(mStarSen,0, 38, 0, 0,true);
		
		// Runs after setSize, so the bar's width is overwritten with the full device width while
		// the height from setSize stays.
		ViewGroup.LayoutParams layoutParams = mBar.getLayoutParams();
		layoutParams.width = ScreenAdapter.getDeviceWidth();
		mBar.setLayoutParams(layoutParams);
				
		LayoutUtils.setSize(mSentence1,650, 214, true);
		LayoutUtils.setMargin(mSentence1,0, 0, 0, 0,true);
		
		LayoutUtils.setSize(mSentence2,650, 186, true);
		LayoutUtils.setMargin(mSentence2,0, 20, 20, 0,true);
		
		LayoutUtils.setSize(mSentence3,650, 221, true);
		LayoutUtils.setMargin(mSentence3,0, 20, 20, 0,true);
		
		mTitle.setImageResource(R.drawable.lite_playback_title);		
		m_line_border.setImageResource(R.drawable.lite_line);
		m_left_img.setImageResource(R.drawable.lite_quit);
		// INVISIBLE keeps the left image's space in the footer, so the centre and right images
		// stay in place while the quit image is hidden and gets no touches.
		m_left_img.setVisibility(View.INVISIBLE);
		m_center_img.setImageResource(R.drawable.lite_logo_small);
		m_right_img.setImageResource(R.drawable.lite_next);
		
	}
	
	@Override
	protected void InitEvent(){
		super.InitEvent();		
		// A click listener, so moving on happens after the tap completes rather than on the press.
		m_right_img.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				gotoPart2Page();					
			}
		});
		
		mUpgrade.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				URLLink();					
			}
		});
	}	
	
	protected void URLLink(){
		// ACTION_VIEW lets the system choose which installed app opens the store address.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obberex.regular.miniielts"));        
        startActivity(browserIntent);
	}
	
	@Override
	protected void gotoBackPage() {
		Class cls=MainActivity.class;  
		Bundle bundle=new Bundle();    
		// This screen is closed before MainActivity is opened, and the slide-in-from-left
		// transition marks the step back.
		finish();
	    MYActivityManager.changeActivity(this, cls, bundle, false, null);
	    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);			
	}

	/**
	 * Opens part3_finishActivity with an empty bundle, sets the forward slide, then closes this
	 * screen.
	 */
	protected void gotoPart2Page() {
		Class cls=part3_finishActivity.class;
		Bundle bundle=new Bundle();          
		MYActivityManager.changeActivity(this, cls, bundle, false, null);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
		finish();
	}

}
