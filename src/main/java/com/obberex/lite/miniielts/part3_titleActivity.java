/*
 * Shows the title screen for part 3. It reuses the part 1 title layout, replaces its background
 * and images with part 3 artwork, hides the logo and sets the footer buttons. A press on the right
 * button stores BACK_FLAG as 0 and moves forward to part3_Activity. The gotoBackPage override
 * leads back to part3_adviceActivity instead. In onCreate, findView must come first because the
 * steps after it use the views it assigns.
 */
package com.obberex.lite.miniielts;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;

public class part3_titleActivity extends footerActivity {
    ImageView m_img_part1_title, m_img_part1_logo;
    RelativeLayout m_background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part1_title_layout);
        // findView calls super.findViews, which assigns the inherited footer views that initView
        // and InitEvent use.
        findView();
        initView();
        layoutControls();
        startAlphaAnimation();
        InitEvent();
        DataUtils.getPreference("language","");
    }

    @Override
    protected void onResume(){
        super.onResume();
        DataUtils.getPreference("language", "");
    }

    protected void findView() {
        super.findViews();
        m_background = ((RelativeLayout) findViewById(R.id.background));
        m_img_part1_title = ((ImageView)findViewById(R.id.img_part1_title));
        m_img_part1_logo = ((ImageView)findViewById(R.id.img_part1_logo));
    }

    protected void initView(){
        m_background.setBackgroundResource(R.drawable.background_pink);
        m_img_part1_title.setImageResource(R.drawable.part3_title);
        // With GONE the logo takes no space, so the margin set on it in layoutControls has no
        // visible effect while it stays hidden.
        m_img_part1_logo.setVisibility(View.GONE);
        m_right_img.setImageResource(R.drawable.start_str);
        m_center_img.setImageResource(R.drawable.mini_logo);
        m_left_img.setImageResource(R.drawable.back);
    }

    @Override
    protected void layoutControls() {
        super.layoutControls();

        LayoutUtils.setSize(m_img_part1_title, 281, 350, true);
        LayoutUtils.setMargin(m_img_part1_logo, 0, 60, 0, 0, true);
    }

    protected void startAlphaAnimation(){
    }

    @Override
    protected void InitEvent() {
        super.InitEvent();

        // Defaults to 0 when no value is saved, which makes the fades instant.
        final int fade_duration = DataUtils.getPreference("button_fade_time",0);

        // The page change happens on ACTION_DOWN, while the button is still dimmed. Returning true
        // keeps the gesture, so ACTION_UP still triggers the fade back in.
        m_right_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ObjectAnimator fadeout = ObjectAnimator.ofFloat(m_right_img, "alpha", 1f, 0.3f);
                fadeout.setDuration(fade_duration);
                ObjectAnimator fadein = ObjectAnimator.ofFloat(m_right_img, "alpha", 0.3f, 1f);
                fadein.setDuration(fade_duration);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fadeout.start();
                        gotoEIntroductionPage();
                        break;
                    case MotionEvent.ACTION_UP:
                        fadein.start();
                        break;
                }
                return true;
            }
        });
    }



    protected void gotoBack(){
    }

    protected void gotoEIntroductionPage() {
        // Stores 0 under BACK_FLAG before part3_Activity is started.
        DataUtils.savePreference("BACK_FLAG",0);
        Bundle bundle = new Bundle();
        MYActivityManager.changeActivity(part3_titleActivity.this, part3_Activity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }



    @Override
    protected void gotoBackPage() {
        Bundle bundle = new Bundle();
        // finish only marks this activity to close, so the changeActivity call after it still
        // starts part3_adviceActivity and applies the slide transition.
        finish();
        MYActivityManager.changeActivity(part3_titleActivity.this, part3_adviceActivity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }





}
