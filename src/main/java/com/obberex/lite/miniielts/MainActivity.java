/*
 * Runs the home screen: it sizes its logos, buttons and labels, fades the background in, and
 * routes taps to other activities or to a browser. onCreate sets things up in a fixed order:
 * locating views, layout, the fade, then listeners, so layout and listeners find filled fields.
 * Each navigation method starts its target through MYActivityManager with an empty bundle, sets a
 * right-to-left slide and then finishes this activity. Two preference values feed the screen: a
 * text size for three labels and a fade duration for two touch animations. A flag that onResume
 * clears makes the back key need two presses to leave.
 */
package com.obberex.lite.miniielts;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.main.MyApplication;

public class MainActivity extends Activity implements ComponentCallbacks2 {
    // main page
    RelativeLayout m_background_home;
    ImageView m_white_corner;
    ImageView mbackground;
    ImageView m_in_logo;
    TextView m_txt_welcome;
    Button m_main_logo;
    Button m_main_loge_2;
    Button m_btnstart;
    Button m_btnupgrade;
    TextView m_txt_select_language;
    TextView mtxt_privacy;

    /**
     * Set by the first back press and cleared in onResume; while it is false, back only shows a
     * hint.
     */
    boolean m_colseAppFlag = false;
    Animation anim_test;
    int m_time = 10;

