/*
 * Shows a dialog listing four language entries in a RecyclerView, themed pink, yellow or blue by
 * its "title" argument. newInstance stores that argument in a Bundle. onCreateView reads it,
 * builds the list through initData, hands the list and title to YellowAdapter, and colors the
 * frame, texts and close icon. onResume then sizes the window to a share of the screen, and the
 * close icon dismisses the dialog. The title picks both the color set and the image URIs, so it
 * must be read before initData runs.
 */
package com.obberex.lite.miniielts.Dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberex.lite.miniielts.DataStructure.LangModel;
import com.obberex.lite.miniielts.ListAdapter.YellowAdapter;
import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;

import java.util.ArrayList;

public class FragmentDialogYellow extends DialogFragment {
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    YellowAdapter mAdapter;
    ArrayList<LangModel> mLangArray = new ArrayList<>();
    ImageView mClose;
    TextView mTitle, mbottomSen;
    RelativeLayout mRoot;
    String title;
    public FragmentDialogYellow(){
    }
    /**
     * Use this factory to create the dialog: onCreateView reads the "title" key from these
     * arguments, and an instance made with the bare constructor has no arguments to read.
     */
    public static FragmentDialogYellow newInstance(String title){
        FragmentDialogYellow frag = new FragmentDialogYellow();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Read first because initData and the three color branches below all branch on title. A
        // title that matches none of the page names keeps the layout's own colors and leaves the
        // images null.
        title = getArguments().getString("title", "");
        initData();
        View view = inflater.inflate(R.layout.lang_dialog_yellow, null, false);
        mRoot = (RelativeLayout)view.findViewById(R.id.lay_root);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new YellowAdapter(getActivity(), mLangArray, title);
        mRecyclerView.setAdapter(mAdapter);
        mClose = (ImageView)view.findViewById(R.id.close);
        mTitle = (TextView)view.findViewById(R.id.text1);
        mbottomSen = (TextView)view.findViewById(R.id.text2);

        // Both texts take the shared size preference as raw pixels, or 20 px when none is stored.
        int textSize = DataUtils.getPreference("text_size-1", 20);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mbottomSen.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if(title.equals("PAGE_INTRO") || title.equals("PAGE_PART3")) {
            mRoot.setBackground(getResources().getDrawable(R.drawable.dialog_pink));
            mTitle.setTextColor(getResources().getColor(R.color.dialog_pink));
            mbottomSen.setTextColor(getResources().getColor(R.color.dialog_pink));
            mClose.setImageDrawable(getResources().getDrawable(R.drawable.x_pink));
        }
        if(title.equals("PAGE_PART1")){
            mRoot.setBackground(getResources().getDrawable(R.drawable.dialog_yellow));
            mTitle.setTextColor(getResources().getColor(R.color.dialog_yellow));
            mbottomSen.setTextColor(getResources().getColor(R.color.dialog_yellow));
            mClose.setImageDrawable(getResources().getDrawable(R.drawable.x_yellow));
        }
        if(title.equals("PAGE_PART2")){
            mRoot.setBackground(getResources().getDrawable(R.drawable.dialog_blue));
            mTitle.setTextColor(getResources().getColor(R.color.dialog_blue));
            mbottomSen.setTextColor(getResources().getColor(R.color.dialog_blue));
            mClose.setImageDrawable(getResources().getDrawable(R.drawable.x_blue));
        }
        // Called here, before the dialog gets this view as its content, as requestFeature
        // requires. The transparent window background lets the colored lay_root drawable form the
        // visible frame.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        initEvent();
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Sizes the dialog to 90% of the display width and 60% of its height, centered: a 1080 x
        // 1920 display gives 972 x 1152. This runs in onResume, when getDialog().getWindow() is
        // available.
        WindowManager wm = (WindowManager) (getActivity().getSystemService(Context.WINDOW_SERVICE));
        int w = wm.getDefaultDisplay().getWidth();
        int h = wm.getDefaultDisplay().getHeight();
        int cx = (int)(w * 0.9);
        int cy = (int)(h * 0.6);
        Window window = getDialog().getWindow();
        window.setLayout(cx , cy);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Attaches the close listener; it is called at the end of onCreateView, after mClose has been
     * found.
     */
    protected void initEvent(){
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Rebuilds the four entries from scratch and clears any earlier ones, so a repeated
     * onCreateView does not duplicate them. Ids run from 1 to 4, but the list order is EN, JP, CH,
     * IN.
     */
    protected void initData(){
        if(mLangArray.size() > 0){
            mLangArray.clear();
        }
        LangModel en = new LangModel();
        en.abb = "EN";
        en.id = "1";
        en.name = "English";

        LangModel ch = new LangModel();
        ch.abb = "CH";
        ch.id = "2";
        ch.name = "中国语";

        LangModel ja = new LangModel();
        ja.abb = "JP";
        ja.id = "3";
        ja.name = "日本语";

        LangModel in = new LangModel();
        in.abb = "IN";
        in.id = "4";
        in.name = "Bahasa Indonesia";

        // image URIs in the "drawable://<resource id>" form
        if(title.equals("PAGE_INTRO") || title.equals("PAGE_PART3")) {
            en.image = "drawable://2130837728";
            ch.image = "drawable://2130837689";
            ja.image = "drawable://2130837760";
            in.image = "drawable://2130837756";
        }
        // PAGE_PART1 and PAGE_PART2 assign the same four image strings; only PAGE_INTRO and
        // PAGE_PART3 get a different set.
        if(title.equals("PAGE_PART1")){
            en.image = "drawable://2130837729";
            ch.image = "drawable://2130837690";
            ja.image = "drawable://2130837761";
            in.image = "drawable://2130837757";
        }
        if(title.equals("PAGE_PART2")){
            en.image = "drawable://2130837729";
            ch.image = "drawable://2130837690";
            ja.image = "drawable://2130837761";
            in.image = "drawable://2130837757";
        }

        mLangArray.add(en);
        mLangArray.add(ja);
        mLangArray.add(ch);
        mLangArray.add(in);
    }
}
