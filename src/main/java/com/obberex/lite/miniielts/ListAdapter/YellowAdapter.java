/*
 * Shows a RecyclerView list of languages, each row a flag image and a name, and routes a tap on a
 * row to the hosting activity's ChangeLanguage with that item's abb. The flag string given to the
 * constructor picks the text color and which activity class the context is cast to when a row is
 * tapped, so the context must be that activity. onCreateViewHolder inflates a row, and
 * ViewHolder's constructor finds its views and sizes the flag and text once per holder.
 * onBindViewHolder fills a holder with the item at a position each time it is shown.
 */
package com.obberex.lite.miniielts.ListAdapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberex.lite.miniielts.DataStructure.LangModel;
import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.part1_AdviceActivity;
import com.obberex.lite.miniielts.part1_informationActivity;
import com.obberex.lite.miniielts.part2_adviceActivity;
import com.obberex.lite.miniielts.part3_adviceActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class YellowAdapter extends RecyclerView.Adapter<YellowAdapter.ViewHolder> {
    private ArrayList<LangModel> mItemArrayList;
    private Context context;
    /**
     * Compared in onBindViewHolder against PAGE_INTRO, PAGE_PART3, PAGE_PART1 and PAGE_PART2; any
     * other value leaves rows with the layout's own text color and no click listener, and a null
     * flag throws NullPointerException on the first bind.
     */
    private String flag;

    public YellowAdapter(Context context, ArrayList<LangModel> itemArrayList,String aflag) {
        mItemArrayList = itemArrayList;
        this.context = context;
        flag=aflag;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because the RecyclerView adds the row to itself; the parent is
        // passed only so the row's layout params are built for it.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.lang_dialog_item_yellow, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The shared loader is given a default configuration built from the adapter's context
        // before displayImage is called on it below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

// Load and display image asynchronously
// CREATE A DEFAULT DisplayImageOptions INSTANCE
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.en_flag_yellow)
                .considerExifParams(true)
                .build();

// USE THE DEFAULT DISPLAYIMAGEOPTIONS INSTANCE
        String url=mItemArrayList.get(position).image;
        // A null or empty image URI shows the yellow English flag drawable instead; loaded images
        // are cached in memory and on disk, so binding the same row again does not fetch the URL
        // again.
        ImageLoader.getInstance()
                .displayImage(url, viewHolder.imgFlag, defaultOptions);

        viewHolder.txtName.setText(mItemArrayList.get(position).name);
        // Intro screen: pink text, and a tap casts the context to part1_informationActivity, so
        // hosting this adapter in any other activity with this flag throws ClassCastException only
        // when a row is tapped.
        if (flag.equals("PAGE_INTRO")) {
            viewHolder.txtName.setTextColor(context.getResources().getColor(R.color.dialog_pink));
            viewHolder.layContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((part1_informationActivity) context).ChangeLanguage(mItemArrayList.get(position).abb);
                }
            });
        }
        // Part 3 also uses pink text, but the tap goes to part3_adviceActivity.
        if (flag.equals("PAGE_PART3")) {
            viewHolder.txtName.setTextColor(context.getResources().getColor(R.color.dialog_pink));
            viewHolder.layContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((part3_adviceActivity) context).ChangeLanguage(mItemArrayList.get(position).abb);
                }
            });
            }
        // Part 1 uses yellow text and sends the tapped item's abb to part1_AdviceActivity.
        if (flag.equals("PAGE_PART1")) {
            viewHolder.txtName.setTextColor(context.getResources().getColor(R.color.dialog_yellow));
            viewHolder.layContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((part1_AdviceActivity) context).ChangeLanguage(mItemArrayList.get(position).abb);
                }
            });

        }
        // Part 2 uses blue text and sends the tapped item's abb to part2_adviceActivity.
        if (flag.equals("PAGE_PART2")) {
            viewHolder.txtName.setTextColor(context.getResources().getColor(R.color.dialog_blue));
            viewHolder.layContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((part2_adviceActivity) context).ChangeLanguage(mItemArrayList.get(position).abb);
                }
            });

        }
    }
    @Override
    public int getItemCount() {
        // Reads the size of the caller's list each time, since the constructor keeps a reference
        // to it rather than a copy.
        return mItemArrayList.size();
    }
    /**
     * Holds one row's views; being an inner class, it reads the adapter's context to reach the
     * window service.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layContainer;
        ImageView imgFlag;
        TextView txtName;

        public ViewHolder(View itemView) {
            super(itemView);
            layContainer = (RelativeLayout) itemView.findViewById(R.id.lay_container);
            imgFlag = (ImageView) itemView.findViewById(R.id.flag);
            txtName = (TextView) itemView.findViewById(R.id.lang);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = (int) (display.getWidth()* 0.9);
            // The flag image gets a fixed 150 by 120 size through LayoutUtils, the same for every
            // row.
            LayoutUtils.setSize(imgFlag, 150,120,true);
            // Text size comes from the "text_size-2" preference, default 20, and is applied in raw
            // pixels, so 20 means 20 px rather than a scaled sp value.
            int textSize = DataUtils.getPreference("text_size-2", 20);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
