/*
 * Shows the Part 2 advice screen. It has a scrollable list of advice strings read from the
 * database for the stored language, arrow buttons that step the list, and a flag area that opens a
 * language dialog. Footer buttons move forward to the Part 2 title screen or back to the Part 1
 * completion screen. onCreate binds the views, sets the images, sizes them and wires the events,
 * then passes the saved language to ChangeLanguage, which stores it and rebuilds the list. The
 * list always reads the language back from preferences, not from that argument.
 */
package com.obberex.lite.miniielts;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obberex.lite.miniielts.DBhelper.DataBaseHelper;
import com.obberex.lite.miniielts.Dialog.FragmentDialogYellow;
import com.obberex.lite.miniielts.ListAdapter.InfoListAdapter;
import com.obberex.lite.miniielts.common.activity.manager.activity.manager.MYActivityManager;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.design.ScreenAdapter;

import java.util.ArrayList;

public class part2_adviceActivity extends footerActivity {

    ImageView m_img_info_title;

    ImageView m_topArrow;
    ImageView m_bottomArrow;
    ListView m_list_info;

    LinearLayout m_lay_flag;

    ImageView mLanIcon;
    ImageView mLanSen;


    /**
     * Language picker built once in onCreate with the PAGE_PART2 argument; the flag area shows it
     * and ChangeLanguage dismisses it.
     */
    FragmentDialogYellow dialog;

    FragmentManager manager;

    InfoListAdapter m_InfolistAdapter;
    /**
     * Advice strings bound to the list; setListContent replaces this with a new list each time it
     * runs.
     */
    ArrayList<String> m_InfolistContent;

    DataBaseHelper myDbHelper;

    RelativeLayout m_background;

    /**
     * Scale applied to the language icon and sentence sizes before they go to LayoutUtils;
     * layoutControls shows the truncated results.
     */
    float ratio = 0.8f;

    /**
     * True from the moment the flag area opens the dialog until ChangeLanguage dismisses it, so
     * dismiss is only called on a dialog this screen has shown.
     */
    boolean bDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reuses the Part 1 advice layout; initView then swaps in the Part 2 background and title
        // images.
        setContentView(R.layout.part1_advice_layout);

        manager = getFragmentManager();
        dialog = FragmentDialogYellow.newInstance("PAGE_PART2");


        // Order matters: views must be found before initView and layoutControls touch them, and
        // ChangeLanguage fills the list last, once the ListView exists.
        findViews();
        initView();
        layoutControls();
        InitEvent();

