/*
 * Shows the screen that ends Part 2: title, bar, logo and sentence images, plus an upgrade area
 * that opens a fixed web address. The footer's right button moves on to the Part 3 advice screen.
 * The left button raises a confirmation dialog, and this activity, as the dialog's dismiss
 * listener, returns to the main screen only when the dialog's name reads Yes.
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

public class part2_completeActivity extends footerActivity implements DialogInterface.OnDismissListener{

    ImageView mTitle;
    ImageView mBar;

    ImageView mRedlogo;
    ImageView mStarSen;

    ImageView mSentence1;
    ImageView mSentence2;
    ImageView mSentence3;

    RelativeLayout mUpgrade;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Uses the upgrade layout; views are bound, then sized, then wired, in that order.
        setContentView(R.layout.lite_upgrade_layout);

        findViews();
        layoutControls();
        InitEvent();
    }
    protected void findViews(){
        super.findViews();

        mTitle = (ImageView) findViewById(R.id.img_title);
        mBar = (ImageView) findViewById(R.id.img_bar);

        mRedlogo = (ImageView) findViewById(R.id.lite_red_logo);
        mStarSen = (ImageView) findViewById(R.id.lite_star_sen);

        mSentence1 = (ImageView) findViewById(R.id.img_sentence1);
        mSentence2 = (ImageView) findViewById(R.id.img_sentence2);
        mSentence3 = (ImageView) findViewById(R.id.img_sentence3);

        mUpgrade = (RelativeLayout) findViewById(R.id.relative_upgrade);
    }

    @Override
    protected void layoutControls(){
        super.layoutControls();

        LayoutUtils.setSize(mTitle, 525, 121, true);
        LayoutUtils.setMargin(mTitle, 0, 80, 0, 0, true);

        LayoutUtils.setSize(mBar, 750, 141, true);
        LayoutUtils.setMargin(mBar, 0, 70, 0, 0, true);

        LayoutUtils.setSize(mRedlogo, 204, 204, true);
        LayoutUtils.setMargin(mRedlogo, 0, 38, 30, 0, true);

        LayoutUtils.setSize(mStarSen, 650, 204, true);
        LayoutUtils.setMargin(mStarSen, 0, 38, 0, 0, true);

        // Runs after LayoutUtils.setSize, so the full device width overrides the 750-unit width
        // set above while the 141-unit height is kept.
        ViewGroup.LayoutParams layoutParams = mBar.getLayoutParams();
        layoutParams.width = ScreenAdapter.getDeviceWidth();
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
    protected void InitEvent(){

        super.InitEvent();

        m_left_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Reacts on press only and consumes the whole gesture, so the dialog opens
                    // once per touch without waiting for release.
                    case MotionEvent.ACTION_DOWN:

                        showConfirmDialog();
                        break;
                }

                return true;
            }
        });

        // Uses a click listener, so it fires on release, unlike the left button.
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

        // Hands the address to whatever app handles ACTION_VIEW; this screen is not finished and
        // stays open underneath.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.obberex.regular.miniielts"));
        startActivity(browserIntent);

    }

    @Override
    protected void gotoBackPage(){

        Bundle bundle = new Bundle();

        // Finishes before opening the main screen, with the same left-in slide as the other back
        // moves.
        finish();
        MYActivityManager.changeActivity(this, MainActivity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    protected void gotoPart2Page(){

        // Despite the method name, this opens the Part 3 advice screen and then finishes this one.
        Class<?> c = part3_adviceActivity.class;

        Bundle bundle = new Bundle();
        MYActivityManager.changeActivity(this, c, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }

    protected void showConfirmDialog(){

        confirm_dialog dialog = new confirm_dialog(this);

        // This activity is the dismiss listener, so onDismiss decides whether to leave once the
        // dialog closes.
        dialog.setOnDismissListener(this);

        // A transparent background, bottom gravity and no dimming behind let the dialog sit at the
        // foot of the screen over the still-visible page.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp;
        Window window = dialog.getWindow();
        wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        dialog.show();

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Only dialogs from showConfirmDialog register this listener, so the cast holds; any name
        // other than Yes keeps the user on this screen.
        confirm_dialog _dialog = (confirm_dialog) dialogInterface;
        if(_dialog.getName().equals("Yes")) {
            gotoBackPage();
        }

    }
}
