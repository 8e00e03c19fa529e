/*
 * Shows posts as a timeline: each row has the post's text, its time of day, and a date header (day
 * number plus year and month) shown only when its day differs from the previous row's. The
 * connecting line above the first row is hidden, and the line below the last row is removed.
 * Publish times must parse as "yyyy-MM-dd HH:mm", because the header, the day grouping and the
 * time text all come from that string. Data arrives through setList, and getCount stays zero until
 * then.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.PublishEntity;
import com.norvino.xcbteacher.ui.bean.TrendsBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyTrendsDetailAdapter extends BaseAdapter {
    private ArrayList<TrendsBean> list;
    private Activity context;


    public MyTrendsDetailAdapter(Activity context) {
        this.context = context;
    }

    public void setList(ArrayList<TrendsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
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
        TrendsBean bean = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.item_listview_trendsdetail, null);
            holder.txtcontent = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txtdate = (TextView) convertView.findViewById(R.id.txt_date);
            holder.txtmonth = (TextView) convertView.findViewById(R.id.txt_month);
            holder.txttime = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txtStudyTime = (TextView) convertView.findViewById(R.id.txt_study_time);
            holder.layoutMonth = (LinearLayout) convertView.findViewById(R.id.layout_month);
            holder.lineItem = convertView.findViewById(R.id.line_item);
            holder.lineMonth = convertView.findViewById(R.id.line_month);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArrayList<PublishEntity> publishEntities = bean.getPublishEntities();
        // The recycled row's own params object is edited in place and set back below.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.lineItem.getLayoutParams();
        // Only type 0 text entries are used here, so images are not shown in this timeline. The
        // last text entry decides what is shown.
        for (int i = 0; i < publishEntities.size(); i++) {
            PublishEntity publishEntity = publishEntities.get(i);
            if (publishEntity.getType() == 0) {
                if (publishEntity.getContent().equals("")) {
                    holder.txtcontent.setVisibility(View.GONE);
                } else {
                    holder.txtcontent.setVisibility(View.VISIBLE);
                    holder.txtcontent.setText(publishEntity.getContent().replace("\\n", "\n"));
                }
            }
        }
        String time = bean.getPublishtime();
        // Characters 8–9 of publishtime are the day of the month, shown in the header.
        String s = time.substring(8, 10);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月");
        Date date = null;
        // If parsing fails, date stays null, and the format calls below then throw
        // NullPointerException.
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // INVISIBLE rather than GONE hides the line above the first row while keeping its space,
        // so the layout does not shift.
        if (position == 0)
            holder.lineMonth.setVisibility(View.INVISIBLE);
        else {
            holder.lineMonth.setVisibility(View.VISIBLE);
        }
        if (position > 0) {
            TrendsBean bean1 = list.get(position - 1);
            // The first 10 characters (yyyy-MM-dd) are compared with the previous row's. Same-day
            // posts share one header only when they are adjacent in the list.
            if (time.substring(0, 10).equals(bean1.getPublishtime().substring(0, 10))) {
                holder.layoutMonth.setVisibility(View.GONE);
            } else {
                holder.layoutMonth.setVisibility(View.VISIBLE);
                holder.txtdate.setText(s);
                holder.txtmonth.setText(sdf1.format(date));
            }
            // Both branches add the same rule, tying the item line's bottom to txt_tip02.
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_tip02);
        } else {
            holder.layoutMonth.setVisibility(View.VISIBLE);
            holder.txtdate.setText(s);
            holder.txtmonth.setText(sdf1.format(date));
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.txt_tip02);
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        holder.txttime.setText(sdf2.format(date));
        holder.lineItem.setLayoutParams(params);
        // The last row has nothing below it, so its connecting line is removed.
        if (position + 1 == list.size())
            holder.lineItem.setVisibility(View.GONE);
        else
            holder.lineItem.setVisibility(View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView txtcontent;
        TextView txtdate;
        TextView txtmonth;
        TextView txttime;
        TextView txtStudyTime;
        LinearLayout layoutMonth;
        View lineItem;
        View lineMonth;
    }
}
