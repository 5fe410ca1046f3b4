/*
 * Base activity for screens whose footer holds back and right images plus three images that open
 * outside web pages. findViews binds the fields. layoutControls sets up the screen adapter and
 * then sizes the footer and icons. InitEvent adds the touch listeners, so it needs findViews to
 * have run first. The listeners call gotoBackPage, gotoFb, gotoInnews and gotoTwitter. Back
 * navigation exists only through a subclass's gotoBackPage, because the back key is ignored here.
 */
package com.obberex.lite.miniielts;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;
import com.obberex.lite.miniielts.main.BaseActivity;
import com.obberex.lite.miniielts.main.MyApplication;

public class footer5Activity extends BaseActivity {

    LinearLayout m_footer_content;

    ImageView m_left_img;
    ImageView m_right_img;

    ImageView m_line_border;

    ImageView m_img_fb;
    ImageView m_img_innews;
    ImageView m_img_twitter;


    /**
     * Scales the 100-unit icon size used in layoutControls.
     */
    float ratio = 0.8f;

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        // These ids match the ones footerActivity looks up, so footer layouts can be shared
        // between the two bases.
        m_footer_content = (LinearLayout)findViewById(R.id.footer_content);
        m_left_img = (ImageView)findViewById(R.id.left_img);
        m_right_img = (ImageView)findViewById(R.id.right_img);

        m_img_fb = (ImageView)findViewById(R.id.img_fb);
        m_img_innews = (ImageView)findViewById(R.id.img_innews);
        m_img_twitter = (ImageView)findViewById(R.id.img_twitter);
        m_line_border = (ImageView)findViewById(R.id.line_boundary);

    }

    @Override
    protected void layoutControls() {
        // Sets up ScreenAdapter before any LayoutUtils or ScreenAdapter size is read below.
        MyApplication app = (MyApplication)getApplication();
        app.initScreenAdapter();

        // The divider line is sized and given a bottom margin of 20 in LayoutUtils units.
        LayoutUtils.setSize(this.m_line_border, 685, 5, true);
        LayoutUtils.setMargin(this.m_line_border, 0, 0, 0, 20, true);

        // Sets the footer's scaled size first. The next lines then replace its width with the real
        // device width, so it spans the whole screen.
        LayoutUtils.setSize(this.m_footer_content,750,105, true);

        int screen_width = ScreenAdapter.getDeviceWidth();

        ((ViewGroup.MarginLayoutParams) this.m_footer_content.getLayoutParams()).width = screen_width;

        // 100 * 0.8 gives 80, so every footer icon gets an 80 by 80 size before LayoutUtils
        // scaling.
        int _flagWidth = (int)(100 * ratio);
        int _flagHeight = (int)(100 * ratio);

        {
            LayoutUtils.setSize(this.m_left_img, _flagWidth,_flagHeight,true);
            LayoutUtils.setSize(this.m_right_img, _flagWidth,_flagHeight,true);

            LayoutUtils.setSize(this.m_img_fb, _flagWidth,_flagHeight,true);
            LayoutUtils.setSize(this.m_img_innews, _flagWidth,_flagHeight,true);
            LayoutUtils.setSize(this.m_img_twitter, _flagWidth,_flagHeight,true);
        }

    }

    protected void InitEvent() {

        // Read once. When the preference is unset it is 0, so the fades happen at once. All four
        // listeners capture it.
        int fade_duration = DataUtils.getPreference("button_fade_time", 0);

        this.m_left_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Fresh animators on each event. Only the down and up cases start one.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_left_img, "alpha", 1f, 0.3f);
                fadeOut.setDuration(fade_duration);

                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_left_img, "alpha", 0.3f, 1f);
                fadeIn.setDuration(fade_duration);

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fadeOut.start();
                        // Subclasses choose the target by overriding gotoBackPage.
                        gotoBackPage();
                        break;
                    case MotionEvent.ACTION_UP:
                        fadeIn.start();
                        break;
                }
                // Returning true consumes the press, so this listener also gets the matching
                // ACTION_UP and fades the image back.
                return true;
            }
        });

        this.m_img_fb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_img_fb, "alpha", 1f, 0.3f);
                fadeOut.setDuration(fade_duration);

                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_img_fb, "alpha", 0.3f, 1f);
                fadeIn.setDuration(fade_duration);

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        fadeOut.start();

                        // The link opens on the press itself, not on release.
                        gotoFb();

                        break;

                    case MotionEvent.ACTION_UP:

                        fadeIn.start();

                        break;
                }
                return true;
            }
        });

        this.m_img_innews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_img_innews, "alpha", 1f, 0.3f);
                fadeOut.setDuration(fade_duration);

                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_img_innews, "alpha", 0.3f, 1f);
                fadeIn.setDuration(fade_duration);

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        fadeOut.start();

                        gotoInnews();

                        break;

                    case MotionEvent.ACTION_UP:

                        fadeIn.start();

                        break;
                }
                return true;
            }
        });

        this.m_img_twitter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_img_twitter, "alpha", 1f, 0.3f);
                fadeOut.setDuration(fade_duration);

                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_img_twitter, "alpha", 0.3f, 1f);
                fadeIn.setDuration(fade_duration);

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        fadeOut.start();

                        gotoTwitter();

                        break;

                    case MotionEvent.ACTION_UP:

                        fadeIn.start();

                        break;
                }
                return true;
            }
        });
    }

    /**
     * Empty here. The left image does nothing until a subclass overrides this.
     */
    protected  void gotoBackPage()
    {

    }

    protected void gotoFb()
    {
        // An ACTION_VIEW intent with a web URI lets the system choose the app to open it.
        // startActivity throws ActivityNotFoundException when no installed app can handle it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
        startActivity(browserIntent);
    }

    protected void gotoInnews()
    {
        // Same pattern as gotoFb, using a plain http address.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example/"));
        startActivity(browserIntent);
    }

    protected void gotoTwitter()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"));
        startActivity(browserIntent);
    }

    /**
     * Does not call super, so the system back key neither finishes nor leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
