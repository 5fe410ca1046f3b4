/*
 * Shows the upgrade screen: it sizes and spaces its images through LayoutUtils, swaps in its own
 * header art, and wires two taps, one that opens an app store page in a browser and one that
 * returns to MainActivity. onCreate runs four hooks in a fixed order: locating views, an empty
 * init step, layout, then listeners, so each later step finds the fields the earlier ones filled.
 * The activity extends footerActivity and calls each overridden hook's super version first,
 * keeping the parent's own setup.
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

public class LiteUpgradeActivity extends footerActivity {
    ImageView mSentence1;
    ImageView mSentence2;
    ImageView mSentence3;
    ImageView mTitle;
    ImageView mBar;

    ImageView mRedlogo;
    ImageView mStarSen;
    RelativeLayout mbackground ;
    RelativeLayout mUpgrade;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, because every findViewById below looks up views
        // inside it and would return null otherwise.
        setContentView(R.layout.lite_upgrade_layout);

        findViews();
        initView();
        layoutControls();
        InitEvent();
    }

    @Override
    protected void findViews(){
        super.findViews();

        mbackground = (RelativeLayout)findViewById(R.id.background);
        mTitle = (ImageView) findViewById(R.id.img_title);
        mBar = (ImageView)findViewById(R.id.img_bar);
        mRedlogo = (ImageView)findViewById(R.id.lite_red_logo);
        mStarSen = (ImageView)findViewById(R.id.lite_star_sen);
        mSentence1 = (ImageView)findViewById(R.id.img_sentence1);
        mSentence2= (ImageView)findViewById(R.id.img_sentence2);
        mSentence3= (ImageView)findViewById(R.id.img_sentence3);
        mUpgrade = (RelativeLayout)findViewById(R.id.relative_upgrade);

    }



    protected void initView(){
    }

    @Override
    protected void layoutControls(){
        super.layoutControls();
        LayoutUtils.setSize(mTitle, 497, 108, true);
        LayoutUtils.setMargin(mTitle, 0, 80, 0, 0, true);


        LayoutUtils.setSize(mBar, 750, 141, true);
        LayoutUtils.setMargin(mBar, 0, 70, 0, 0, true);

        LayoutUtils.setSize(mRedlogo, 204, 204, true);
         LayoutUtils.setMargin(mRedlogo, 0, 38, 30, 0, true);


        LayoutUtils.setSize(mStarSen, 650, 204, true);
         LayoutUtils.setMargin(mStarSen, 60, 38, 0, 0, true);

        // This comes after mBar's setSize call, so the device width is the last value written to
        // its width while the height that setSize left stays in place.
        ViewGroup.LayoutParams linearParamsBar = mBar.getLayoutParams();
        linearParamsBar.width =  ScreenAdapter.getDeviceWidth();
        mBar.setLayoutParams(linearParamsBar);


        LayoutUtils.setSize(mSentence1, 650, 214, true);
        LayoutUtils.setMargin(mSentence1, 60, 0, 0, 0, true);


        LayoutUtils.setSize(mSentence2, 650, 186, true);
        LayoutUtils.setMargin(mSentence2, 60, 20, 20, 0, true);

        LayoutUtils.setSize(mSentence3, 650, 221, true);
        LayoutUtils.setMargin(mSentence3, 60, 20, 20, 0, true);

        // m_line_border, m_left_img and m_center_img are not declared here, so they come from
        // footerActivity; this screen only replaces their images with its own line, back and
        // small-logo art.
        m_line_border.setImageResource(R.drawable.lite_line);
        m_left_img.setImageResource(R.drawable.lite_back);
        m_center_img.setImageResource(R.drawable.lite_logo_small);

    }

    @Override
    protected void InitEvent(){
        super.InitEvent();

        // The back image and the upgrade panel are the only tap targets set here, and both react
        // to a plain click.
        m_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBackPage();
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
        // ACTION_VIEW with a web URI hands the page to whichever installed app handles such links,
        // usually a browser; if no app does, startActivity throws ActivityNotFoundException.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.obberex.regular.miniielts"));
        startActivity(browserIntent);
    }

    @Override
    protected void gotoBackPage(){
        Bundle bundle = new Bundle();
        // finish() runs before the switch, so this screen leaves the back stack and MainActivity
        // starts fresh with an empty bundle; MainActivity also finishes itself when it opens this
        // screen, so the two do not pile up.
        finish();
        MYActivityManager.changeActivity(LiteUpgradeActivity.this, MainActivity.class, bundle, false, null);
        // The left-slide pair mirrors the right-slide pair MainActivity uses to come here, so
        // going back looks like the reverse move.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
}
