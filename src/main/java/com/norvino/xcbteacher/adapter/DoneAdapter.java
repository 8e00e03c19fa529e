/*
 * Lists completed lesson records for the teaching calendar, one row per StudentRecord, showing
 * photo, name, class, date and a nested list of time intervals. getView reuses rows through
 * ViewHolder tags. It then marks each record absent or completed from its intervals' statuses and
 * colors the status label, icon and side lines to match. Tapping either the nested time list or
 * the row itself logs the same analytics event and opens EvaluationShowActivity, with the record
 * passed as an intent extra.
 */
package com.norvino.xcbteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.MyListView;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.mvp.me.view.EvaluationShowActivity;
import com.norvino.xcbteacher.ui.adapter.TimeIntervalAdapter;
import com.norvino.xcbteacher.ui.bean.StudentRecord;
import com.norvino.xcbteacher.ui.bean.TimeInterval;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成adapter
 * 
 * @ClassName: DoneAdapter
 */
public class DoneAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colors and start the details activity.
     */
    private Context context;
    private List<StudentRecord> list;

    public DoneAdapter(Context context, List<StudentRecord> list) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions; no stable record id is used.
        return position;
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {

        RelativeLayout layout;
        RemoteSelectableRoundedImageView imgStuHeader;// 学生头像
        TextView txtStuName;// 学生姓名
        MyListView lvTime;// 时间列表
        ImageView imgStatus;// 状态图片
        TextView txtDate;// 上课日期
        TextView txtclassname;// 班级
        TextView txtStatus;// 状态
        View lineLeft;// 左边线
        View lineRight;// 右边线
        ImageView imgTimeTip;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false so the list view, not the inflater, adds the row to parent.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.calender_done_item, parent, false);
            holder.imgStuHeader = (RemoteSelectableRoundedImageView) convertView
                    .findViewById(R.id.img_stu_header);
            holder.imgStatus = (ImageView) convertView
                    .findViewById(R.id.img_status);
            holder.txtStuName = (TextView) convertView
                    .findViewById(R.id.txt_stu_name);
            holder.txtDate = (TextView) convertView
                    .findViewById(R.id.txt_date);
            holder.lvTime = (MyListView) convertView
                    .findViewById(R.id.lv_done_time);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.layout_done);
            holder.txtStatus = (TextView) convertView
                    .findViewById(R.id.txt_status);
            holder.lineLeft = convertView.findViewById(R.id.line_status1);
            holder.lineRight = convertView.findViewById(R.id.line_status2);
            holder.txtclassname = (TextView) convertView
                    .findViewById(R.id.txt_stu_class);
            holder.imgTimeTip = (ImageView) convertView
                    .findViewById(R.id.img_time_tip);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Held final so the click listeners below open this row's record; fresh listeners are set
        // on every bind, so a recycled row never opens an earlier record.
        final StudentRecord studentRecordDoneInfo = list.get(position);
        String headImage = studentRecordDoneInfo.getStudentheadimageurl();
        // A null or empty URL falls back to the bundled default header image.
        if (!TextUtils.isEmpty(headImage))
            holder.imgStuHeader.setImageUrl(headImage);
        else
            holder.imgStuHeader.setImageResource(R.drawable.default_header);
        holder.txtDate.setText(studentRecordDoneInfo.getLessiondate());
        holder.txtStuName.setText(studentRecordDoneInfo.getStudentname());
        holder.txtclassname
                .setText(studentRecordDoneInfo.getStudentclassname());

        final ArrayList<TimeInterval> timeIntervals = studentRecordDoneInfo
                .getTimedetails();
        // Counts intervals with status 2; the record shows as absent only when every interval has
        // that status. For example, statuses 2, 2, 1 give count 2 out of 3, so the row shows
        // completed. An empty interval list gives count 0 equal to size 0, so it shows absent.
        int count = 0;
        for (int j = 0; j < timeIntervals.size(); j++) {
            if (timeIntervals.get(j).getStatus() == 2) {
                count++;
            }
        }

        // Both branches set the status image visibility, label text, tip icon, label background
        // and both line colors, so a recycled row does not keep the other state's look for these.
        if (count == timeIntervals.size()) {
            holder.imgStatus.setVisibility(View.VISIBLE);
            holder.txtStatus.setText("缺勤");
            holder.txtStatus.setTextColor(context.getResources().getColor(
                    R.color.hasleavetxtcolor));
            holder.imgTimeTip.setImageResource(R.drawable.lessiondateicon_absence);
            holder.txtStatus
                    .setBackgroundResource(R.drawable.background_rect_hasleavetxtcolor);
            holder.lineLeft.setBackgroundColor(context.getResources().getColor(R.color.hasleavetxtcolor));
            holder.lineRight.setBackgroundColor(context.getResources().getColor(R.color.hasleavetxtcolor));
        } else {
            holder.imgStatus.setVisibility(View.GONE);
            holder.txtStatus.setText("已完成");
            holder.imgTimeTip.setImageResource(R.drawable.lessiondateicon);
            holder.txtStatus
                    .setBackgroundResource(R.drawable.background_rect_dark_blue);
            holder.lineLeft.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
            holder.lineRight.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
        }
        // A new TimeIntervalAdapter is built on each bind, because the holder's nested list may
        // have been showing another record's intervals.
        holder.lvTime
                .setAdapter(new TimeIntervalAdapter(context, timeIntervals));
        // The nested list handles its own item taps, so it gets the same action as the row click
        // below; taps on the time list still open the details.
        holder.lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView, int itemPosition,
                    long id) {
                UMengConstants.addUMengCount("v440_calendar_donePage",
                        "教学日程_已完成_查看详情");
                Intent intent = new Intent(context,
                        EvaluationShowActivity.class);
                intent.putExtra("studentrecord", studentRecordDoneInfo);
                context.startActivity(intent);
            }
        });
        // Same event name and extra as the nested-list click, so both paths open the same screen
        // for the same record.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengConstants.addUMengCount("v440_calendar_donePage",
                        "教学日程_已完成_查看详情");
                Intent intent = new Intent(context,
                        EvaluationShowActivity.class);
                intent.putExtra("studentrecord", studentRecordDoneInfo);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
