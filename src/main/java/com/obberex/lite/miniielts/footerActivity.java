/*
 * Base activity that adds a footer bar to a screen. The bar has left, center and right images, a
 * second back row, a timer text and a chronometer. layoutControls sets up the screen adapter,
 * stretches both footer rows to the device width and gives every footer item one shared size.
 * InitEvent makes the left image call gotoBackPage, and onBackPressed calls it too, so a
 * subclass's override handles both the touch and the back key. onResume queries the device memory
 * state each time the screen comes to the foreground.
 */
package com.obberex.lite.miniielts;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;
import com.obberex.lite.miniielts.main.BaseActivity;
import com.obberex.lite.miniielts.main.MyApplication;

// Add a fixed footer line with back button.
public class footerActivity extends BaseActivity implements ComponentCallbacks2 {
    /**
     * Here is the instructions for how to add a footer to the new document
     * First step is define layout file for the footer
     * Second step is to define the properties for the elements : left_img , center_img, right_img
     * Then use findViews to refer the ImageView object to the footer layout.
     * Then use layoutController to define size and alignment by screen orientation
     * Then use InitEvent to define the touch events
     */
    public LinearLayout m_footer_content;

    public ImageView m_left_img;
    public ImageView m_right_img;
    public ImageView m_center_img;
    public LinearLayout m_footer_content_back;

    public RelativeLayout m_lay_center;

    public ImageView m_left_img_back;
    public ImageView m_right_img_back;

    public ImageView m_line_border;
    /**
     * Sized with the footer icons in layoutControls. Nothing in this class starts or updates them.
     */
    Chronometer m_chronometer;
    TextView m_txt_timer;

    /**
     * Scales the 172 by 100 icon size in layoutControls.
     */
    float ratio = 0.8f;

    @Override
    protected  void onResume()
    {
        super.onResume();
        // Runs on every return to the foreground, not only on first creation.
        doSomethingMemoryIntensive();
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        // Adds one entry before the superclass saves its own state, so the saved bundle is never
        // empty.
        outState.putString( "WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE" );
        super.onSaveInstanceState( outState );
    }

    @Override
    protected void findViews() {

        // Binds both footer rows and their images. layoutControls and InitEvent dereference every
        // field set here.
        m_footer_content = (LinearLayout)findViewById(R.id.footer_content);

        m_left_img = (ImageView)findViewById(R.id.left_img);
        m_center_img = (ImageView)findViewById(R.id.center_img);
        m_right_img = (ImageView)findViewById(R.id.right_img);


        m_footer_content_back = (LinearLayout)findViewById(R.id.footer_content_back);

        m_left_img_back = (ImageView)findViewById(R.id.left_img_back);
        m_right_img_back = (ImageView)findViewById(R.id.right_img_back);

        m_lay_center = (RelativeLayout)findViewById(R.id.lay_center);

        m_txt_timer = (TextView)findViewById(R.id.txt_timer);
        m_chronometer = (Chronometer)findViewById(R.id.chronometer);

        m_line_border = (ImageView)findViewById(R.id.line_boundary);

    }

    @Override
    protected void layoutControls() {
        // Must run before ScreenAdapter.getDeviceWidth and the LayoutUtils calls below. Subclasses
        // rely on it by calling super first.
        MyApplication app = (MyApplication)getApplication();
        app.initScreenAdapter();


        int screen_width = ScreenAdapter.getDeviceWidth();

        LayoutUtils.setSize(this.m_footer_content,750,105, true);

        ((ViewGroup.MarginLayoutParams) this.m_footer_content.getLayoutParams()).width = screen_width;

        LayoutUtils.setSize(this.m_footer_content_back,750,105, true);

        ((ViewGroup.MarginLayoutParams) this.m_footer_content_back.getLayoutParams()).width = screen_width;

        // 172 * 0.8 = 137.6, which truncates to 137, and 100 * 0.8 gives 80. Every footer item
        // gets 137 by 80 before scaling.
        int _flagWidth = (int)(172 * ratio);
        int _flagHeight = (int)(100 * ratio);

        LayoutUtils.setSize(this.m_lay_center, _flagWidth,_flagHeight,true);
        LayoutUtils.setSize(this.m_left_img, _flagWidth,_flagHeight,true);
        LayoutUtils.setSize(this.m_center_img, _flagWidth,_flagHeight,true);
        LayoutUtils.setSize(this.m_right_img, _flagWidth,_flagHeight,true);

        LayoutUtils.setSize(this.m_left_img_back, _flagWidth,_flagHeight,true);

        LayoutUtils.setSize(this.m_txt_timer, _flagWidth,_flagHeight,true);
        LayoutUtils.setSize(this.m_chronometer, _flagWidth,_flagHeight,true);
        // Sp units follow the user's font size setting. The timer text is drawn larger than the
        // chronometer.
        m_txt_timer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        m_chronometer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        LayoutUtils.setSize(this.m_right_img_back, _flagWidth,_flagHeight,true);
    }

    protected void InitEvent() {

        // Read once. With no saved value it is 0, so the fades are instant.
        int fade_duration = DataUtils.getPreference("button_fade_time", 0);

        this.m_left_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_left_img, "alpha", 1f, 0.3f);
                fadeOut.setDuration(fade_duration);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_left_img, "alpha", 0.3f, 1f);
                fadeIn.setDuration(fade_duration);

                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:

                        fadeOut.start();

                        gotoBackPage();

                        break;

                    case MotionEvent.ACTION_UP:

                        fadeIn.start();

                        break;
                }
                // Consumes the touch, so ACTION_UP reaches this listener and the image fades back
                // in.
                return true;
            }
        });

    }

    /**
     * Empty by default. Subclasses such as PrivacyActivity override it to set where the left image
     * and the back key lead.
     */
    protected  void gotoBackPage()
    {

    }

    /**
     * No caller in this class. It is a hook for subclasses.
     */
    protected void gotoNextPage()
    {

    }

    @Override
    protected  void initData()
    {

    }

    @Override
    public void onBackPressed() {
        // Sends the back key down the same path as the footer's left image.
        this.gotoBackPage();
    }

    public void doSomethingMemoryIntensive() {

        // Before doing something that requires a lot of memory,
        // check to see whether the device is in a low memory state.
        ActivityManager.MemoryInfo memoryInfo = getAvailableMemory();

        if (!memoryInfo.lowMemory) {
        }
    }

    // Get a MemoryInfo object for the device's current memory status.
    private ActivityManager.MemoryInfo getAvailableMemory() {
        // Fills a new MemoryInfo from the system ActivityManager. lowMemory then reports the
        // device state at the time of the call.
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    @Override
    public void onTrimMemory(int level) {
        // Every level goes to the default branch, so no level triggers any action.
        switch (level) {
            default:
                break;
        }
    }


}
