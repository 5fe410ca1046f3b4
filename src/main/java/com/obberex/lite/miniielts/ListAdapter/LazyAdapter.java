/*
 * Lists recorded files with a checkbox on each row and tracks which positions are checked. getView
 * reuses rows through a Holder kept in the view tag, shows each file name without its last four
 * characters, and binds the checkbox to its position. Checked state lives in mStateCheck, keyed by
 * position. It is written both by user clicks through onCheckedChanged and by callers through
 * setChecked or toggle.
 */
package com.obberex.lite.miniielts.ListAdapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obberex.lite.miniielts.R;
import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;
import com.obberex.lite.miniielts.design.LayoutUtils;

public class LazyAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private Activity activity;
    private String[] filepath;
    private String[] filename;
    private static LayoutInflater inflater=null;
    /**
     * Maps position to checked flag; a position that was never set reads as false.
     */
    public SparseBooleanArray mStateCheck;
    public LazyAdapter(Activity a, String[] fpath, String[] fname) {
        activity = a;
        filepath = fpath;
        filename = fname;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mStateCheck = new SparseBooleanArray(filename.length);
    }

    /**
     * The row count is filepath.length. filename must be at least that long, since getView indexes
     * it by the same position.
     */
    public int getCount() {
        String[] sti = new String[0];
        if(!filepath.equals(sti))
            return filepath.length;
        else
            return 0;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        Holder holder;
        if(convertView==null){
            vi= activity.getLayoutInflater().inflate(R.layout.recording_file_list_item, null);
            holder = new Holder();
            holder.lay_item = (RelativeLayout)vi.findViewById(R.id.listItem);
            holder.imgIcon = (ImageView)vi.findViewById(R.id.img_star);
            holder.txtTitle = (TextView)vi.findViewById(R.id.txt_filename);
            holder.chkSelect = (CheckBox)vi.findViewById(R.id.chk_box);
            vi.setTag(holder);
        } else {
            holder = (Holder)vi.getTag();
        }

        // show the file name without its four-character extension
        String displayName = filename[position].substring(0, filename[position].length()-4);
        // For "talk.mp4" this shows "talk"; a name shorter than four characters makes substring
        // throw.
        holder.txtTitle.setText(displayName);

        // The tag is set before setChecked. On a reused row the listener is still this adapter, so
        // any callback that setChecked fires writes the restored value back under the new position
        // rather than the row's old one.
        holder.chkSelect.setTag(position);
        holder.chkSelect.setChecked(mStateCheck.get(position, false));
        holder.chkSelect.setOnCheckedChangeListener(this);

        LayoutControl(holder.lay_item, holder.imgIcon, holder.txtTitle, holder.chkSelect);

        return vi;
    }

    protected void LayoutControl(RelativeLayout lay, ImageView star, TextView f_name, CheckBox chk){

        // set star layout
        LayoutUtils.setSize(star, 55, 52, true);
        LayoutUtils.setMargin(star, 0, 0, 30, 10, true);

        // set filename text layout
        int Size = DataUtils.getPreference("text_size-1", 20);
        f_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);

        LayoutUtils.setSize(chk, 82, 82, true);
        LayoutUtils.setMargin(chk, 0, 0, 40, 0, true);
    }
    /** item is checked **/
    public boolean isChecked(int position) {
        return mStateCheck.get(position, false);
    }

    /** change checked **/
    public void setChecked(int position, boolean isChecked) {
        mStateCheck.put(position, isChecked);

    }

    /** function : toggle checked **/
    public void toggle(int position) {
        // Flips one position: a position that was never set reads false, so it becomes true.
        setChecked(position, !isChecked(position));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the position from the tag set in getView, so every checkbox this adapter listens
        // to must carry an Integer tag.
        mStateCheck.put((Integer) buttonView.getTag(), isChecked);
    }


    /**
     * Caches the row's child views so that reused rows skip findViewById.
     */
    static class Holder{
        RelativeLayout lay_item;
        ImageView imgIcon;
        TextView txtTitle;
        CheckBox chkSelect;
    }
}