    /**
     * Scale applied to the two logo sizes in LayoutControl; at its starting value of 1 they keep
     * their base sizes.
     */
    float ratio = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_lite);
        getApplication();
        findView();
        initView();
        LayoutControl();
        startAlphaAnimation();
        InitEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag each time the screen returns to the front stops an earlier single back
        // press from carrying over, so leaving again needs two presses.
        m_colseAppFlag = false;
    }


    protected void findView() {
        // main page
        m_background_home = (RelativeLayout)findViewById(R.id.background_home);
        mbackground = (ImageView)findViewById(R.id.background);
        m_white_corner = (ImageView)findViewById(R.id.white_corner);
        m_in_logo = (ImageView)findViewById(R.id.in_logo);
        m_txt_welcome = (TextView)findViewById(R.id.welcome);
        m_main_logo = (Button)findViewById(R.id.logo);
        m_main_loge_2 = (Button)findViewById(R.id.logo_2);
        m_btnstart = (Button)findViewById(R.id.img_start);
        m_btnupgrade = (Button)findViewById(R.id.img_upgrade);
        m_txt_select_language = (TextView)findViewById(R.id.txt_select_language);
        mtxt_privacy=(TextView)findViewById(R.id.txt_privacy);
    }

    protected void initView() {
    }

    protected Bitmap samplingImage(String uri) {
        // inSampleSize 8 makes the decoder keep one pixel in eight along each side, so a 4000 by
        // 3000 file yields a 500 by 375 bitmap using 1/64 of the memory; decodeFile returns null
        // if the file cannot be decoded.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inSampleSize = 8; // 缩放比例
        return BitmapFactory.decodeFile(uri, op);
    }

    protected void LayoutControl() {

        // Reads the label text size from preferences and falls back to 20 when none is stored; it
        // is applied below in raw pixels, not scaled points, to the welcome, language and privacy
        // labels.
        int text_size = DataUtils.getPreference("text_size-1", 20);
        MyApplication app = (MyApplication) getApplication();
        // initScreenAdapter is called before every LayoutUtils call in this method.
        app.initScreenAdapter();

        //white_corner
        LayoutUtils.setSize(m_white_corner, 340, 340, true);
        LayoutUtils.setSize(m_in_logo, 70, 91, true);
        LayoutUtils.setMargin(m_in_logo, 0, 25, 15, 0, true);


        m_txt_welcome.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
        LayoutUtils.setMargin(m_txt_welcome, 0, 150, 0, 30, true);

        // With ratio at 1, the unpressed logo comes out at 580 by 576 and the pressed one at 560
        // by 560; a ratio of 0.5 would give 290 by 288 and 280 by 280.
        int width = (int)(580 * ratio);
        int height = (int)(576 * ratio);
        LayoutUtils.setSize(m_main_logo, width, height, true);


        int width1 = (int)(560 * ratio);
        int height1 = (int)(560 * ratio);
        LayoutUtils.setSize(m_main_loge_2, width1, height1, true);

        LayoutUtils.setSize(m_btnstart, 480, 125, true);
        LayoutUtils.setMargin(m_btnstart, 0, 0, 0, 0, true);

        LayoutUtils.setSize(m_btnupgrade, 480, 125, true);
        LayoutUtils.setMargin(m_btnupgrade, 0, 25, 0, 0, true);


        m_txt_select_language.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
        LayoutUtils.setMargin(m_txt_select_language, 0, 0, 0, 25, true);
        LayoutUtils.setPadding(m_txt_select_language, 0, 0, 0, 5, true);

        mtxt_privacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
        LayoutUtils.setMargin(mtxt_privacy, 0, 0, 0, 25, true);
        LayoutUtils.setPadding(mtxt_privacy, 0, 0, 0, 5, true);

    }

    protected void InitEvent() {
        // This value is read once and captured by both fade listeners below, so a changed
        // preference applies only the next time InitEvent runs; the default of 0 gives a fade with
        // no visible length.
        int fade_duration = DataUtils.getPreference("button_fade_time", 0);
        m_main_logo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true for every event, so this view stays the target of the
                // gesture, which is what lets the ACTION_UP branch see the release after the
                // press.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        anim_test = null;
                        // On press the logo swaps to its pressed image and navigation starts at
                        // once without waiting for the finger to lift; gotoNestPage also finishes
                        // this activity.
                        m_main_logo.setVisibility(View.INVISIBLE);
                        m_main_loge_2.setVisibility(View.VISIBLE);
                        gotoNestPage();   // Start to information page
                        break;
                    case MotionEvent.ACTION_UP:
                        // Restores the unpressed logo if the release still arrives before the
                        // activity is gone.
                        m_main_logo.setVisibility(View.VISIBLE);
                        m_main_loge_2.setVisibility(View.INVISIBLE);
                        break;
                }

                return true;
            }
        });
        m_btnstart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The button navigates on touch-down, so any touch that lands on it counts, even
                // one that then slides away.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        anim_test = null;
                        gotoNestPage();
                        break;
                }

                return true;
            }
        });
        m_btnupgrade.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        anim_test = null;
                        gotoUpgradePage();
                        break;
                }

                return true;
            }
        });

        m_in_logo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The fade runs from 0.2 to 0.7 alpha, and a repeat count of 1 plays it
                        // twice, each pass lasting fade_duration milliseconds; the link opens
                        // right away instead of after the fade.
                        AlphaAnimation animation = new AlphaAnimation(0.2f, 0.7f);
                        animation.setDuration(fade_duration);
                        animation.setRepeatCount(1);
                        m_in_logo.setAnimation(animation);
                        animation.start();
                        URLLink();
                        break;
                }

                return true;
            }
        });

        m_txt_select_language.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Same fade-and-open behaviour as the inner logo above, applied to the
                        // language label.
                        AlphaAnimation animation = new AlphaAnimation(0.2f, 0.7f);
                        animation.setDuration(fade_duration);
                        animation.setRepeatCount(1);
                        m_txt_select_language.setAnimation(animation);
                        animation.start();
                        URLLink();
                        break;
                }

                return true;
            }
        });
        m_txt_welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPart1Com();
            }
        });
        mtxt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPrivacyPage();
            }
        });
    }

    /**
     * 使用Intent，指定action，则可启动系统可以响应该Action的Acitivity
     */
    protected void URLLink() {
        // An ACTION_VIEW web URI goes to whichever app handles such links; if none is installed,
        // startActivity throws ActivityNotFoundException.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.innewsmagazine.com/"));
        startActivity(browserIntent);
    }

    /**
     * Alpha start Animation
     */
    private void startAlphaAnimation() {
        // Fades the whole home layout from 0.1 to full opacity over 1000 ms, once, when the screen
        // is created.
        AlphaAnimation face_in_out_anim = new AlphaAnimation(0.1f, 1.0f);
        face_in_out_anim.setDuration(1000);
        face_in_out_anim.setRepeatMode(0);
        // The animation is attached only when the background layout was found; start() still runs
        // either way.
        if (m_background_home != null) {
            m_background_home.setAnimation(face_in_out_anim);
        }
        face_in_out_anim.start();
    }

    protected void gotoPart1Com() {
    }

    protected void gotoNestPage() {
        Bundle bundle = new Bundle();
        // The order is: start the information page, set the slide for that switch, then finish
        // this activity so it does not stay under the new page.
        MYActivityManager.changeActivity(MainActivity.this, part1_informationActivity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }
    protected void gotoUpgradePage() {
        Bundle bundle = new Bundle();
        // Uses the same start, slide and finish sequence as gotoNestPage, aimed at the upgrade
        // screen, which brings MainActivity back when it closes.
        MYActivityManager.changeActivity(MainActivity.this, LiteUpgradeActivity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }

    protected void gotoPrivacyPage() {
        Bundle bundle = new Bundle();
        // Uses the same start, slide and finish sequence, aimed at the privacy page.
        MYActivityManager.changeActivity(MainActivity.this, PrivacyActivity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only sets the flag and shows a toast, and returning false without
        // calling super skips the default back handling, so the activity stays open. A second
        // press while the flag is set goes to super, which performs the normal back action. Other
        // keys always go straight to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !m_colseAppFlag) {
            m_colseAppFlag = true;
            Toast.makeText(this, "Press back again to exit MiniIELTS.", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
