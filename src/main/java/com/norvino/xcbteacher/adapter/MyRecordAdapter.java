/*
 * Binds each StudentRecord to a finished-lesson row showing the student's avatar, name and lesson
 * date, a status badge, and a nested list of the record's time intervals. getView inflates
 * calender_done_item only when no recycled view is passed in, keeps its child views in a
 * ViewHolder stored as the view's tag, and then fills them from the record at that position. The
 * badge reads absence when every time interval has status 2, and completed otherwise. The
 * constructor stores the caller's list reference, so later changes to that list appear once the
 * owner calls notifyDataSetChanged.
 */
package com.norvino.xcbteacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.MyListView;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.adapter.TimeIntervalAdapter;
import com.norvino.xcbteacher.ui.bean.StudentRecord;
import com.norvino.xcbteacher.ui.bean.TimeInterval;

import java.util.ArrayList;
import java.util.List;

public class MyRecordAdapter extends BaseAdapter {
    private List<StudentRecord> list;
    private Context context;

    public MyRecordAdapter(Context context, List<StudentRecord> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no items and getItem and
        // getView are not reached.
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes whenever items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder = null;
        // Only a fresh view is inflated and searched with findViewById. A recycled view brings its
        // holder back through the tag, which is why every field below is set again on each call.
        if (v == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.calender_done_item, parent, false);
            viewHolder.imgStuHeader = (RemoteSelectableRoundedImageView) v.findViewById(R.id.img_stu_header);
            viewHolder.imgStatus = (ImageView) v.findViewById(R.id.img_status);
            viewHolder.txtStuName = (TextView) v.findViewById(R.id.txt_stu_name);
            viewHolder.txtDate = (TextView) v.findViewById(R.id.txt_date);
            viewHolder.lvTime = (MyListView) v.findViewById(R.id.lv_done_time);
            viewHolder.layout = (RelativeLayout) v.findViewById(R.id.layout_done);
            viewHolder.txtStatus = (TextView) v.findViewById(R.id.txt_status);
            viewHolder.lineLeft = v.findViewById(R.id.line_status1);
            viewHolder.lineRight = v.findViewById(R.id.line_status2);
            viewHolder.txtClassName = (TextView) v.findViewById(R.id.txt_stu_class);
            viewHolder.imgTimeTip = (ImageView) v.findViewById(R.id.img_time_tip);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        StudentRecord instance = list.get(position);

        String headerUrl = instance.getStudentheadimageurl();
        // A null or empty URL falls back to the bundled default avatar, which also replaces
        // whatever picture a recycled row was showing.
        if (!TextUtils.isEmpty(headerUrl)) {
            viewHolder.imgStuHeader.setImageUrl(headerUrl);
        } else {
            viewHolder.imgStuHeader.setImageResource(R.drawable.default_header);
        }

        viewHolder.txtDate.setText(instance.getLessiondate());
        viewHolder.txtStuName.setText(instance.getStudentname());
        // The class name is hidden on every bind, so no row displays it.
        viewHolder.txtClassName.setVisibility(View.GONE);

        ArrayList<TimeInterval> timedetails = instance.getTimedetails();
        int status = 0;
        // Counts the intervals whose status is 2. For example, statuses 2, 2, 3 give a count of 2,
        // which differs from the size of 3, so that row counts as completed.
        for (int i = 0; i < timedetails.size(); i++) {
            if (timedetails.get(i).getStatus() == 2) {
                status++;
            }
        }
        // 设置缺勤状态去显示

        if (status == timedetails.size()) {
            // Reached only when every interval is an absence, for example statuses 2, 2 against a
            // size of 2. An empty interval list also lands here, because a count of 0 equals a
            // size of 0. The text colour, badge background, tip icon and both divider lines all
            // switch together.
            viewHolder.imgStatus.setVisibility(View.VISIBLE);
            viewHolder.txtStatus.setText("缺勤");
            viewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.hasleavetxtcolor));
            viewHolder.imgTimeTip.setImageResource(R.drawable.lessiondateicon_absence);
            viewHolder.txtStatus.setBackgroundResource(R.drawable.background_rect_hasleavetxtcolor);
            viewHolder.lineLeft.setBackgroundColor(context.getResources().getColor(R.color.hasleavetxtcolor));
            viewHolder.lineRight.setBackgroundColor(context.getResources().getColor(R.color.hasleavetxtcolor));
        } else {
            // A single interval with a status other than 2 makes the row completed. Every view
            // touched in the absence branch is reset here as well, so a recycled absence row does
            // not keep the absence styling.
            viewHolder.imgStatus.setVisibility(View.GONE);
            viewHolder.txtStatus.setText("已完成");
            viewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.dark_blue));
            viewHolder.imgTimeTip.setImageResource(R.drawable.lessiondateicon);
            viewHolder.txtStatus.setBackgroundResource(R.drawable.background_rect_dark_blue);
            viewHolder.lineLeft.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
            viewHolder.lineRight.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
        }

        // A new TimeIntervalAdapter is built on every bind from this record's interval list, so
        // the nested list always matches the row being shown.
        viewHolder.lvTime.setAdapter(new TimeIntervalAdapter(context, timedetails));

        return v;

    }

    /**
     * 设置文本框的背景色
     *
     * @param holder
     * @param status 0代表已预约，1代表已取消，2代表缺勤，3代表已完成
     */

    private void setTextViewBorderBystatus(TextView holder, String status) {
        // Switching on a String compares with equals, so the codes must be exactly the strings "0"
        // to "3", and a null status throws NullPointerException. Each case sets the background,
        // label and text colour together.
        switch (status) {
            case "0":
                holder.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.border_wait_box_background));
                holder.setText("已预约");
                holder.setTextColor(context.getResources().getColor(R.color.waitstatustxtcolor));
                break;
            case "1":
                holder.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.border_cancel_box_background));
                holder.setText("已取消");
                holder.setTextColor(context.getResources().getColor(R.color.canceltxtcolor));
                break;
            case "2":
                holder.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.border_leave_box_background));
                holder.setText("缺勤");
                holder.setTextColor(context.getResources().getColor(R.color.hasleavetxtcolor));
                break;
            case "3":
                holder.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.border_haddown_box_background));
                holder.setText("已完成");
                holder.setTextColor(context.getResources().getColor(R.color.haddonetxtcolor));
                break;
            // Any other code gets the booked background and colour but leaves the text untouched,
            // so the view keeps whatever label it already had.
            default:
                holder.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.border_wait_box_background));
                holder.setTextColor(context.getResources().getColor(R.color.waitstatustxtcolor));
                break;
        }
    }

    /**
     * Holds the row's child views so that findViewById runs once per inflated row instead of on
     * every bind.
     */
    class ViewHolder {
        RemoteSelectableRoundedImageView imgStuHeader;
        ImageView imgTimeTip;
        TextView txtDate;
        TextView txtStuName;
        TextView txtClassName;
        MyListView lvTime;
        TextView txtStatus;
        ImageView imgStatus;
        RelativeLayout layout;
        View lineLeft;
        View lineRight;
    }
}
