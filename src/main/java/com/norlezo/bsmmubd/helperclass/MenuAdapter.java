/*
 * Feeds a list view with one row per menuAttributes entry, showing only its menu name. getView
 * reuses rows handed back by the list and keeps the name TextView in a ViewHolder stored as the
 * row's tag, so findViewById runs only when a row is first inflated.
 */
package com.norlezo.bsmmubd.helperclass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlezo.bsmmubd.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private List<menuAttributes> td;


    public MenuAdapter(Activity context, List<menuAttributes> td){
        this.activity = context;
        // td is the caller's list, so changes to it appear on the next redraw.
        this.td = td;
    }

    public int getCount() {
        return td.size();
    }

    public Object getItem(int location) {
        return td.get(location);
    }

    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder{
        private TextView mText;
        private RelativeLayout rl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // The inflater is fetched on every call, before the null check, because the constructor
        // does not set it.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitems, null);
            mHolder = new ViewHolder();
            mHolder.mText = (TextView) convertView.findViewById(R.id.menuName);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // This runs for both new and recycled rows, so a reused row always shows the name for its
        // current position.
        mHolder.mText.setText(td.get(position).getMenu_name());
        return convertView;
    }
}