        // Defaults to EN when no language has been saved yet.
        String la = DataUtils.getPreference("language","EN");
        ChangeLanguage(la);

    }
    protected void findViews(){
        super.findViews();

        m_background = (RelativeLayout) findViewById(R.id.background);

        m_img_info_title = (ImageView) findViewById(R.id.img_info_title);
        m_list_info = (ListView) findViewById(R.id.list_info);

        m_topArrow = (ImageView) findViewById(R.id.top_arrow);
        m_bottomArrow = (ImageView) findViewById(R.id.bottom_arrow);

        m_lay_flag = (LinearLayout) findViewById(R.id.lay_flag);

        mLanIcon = (ImageView) findViewById(R.id.lang_icon);
        mLanSen = (ImageView) findViewById(R.id.lang_sen);
    }

    protected void initView(){

        m_background.setBackgroundResource(R.drawable.part2_background_blue);

        m_img_info_title.setImageResource(R.drawable.part2_advice_title);

        m_right_img.setImageResource(R.drawable.next_str);
        m_center_img.setImageResource(R.drawable.mini_logo);
        m_left_img.setImageResource(R.drawable.back);
    }

    @Override
    protected void layoutControls(){
        super.layoutControls();

        LayoutUtils.setSize(m_img_info_title, 395, 148, true);
        LayoutUtils.setMargin(m_img_info_title, 0, 60, 0, 0, true);


        // The list takes half the screen height and 90% of its width, e.g. 960 by 972 pixels on a
        // 1080 by 1920 display; these values are already device pixels.
        int listHeight = (int)  (ScreenAdapter.getDeviceHeight() * 0.5);
        int listWidth = (int) (ScreenAdapter.getDeviceWidth() * 0.9);

        LayoutUtils.setSize(m_list_info, listWidth, listHeight, false);
        LayoutUtils.setMargin(m_list_info, 0, 15, 0, 0, true);

        // Scrollbar thickness uses the same width scaling as the design sizes, based on 20 design
        // units.
        int scrollbarSize = LayoutUtils.getWidth(20);
        m_list_info.setScrollBarSize(scrollbarSize);

        // Both arrows line up near the right edge at 95% of the screen width minus the scaled
        // 27-unit width, e.g. 1026 minus that scaled value on a 1080-pixel-wide screen.
        int arrowLeftMargin = (int) (ScreenAdapter.getDeviceWidth() * 0.95) - LayoutUtils.getWidth(27);
        int arrowtopMargin = LayoutUtils.getWidth(15);

        ((ViewGroup.MarginLayoutParams)m_topArrow.getLayoutParams()).leftMargin = arrowLeftMargin;
        ((ViewGroup.MarginLayoutParams)m_bottomArrow.getLayoutParams()).topMargin = arrowtopMargin;

        ((ViewGroup.MarginLayoutParams)m_bottomArrow.getLayoutParams()).leftMargin = arrowLeftMargin;
        ((ViewGroup.MarginLayoutParams)m_bottomArrow.getLayoutParams()).topMargin = arrowtopMargin;

        LayoutUtils.setSize(m_topArrow, 33, 45, true);
        LayoutUtils.setSize(m_bottomArrow, 33, 45, true);

        // With ratio 0.8 the 136-unit flag becomes 108, because the int cast truncates 108.8.
        int _flagWidth = (int) (136 * ratio);
        int _flagHeight = (int) (136 * ratio);

        LayoutUtils.setSize(mLanIcon, _flagWidth, _flagHeight, true);

        // 473 and 52 scale to 378 and 41, truncated from 378.4 and 41.6.
        int _Width = (int) (473 * ratio);
        int _Height = (int) (52 * ratio);

        LayoutUtils.setSize(mLanSen, _Width, _Height, true);
    }

    @Override
    protected void InitEvent(){

        super.InitEvent();

        // Read once when events are wired; the default 0 makes the fades immediate, and a changed
        // preference only takes effect on the next onCreate.
        final int fade_duration = DataUtils.getPreference("button_fade_time", 0);

        m_right_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // New animators are built on every touch event, so each press starts its fade from
                // the fixed alpha values afresh.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_right_img, "alpha",  1f, .3f);
                fadeOut.setDuration(fade_duration);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_right_img, "alpha", .3f, 1f);
                fadeIn.setDuration(fade_duration);

                switch (event.getAction()) {
                    // Navigation happens on press, not release; returning true keeps the view
                    // receiving the rest of the gesture, so the fade-in can still run on
                    // ACTION_UP.
                    case MotionEvent.ACTION_DOWN:
                        fadeOut.start();
                        gotoNextPage();

                        break;
                    case MotionEvent.ACTION_UP:
                        fadeIn.start();
                        break;
                }
                return true;
            }
        });


        m_bottomArrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_bottomArrow, "alpha",  1f, .3f);
                fadeOut.setDuration(fade_duration);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_bottomArrow, "alpha", .3f, 1f);
                fadeIn.setDuration(fade_duration);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Targets one row past the last visible row, so each press advances the
                        // list by about one item.
                        int index = m_list_info.getLastVisiblePosition();
                        index = index + 1;
                        m_list_info.smoothScrollToPosition(index);

                        fadeOut.start();

                    case MotionEvent.ACTION_UP:
                        fadeIn.start();
                        break;
                }
                return false;
            }
        });

        m_topArrow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(m_topArrow, "alpha",  1f, .3f);
                fadeOut.setDuration(fade_duration);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_topArrow, "alpha", .3f, 1f);
                fadeIn.setDuration(fade_duration);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fadeOut.start();
                        // Targets the row above the first visible one; when the first row is
                        // already at the top, the target becomes -1.
                        int index = m_list_info.getFirstVisiblePosition();
                        m_list_info.smoothScrollToPosition(index - 1);

                    case MotionEvent.ACTION_UP:
                        fadeIn.start();
                        break;
                }
                return false;
            }
        });



        m_lay_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown with an empty tag; bDialog is set so that ChangeLanguage knows to close
                // the dialog.
                dialog.show(manager,"");
                bDialog= true;
            }
        });


    }

    protected void setListContent(){

        // The language comes from preferences, not a parameter, so ChangeLanguage must save it
        // before calling showListView.
        String language = DataUtils.getPreference("language", "EN");
        String bType = DataUtils.getPreference("com", "com");

        m_InfolistContent = new ArrayList<String>();

        // A new helper is created on every list refresh.
        myDbHelper = new DataBaseHelper(this);

        Cursor cursorEverydaQuestionsAdvice = myDbHelper.getPart2Advice(language);

        m_InfolistContent = new ArrayList<String>();
        String advice = "";
        // A null cursor or one with no rows leaves the list empty; otherwise each row's content
        // column becomes one list entry, in cursor order.
        if( cursorEverydaQuestionsAdvice != null && cursorEverydaQuestionsAdvice.moveToFirst() ) {
            do {

                advice = cursorEverydaQuestionsAdvice.getString(cursorEverydaQuestionsAdvice.getColumnIndex("content"));

                m_InfolistContent.add(advice);

            } while(cursorEverydaQuestionsAdvice.moveToNext());
        }
        // The cursor is closed once all rows are copied; the strings stay in m_InfolistContent.
        if (cursorEverydaQuestionsAdvice != null) {
            cursorEverydaQuestionsAdvice.close();
        }
    }

    protected void showListView() {

        // Fills m_InfolistContent first because the adapter is built from that list; each language
        // change replaces the old adapter with a new one.
        setListContent();
        m_InfolistAdapter = new InfoListAdapter(this,m_InfolistContent,false);
        m_list_info.setAdapter(m_InfolistAdapter);

        m_list_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                // Clears the selected state of the tapped row so that items don't stay
                // highlighted; taps do nothing else.
                view.setSelected(false);
            }
        });
    }

    public void  ChangeLanguage(String language)
    {
        // Closes the picker if this screen opened it, before the list is rebuilt.
        if(bDialog) {
            dialog.dismiss();
            bDialog = false;
        }

        // Only EN, CH, JP and IN are saved. Any other code leaves the stored language as it was,
        // and showListView below rebuilds the list in that stored language.
        if(language.equals("EN")){
            DataUtils.savePreference("language","EN");
        }

        if(language.equals("CH")){
            DataUtils.savePreference("language","CH");
        }
        if(language.equals("JP")){
            DataUtils.savePreference("language","JP");
        }
        if(language.equals("IN")){
            DataUtils.savePreference("language","IN");
        }

        showListView();
    }

    @Override
    protected void gotoNextPage(){

        Class<?> c = part2_titleActivity.class;

        Bundle bundle = new Bundle();
        // Opens the Part 2 title screen with an empty bundle, then finishes so that this screen is
        // closed.
        MYActivityManager.changeActivity(this, c, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        finish();
    }

    @Override
    protected void gotoBackPage(){

        Bundle bundle = new Bundle();

        // Finishes first and then opens the Part 1 completion screen, sliding in the reverse
        // direction from gotoNextPage.
        finish();
        MYActivityManager.changeActivity(this, part1_completeActivity.class, bundle, false, null);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
}
