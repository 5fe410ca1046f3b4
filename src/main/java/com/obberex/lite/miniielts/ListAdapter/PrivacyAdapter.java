/*
 * Adapts a list of strings to privacy_list_item rows, each holding one text view. getView inflates
 * a row, styles it in layoutControl and sets the string for its position.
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

public class PrivacyAdapter extends ArrayAdapter<String> {
    Context context;
    ArrayList<String> infoArray;
    boolean isPart2;
    public PrivacyAdapter(Context context, ArrayList<String> itemsArrayList, boolean isPart2) {

        super(context, R.layout.privacy_list_item, itemsArrayList);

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
        View rowView = inflater.inflate(R.layout.privacy_list_item, parent, false);

        // 3. Get the info text view from the rowView
        TextView info = (TextView) rowView.findViewById(R.id.txt_info);

        layoutControl(info);

        // The position is always within infoArray, because the ArrayAdapter was built over the
        // same list and takes its count from it.
        String information = infoArray.get(position);

        info.setText(information);
        return rowView;
    }
    /**
     * For each row, calls the application's initScreenAdapter before the LayoutUtils margin call.
     * It then sets the text in raw pixels from the shared size preference (20 px if unset), with a
     * 1-pixel shadow offset by 1,1 in shadowColor.
     */
    protected void layoutControl(TextView info){
        MyApplication app = (MyApplication)context.getApplicationContext();
        app.initScreenAdapter();
        int textSize = DataUtils.getPreference("text_size-1", 20);

        LayoutUtils.setMargin(info, 0, 0, 23, 0, true);
        info.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        info.setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.shadowColor));
    }
}
