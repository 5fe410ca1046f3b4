/*
 * Shows the end screen of the first part, with footer buttons to quit or go on to the second part
 * and a banner that opens the store page for the upgraded app. onCreate runs findViews,
 * layoutControls and InitEvent in that order. Quitting goes through a confirmation dialog:
 * showConfirmDialog registers this activity as its dismiss listener, and onDismiss returns to the
 * main screen only when the dialog's name equals "Yes".
 */
package com.obberex.lite.miniielts;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obberex.lite.miniielts.Dialog.confirm_dialog;
import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

/**
 * Implements OnDismissListener so the quit confirmation dialog can report back through onDismiss.
 */
public class part1_completeActivity extends footerActivity implements DialogInterface.OnDismissListener
{
	RelativeLayout	mUpgrade;
	ImageView	mTitle;
	ImageView	mBar;
	//Lite Upgrade
	ImageView	mRedlogo;
	ImageView   mStarSen;
	ImageView	mSentence1;
	ImageView	mSentence2;
	ImageView	mSentence3;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lite_upgrade_layout);
        
        findViews();
        layoutControls();
        InitEvent();
    }
    
    protected void findViews()
    {
        super.findViews();
        
        mTitle = (ImageView)findViewById(R.id.img_title);
        mBar   = (ImageView)findViewById(R.id.img_bar);
        
        mRedlogo = (ImageView)findViewById(R.id.lite_red_logo);
        mStarSen = (ImageView)findViewById(R.id.lite_star_sen);
        
        mSentence1 = (ImageView)findViewById(R.id.img_sentence1);
        mSentence2 = (ImageView)findViewById(R.id.img_sentence2);
        mSentence3 = (ImageView)findViewById(R.id.img_sentence3);
        
        mUpgrade = (RelativeLayout)findViewById(R.id.relative_upgrade);
    }
    
    @Override
    protected void layoutControls()
    {
        super.layoutControls();
        
        LayoutUtils.setSize(mTitle, 525, 121, true);
        LayoutUtils.setMargin(mTitle, 0, 80, 0, 0, true);
        
        LayoutUtils.setSize(mBar, 750, 141, true);
        LayoutUtils.setMargin(mBar, 0, 70, 0, 0, true);
        
        LayoutUtils.setSize(mRedlogo, 204, 204, true);
        LayoutUtils.setMargin(mRedlogo, 0, 38, 30, 0, true);
        
        LayoutUtils.setSize(mStarSen, 650, 204, true);
        LayoutUtils.setMargin(mStarSen, 0, 38, 0, 0, true);
        // Sets the bar's width to the full device width in pixels after the scaled sizing above,
        // so the bar spans the screen.
        int width = ScreenAdapter.getDeviceWidth();
        ViewGroup.LayoutParams layoutParams = mBar.getLayoutParams();
        layoutParams.width = width;
        mBar.setLayoutParams(layoutParams);
        
        LayoutUtils.setSize(mSentence1, 650, 214, true);
        LayoutUtils.setMargin(mSentence1, 0, 0, 0, 0, true);
        
        LayoutUtils.setSize(mSentence2, 650, 186, true);
        LayoutUtils.setMargin(mSentence2, 0, 20, 20, 0, true);
        
        LayoutUtils.setSize(mSentence3, 650, 221, true);
        LayoutUtils.setMargin(mSentence3, 0, 20, 20, 0, true);
        
        mTitle.setImageResource(R.drawable.lite_playback_title);
        
        m_line_border.setImageResource(R.drawable.lite_line);
        m_left_img.setImageResource(R.drawable.lite_quit);
        m_center_img.setImageResource(R.drawable.lite_logo_small);
        m_right_img.setImageResource(R.drawable.lite_next);
    }
    
    @Override
    protected void InitEvent()
    {
        super.InitEvent();
        
        m_left_img.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				switch(event.getAction())
				{
				// Only the press opens the dialog; returning true consumes the rest of the
				// gesture.
				case MotionEvent.ACTION_DOWN:
					showConfirmDialog();
					 break;
				}
				return true;
			}
		});
        
        // Unlike the quit button, going forward uses a click, so it fires on release.
        m_right_img.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				gotoPart2Page();
			}
		});
        
        mUpgrade.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				URLLink();
			}
		});
    }
    
    protected void URLLink()
    {
    	// Opens the upgraded app's store listing in whichever app handles the VIEW intent for that
    	// address.
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obberex.regular.miniielts"));
        startActivity(browserIntent);
    }
    
    @Override
    protected void gotoBackPage()
    {
    	Class classMain = MainActivity.class;
        Bundle bundle = new Bundle();
        // Finishes before switching to the main screen, with a left-to-right slide.
        finish();
        MYActivityManager.changeActivity(part1_completeActivity.this, classMain, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
    
    protected void gotoPart2Page()
    {
    	Class c = part2_adviceActivity.class;
    	Bundle bundle = new Bundle();
    	MYActivityManager.changeActivity(part1_completeActivity.this, c, bundle, false, null);
    	overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    	finish();
    }
    
    protected void showConfirmDialog()
    {
        // A new dialog is made on each press, each with this activity as its dismiss listener.
        confirm_dialog dialog = new confirm_dialog(part1_completeActivity.this);
        dialog.setOnDismissListener(part1_completeActivity.this);
        
        // Transparent window background so only the dialog's own layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the dialog to the bottom of the screen and clears background dimming.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.show();
    }

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		// In this class only showConfirmDialog registers this listener, and always on a
		// confirm_dialog, which is why the cast holds.
		confirm_dialog dialog = (confirm_dialog)dialogInterface;
		// Any name other than "Yes" just closes the dialog and keeps this screen open.
		if(dialog.getName().equals("Yes"))
		{
			gotoBackPage();
		}
	}
}
