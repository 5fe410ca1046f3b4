/*
 * Shows the Part 2 title screen on the Part 1 title layout, with a Part 2 background and title and
 * the logo hidden. Pressing the footer's right button fades it, resets the BACK_FLAG preference to
 * 0, opens the Part 2 activity and finishes this one. The back action finishes this screen and
 * returns to the Part 2 advice screen.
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

public class part2_titleActivity extends footerActivity {

    ImageView m_img_part1_title;

    ImageView m_img_part1_logo;

    RelativeLayout m_background;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the Part 1 title layout; initView swaps in the images, so findView must run
        // before it.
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



    protected void findView(){
        // Calls the base findViews for the shared footer views, then binds this screen's own
        // views; onCreate calls this method directly by its own name.
        super.findViews();

        m_background = (RelativeLayout) findViewById(R.id.background);
        m_img_part1_title = (ImageView) findViewById(R.id.img_part1_title);
        m_img_part1_logo = (ImageView) findViewById(R.id.img_part1_logo);
    }

    protected void initView(){

        m_background.setBackgroundResource(R.drawable.part2_background_blue);
        m_img_part1_title.setImageResource(R.drawable.part2_title);
        // GONE removes the logo from layout as well as from view, so it takes no space.
        m_img_part1_logo.setVisibility(View.GONE);

        m_right_img.setImageResource(R.drawable.start_str);
        m_center_img.setImageResource(R.drawable.mini_logo);
        m_left_img.setImageResource(R.drawable.back);
    }

    @Override
    protected void layoutControls(){
        super.layoutControls();

        LayoutUtils.setSize(m_img_part1_title, 292, 266, true);
        LayoutUtils.setMargin(m_img_part1_logo, 0, 60, 0, 0, true);

    }

    protected void startAlphaAnimation(){
    }

    @Override
    protected void InitEvent(){

        super.InitEvent();

        // Read once here; the default 0 makes the fade instant.
        final int fade_duration = DataUtils.getPreference("button_fade_time", 0);

        m_right_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_right_img, "alpha",  1f, .3f);
                fadeOut.setDuration(fade_duration);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_right_img, "alpha", .3f, 1f);
                fadeIn.setDuration(fade_duration);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Leaves on press; returning true below keeps ACTION_UP coming, so the
                        // fade-in still starts.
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

    protected void gotoBack(){
    }
    protected void gotoEIntroductionPage(){
        Bundle bundle = new Bundle();
        // BACK_FLAG is reset to 0 before the Part 2 activity opens.
        DataUtils.savePreference("BACK_FLAG", 0);
        MYActivityManager.changeActivity(this, part2_Activity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }

    @Override
    protected void gotoBackPage(){

        Bundle bundle = new Bundle();

        // Finishes first, then reopens the Part 2 advice screen with the backward slide.
        finish();
        MYActivityManager.changeActivity(this, part2_adviceActivity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
}
