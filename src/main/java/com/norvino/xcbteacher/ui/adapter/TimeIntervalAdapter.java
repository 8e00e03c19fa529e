/*
 * Lists selectable time slots as "fmtime-totime" text, colours each one by its status, and
 * recycles rows through a tagged ViewHolder.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.TimeInterval;

import java.util.ArrayList;

/**
 * 为选取时间提供时间段的adapter
 */
public class TimeIntervalAdapter extends BaseAdapter {
    /**
     * Read on every callback; the caller owns this list and must call notifyDataSetChanged after
     * changing it.
     */
    private ArrayList<TimeInterval> list;
    private Context context;

    public TimeIntervalAdapter(Context context, ArrayList<TimeInterval> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.timeintervalitem, parent, false);
            holder.txt = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TimeInterval timeInterval = list.get(position);
        holder.txt.setText(timeInterval.getFmtime() + "-" + timeInterval.getTotime());
        // Status 2 gets hasleavetxtcolor and any other value gets textcolor04. Both branches set a
        // colour, so a recycled row never keeps the previous slot's colour.
        if (timeInterval.getStatus() == 2) {
            holder.txt.setTextColor(context.getResources().getColor(
                    R.color.hasleavetxtcolor));
        } else {
            holder.txt.setTextColor(context.getResources().getColor(
                    R.color.textcolor04));
        }

        return convertView;
    }

    class ViewHolder {
        TextView txt;
    }
}
