/*
 * Adapts a list of strings to info_list_item rows, each a star image beside a text. getView
 * inflates a row, lets layoutControl size the star and text, then sets the string for that
 * position. The isPart2 flag, fixed at construction, selects the smaller star.
 */
package com.obberex.lite.miniielts.ListAdapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.main.MyApplication;

import java.util.ArrayList;

public class InfoListAdapter extends ArrayAdapter<String> {
    Context context;
    ArrayList<String> infoArray;
    boolean isPart2;
    public InfoListAdapter(Context context, ArrayList<String> itemsArrayList, boolean isPart2) {

        super(context, R.layout.info_list_item, itemsArrayList);

        this.context = context;
        this.infoArray = itemsArrayList;
        this.isPart2 = isPart2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.info_list_item, parent, false);

        // 3. Get the info text and star views from the rowView
        TextView info = (TextView) rowView.findViewById(R.id.txt_info);
        ImageView star = (ImageView)rowView.findViewById(R.id.img_star);
        layoutControl(star, info);

        String information = infoArray.get(position);

        info.setText(information);
        return rowView;
    }
    protected void layoutControl(ImageView star, TextView info){
        // initScreenAdapter is called on the application before any LayoutUtils call, once for
        // every row.
        MyApplication app = (MyApplication)context.getApplicationContext();
        app.initScreenAdapter();
        //set star layout
        if(isPart2) {
            // With isPart2 the star is 40 x 39 and its second margin value is 5. Otherwise it is
            // 53 x 50 with that value at 0; the other margin values match.
            LayoutUtils.setSize(star, 40, 39, true);
            LayoutUtils.setMargin(star, 0, 5, 30, 10, true);
        }
        else{
            LayoutUtils.setSize(star, 53, 50, true);
            LayoutUtils.setMargin(star, 0, 0, 30, 10, true);
        }
        // get font size from Share Preference
        int textSize = DataUtils.getPreference("text_size-1", 20);

        // set info layout
        LayoutUtils.setMargin(info, 0, 0, 23, 0, true);
        // The size comes from the shared preference, read for each row as raw pixels with 20 px if
        // unset. The shadow is a 1-pixel blur offset by 1,1 in shadowColor.
        info.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        info.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.shadowColor));
    }
}
