/*
 * Ends part 3 with a frame-by-frame firework animation on one image and a thank-you sound from the
 * app's assets, which starts one second after creation. Pressing the right footer image cancels
 * the timer, frees any player and moves on to the finish screen. The back key is kept from
 * reaching the superclass handling. onDestroy also cancels the timer and frees the player, so the
 * sound cannot start or keep playing once the screen is gone.
 */
package com.obberex.lite.miniielts;

import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

public class part3_congratulationActivity extends footerActivity{

	RelativeLayout m_background;
	
	ImageView m_img_firework;
	ImageView m_img_thankyou;
	
	/**
	 * Created only when the timer fires; it is null before that and again after gotoPart3Complete
	 * or onDestroy releases it.
	 */
	protected MediaPlayer mediaPlayer;
	AnimationDrawable m_firework_anim;
	/**
	 * One-shot delay that calls play; kept in a field so both exit paths can cancel it.
	 */
	CountDownTimer m_playTimer;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part3_congratulation_layout);
        
        findView();
        initView();
        layoutControls();
        startAnimation();
        InitEvent();

        String language = DataUtils.getPreference("language", "");        
        // play the thank-you sound after one second
        m_playTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
            	play();
	            }
        }.start();    
    }
    @Override protected void onResume() {
        super.onResume();
        String language = DataUtils.getPreference("language", "");        
    }
    protected void findView(){
    	// Named findView and not an override, so onCreate calls it directly; it still runs
    	// super.findViews first.
    	super.findViews();
    	m_background = (RelativeLayout)findViewById(R.id.background);
    	m_img_firework = (ImageView) findViewById(R.id.img_part1_title);
    	m_img_thankyou = (ImageView) findViewById(R.id.img_part1_logo);     
    }
    protected void initView(){
    	m_background.setBackgroundResource(R.drawable.background_pink);
    	// The first frame goes in as the image source, and startAnimation later sets the animation
    	// as the background of the same view.
    	m_img_firework.setImageResource(R.drawable.all_fireworks_00001);
        m_img_thankyou.setImageResource(R.drawable.part3_thank_you);    
        m_left_img.setVisibility(View.INVISIBLE);        
    }

	@Override
	protected void layoutControls() {
		super.layoutControls();
		
		int fireworkAnimWidth = (ScreenAdapter.getDeviceWidth()* 1);
		int fireworkAnimHeight = (ScreenAdapter.getDeviceHeight()* 1);
		
		LayoutUtils.setSize(m_img_firework,383, 380, true);
		LayoutUtils.setMargin(m_img_firework,0, 60, 0, 30,true);
		

        LayoutUtils.setSize(m_img_thankyou, 497, 99, true);
        LayoutUtils.setMargin(m_img_thankyou,0, 60, 0, 0,true);
                
		m_right_img.setImageResource(R.drawable.next_str);		
		m_center_img.setImageResource(R.drawable.mini_logo);
	}

	protected void startAnimation(){
		m_img_firework.setBackgroundResource(R.drawable.all_firework_anim);
		// getBackground returns the drawable inflated from the resource just set; the cast holds
		// only if that resource is an animation list.
		m_firework_anim = (AnimationDrawable)m_img_firework.getBackground();
		m_firework_anim.start();
	}
	@Override
	protected void InitEvent(){
		super.InitEvent();
		// Defaults to 0, so without a stored value the press and release alpha changes are
		// immediate.
		final int fade_duration = DataUtils.getPreference("button_fade_time", 0);
		m_right_img.setOnTouchListener(new View.OnTouchListener() {			
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_right_img, "alpha", 1.0f, 0.3f);
	                fadeOut.setDuration(fade_duration);
	                final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_right_img, "alpha", 0.3f, 1.0f);
	                fadeIn.setDuration(fade_duration);
	            	switch(event.getAction())
	                    {
	                    case MotionEvent.ACTION_DOWN:
	                    {
	                    	fadeOut.start();	                    	
	                        // Leaves on the press; the listener returns true and so keeps getting
	                        // the gesture, which lets the up event still restore the alpha.
	                        gotoPart3Complete();
	                    }
	                    	break;
	                    case MotionEvent.ACTION_UP:
	                    {
	                        fadeIn.start();	                        
	                    }
	                    break;
	                   }  
	                return true;
	            }
        });	
        
	}

	protected void gotoBack(){
		
	}

	protected void play() 
	{
		mediaPlayer = new MediaPlayer();
		try 
		{
			String file_name = "Thank you Part3.wav";
			// openFd gives a descriptor plus an offset and length because the asset sits inside
			// the package file; all three are passed so the player reads only this asset's bytes.
			AssetFileDescriptor descriptor = getAssets().openFd(file_name);
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(), descriptor.getLength());
			// Closing right after setDataSource is allowed, because the player no longer needs the
			// caller's descriptor once that call returns.
			descriptor.close();
			mediaPlayer.setOnCompletionListener(completionListener_1);
			// prepare is synchronous, so start runs only once the file is ready; a failure in any
			// of these steps goes to the catch below.
			mediaPlayer.prepare();
			mediaPlayer.start();
		}
		catch(Exception ee) 
		{
				// The exception message is shown instead of the sound, and the player stays in the
				// field until onDestroy or gotoPart3Complete releases it.
				Toast.makeText(this, ee.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	protected void gotoPart3Complete(){
		// Stops and releases the player before leaving so the sound does not keep playing. The
		// player is null if the one-second timer has not fired yet; the timer then never fires.
		m_playTimer.cancel();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Opens part3_finishActivity with an empty bundle, sets the forward slide right after the
		// switch, then closes this screen.
		Class cls=part3_finishActivity.class;
		Bundle bundle=new Bundle();          
		MYActivityManager.changeActivity(this, cls, bundle, false, null);
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
		finish();
	}
	
	MediaPlayer.OnCompletionListener completionListener_1 = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
        	new CountDownTimer(2000, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {

                }
        	}.start();
        }
	};	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling first means play cannot run after destruction; the null check covers a player
		// that was never created or was already released.
		m_playTimer.cancel();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // The back key returns false without calling super.onKeyDown, so neither footerActivity
         // nor Activity handles it here; other keys go to the superclass.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
              return false;
         }
         return super.onKeyDown(keyCode, event);
    }
}
