/*
 * Adapts a list of strings to exam_introduction_list_item rows, with one text per row. The color
 * string given at construction picks the text and shadow color: "blue", "brown" or "pink", while
 * any other value keeps the layout's defaults. Each getView call inflates a row, styles it through
 * layoutControl, then sets the text for its position.
 */
package com.obberex.lite.miniielts.ListAdapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;
import com.obberex.lite.miniielts.main.MyApplication;

import java.util.ArrayList;

public class Exam_introduction_ListAdapter extends ArrayAdapter<String> {
    Context context;
    ArrayList<String> infoArray;
    String color;
    public Exam_introduction_ListAdapter(Context context, ArrayList<String> itemsArrayList, String str) {

        super(context, R.layout.exam_introduction_list_item, itemsArrayList);

        this.context = context;
        this.infoArray = itemsArrayList;
        // Must be non-null, because getView and layoutControl call color.equals for every row.
        this.color = str;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.exam_introduction_list_item, parent, false);

        // 3. Get the info text view from the rowView
        TextView info = (TextView) rowView.findViewById(R.id.txt_info);

        // The three checks are separate ifs, but since the values differ, at most one of them
        // matches; "brown" maps to the yellow_fade color.
        if(color.equals("blue"))  info.setTextColor(context.getResources().getColor(R.color.part2_blue));
        if(color.equals("brown"))  info.setTextColor(context.getResources().getColor(R.color.yellow_fade));
        if(color.equals("pink"))  info.setTextColor(context.getResources().getColor(R.color.part3_pink));

        layoutControl(info);

        String information = infoArray.get(position);

        info.setText(information);
        return rowView;
    }

    /**
     * Runs for each row. It calls the application's initScreenAdapter before the LayoutUtils
     * margin call, then applies the shared text-size preference in pixels (20 px by default) and a
     * 1-pixel shadow offset by 1,1 in the matching color.
     */
    protected void layoutControl(TextView info) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        app.initScreenAdapter();

        LayoutUtils.setMargin(info, 20, 0, 0, 20, true);
        int textSize = DataUtils.getPreference("text_size-1", 20);
        info.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if(color.equals("blue"))  info.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.part2_blue));
        if(color.equals("brown"))  info.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.yellow_fade));
        if(color.equals("pink"))  info.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.part3_pink));
    }
}
