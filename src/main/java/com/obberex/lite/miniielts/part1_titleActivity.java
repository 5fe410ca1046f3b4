/*
 * Shows a title screen with a downsampled yellow background and a footer whose right image moves
 * forward. onCreate runs view lookup, background loading, sizing and listener setup in that order,
 * so the views exist before they are changed. Pressing the right image resets the BACK_FLAG
 * preference and opens part1_Activity, while the back action opens part1_AdviceActivity; both
 * finish this screen.
 */
package com.obberex.lite.miniielts;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;

public class part1_titleActivity extends footerActivity {
	RelativeLayout mbackground;
	ImageView m_img_part1_title;
	ImageView m_img_part1_logo;
	
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.part1_title_layout);
		
		findView();
		initView();
		layoutControls();
		startAlphaAnimation();
		InitEvent();
		
		String language = DataUtils.getPreference("language","");
				
	}
    
    @Override
    protected void onResume()
    {
        super.onResume();
        String language = DataUtils.getPreference("language","");
        
       
        
    }
    
	protected void findView() {
		super.findViews();
		mbackground =(RelativeLayout)findViewById(R.id.background);
		m_img_part1_title =(ImageView)findViewById(R.id.img_part1_title);
		m_img_part1_logo =(ImageView)findViewById(R.id.img_part1_logo);
	}
	protected void initView() {
		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		// Decodes the background at one eighth of its width and height, so a 1440x2560 image
		// becomes 180x320 and needs one sixty-fourth of the pixel memory.
		opts.inSampleSize = 8;
		
		BitmapFactory.Options opts1 = new BitmapFactory.Options(); 
		opts1.inSampleSize = 2;
		
		Bitmap map = BitmapFactory.decodeResource(getResources(),R.drawable.background_yellow, opts);
				
		
		// The decoded bitmap replaces the layout's background.
		mbackground.setBackground(new BitmapDrawable(getResources(), map));

	}
	protected void layoutControls() {
		super.layoutControls();
		LayoutUtils.setSize(m_img_part1_title, 429, 151, true);
		LayoutUtils.setSize(m_img_part1_logo, 177, 160, true);
		LayoutUtils.setMargin(m_img_part1_logo, 0, 60, 0, 0, true);
		
		m_right_img.setImageResource(R.drawable.start_str);		
		m_center_img.setImageResource(R.drawable.mini_logo);   
		m_left_img.setImageResource(R.drawable.back);		
	}
	protected void startAlphaAnimation() {}
	protected void InitEvent() {
		super.InitEvent();
		// An unset fade time of 0 makes the alpha changes immediate.
		final int fade_duration = DataUtils.getPreference("button_fade_time", 0);
		m_right_img.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_right_img, "alpha", 1f, .3f);
		        fadeOut.setDuration(fade_duration);
		        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_right_img, "alpha", .3f, 1f);
		        fadeIn.setDuration(fade_duration);
		        switch (event.getAction()){
			    	// Moving on happens at press time; returning true keeps the later UP event
			    	// coming to this view for the fade back in.
			    	case MotionEvent.ACTION_DOWN:
			    		fadeOut.start();			    		
			    		gotoEIntroductionPage();
			    		break;
			    	case MotionEvent.ACTION_UP:
			    		fadeIn.start();
			    		break;
			    }
		    return true;
		    }
		});
	}
	protected void gotoBack(){}
	protected void gotoEIntroductionPage(){
		// BACK_FLAG is reset to 0 before the next screen is started.
		DataUtils.savePreference("BACK_FLAG",0);
		Class toClass = part1_Activity.class;
        Bundle bundle = new Bundle();     
        MYActivityManager.changeActivity(this, toClass, bundle,false, null);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
	}
	/**
	 * Finishes this screen first, then opens part1_AdviceActivity with a left-to-right slide, the
	 * reverse of the forward transition.
	 */
	@Override
	protected void gotoBackPage() {
		Bundle bundle = new Bundle();  
		finish(); 
		MYActivityManager.changeActivity(this, part1_AdviceActivity.class, bundle, false, null);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
	}

    
}
