/*
 * Shows a list of strings, each row a star image beside a line of text, for use with a ListView.
 * getView inflates a new row on every call, fills the text from the list at that position, and
 * hands both views to layoutControl for sizing. The isPart2 flag set in the constructor switches
 * the star between two sizes and margins, while the text size comes from a stored preference.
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

public class part2ListAdatper  extends ArrayAdapter<String> {
    Context context;
    ArrayList<String> infoArray;
    /**
     * True gives a 40 by 39 star with a top margin of 5; false gives a larger 53 by 50 star with
     * no top margin.
     */
    boolean isPart2;
    public part2ListAdatper(final Context context,ArrayList<String> itemsArrayList,boolean isPart2) {
        super(context, R.layout.part2_list_item, itemsArrayList);
        this.context = context;
        this.infoArray = itemsArrayList;
        this.isPart2=isPart2;
    }
    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 2. Get rowView from inflater
        rowView = inflater.inflate(R.layout.part2_list_item, parent, false);
        // 3. Get the text view and the star image from the rowView
        final TextView info = (TextView) rowView.findViewById(R.id.txt_info);
        final ImageView star = (ImageView) rowView.findViewById(R.id.img_star);
        // Sizing runs before the text is set, so the row gets its margins and text size from
        // layoutControl and not from the layout file.
        layoutControl(star,info);
        String information=this.infoArray.get(position);
        info.setText(information);
        return rowView;
    }
    protected void layoutControl(ImageView star,TextView info){
        MyApplication app = (MyApplication) context.getApplicationContext();
        // The application's screen adapter is set up here, ahead of the LayoutUtils sizing and
        // margin calls that follow it.
        app.initScreenAdapter();
        if(isPart2){
            LayoutUtils.setSize(star, 40, 39, true);
            LayoutUtils.setMargin(star, 0, 5, 30, 10, true);
        }else {
            LayoutUtils.setSize(star, 53, 50, true);
            LayoutUtils.setMargin(star, 0, 0, 30, 10, true);
        }
        // Text size is read from the "text_size-1" preference with 20 as the default and applied
        // as raw pixels.
        final int textSize = DataUtils.getPreference("text_size-1", 20);
        LayoutUtils.setMargin(info, 0, 0, 23, 0, true);
        info.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Draws a one-pixel shadow offset one pixel right and down, in the shadowColor resource
        // color.
        info.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.shadowColor));
    }
}
