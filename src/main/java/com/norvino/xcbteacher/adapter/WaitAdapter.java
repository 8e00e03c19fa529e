/*
 * Binds upcoming-lesson StudentRecords to calender_waiting_item rows. Each row shows the avatar,
 * name, class name and lesson date, a day countdown measured against the servicetime string, the
 * time slots, study minutes, and a tap-to-call action. getView caches child views in a ViewHolder
 * on the view tag and refills every field on each call. Rows with more than three slots show
 * layoutbelow, and the others show layoutbelow1. The countdown and phone views come in pairs that
 * get identical text or listeners. Tapping a phone area with a non-empty number opens a
 * confirmation dialog that can start a call.
 */
package com.norvino.xcbteacher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.MyListView;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.bean.StudentRecord;
import com.norvino.xcbteacher.ui.bean.TimeInterval;
import com.norvino.xcbteacher.util.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 待上课的列表的适配器
 *
 */

public class WaitAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<StudentRecord> list;
    /**
     * Reference date for the countdown, parsed with the same yyyy-MM-dd pattern as each lesson
     * date.
     */
    private String servicetime;

    public WaitAdapter(Context context, ArrayList<StudentRecord> list, String servicetime) {
        this.context = context;
        this.list = list;
        this.servicetime = servicetime;
    }

    @Override
    public int getCount() {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder = null;
        // Inflation and findViewById run only for a fresh view. A recycled view returns its holder
        // through the tag, so every value and listener below must be set again on each bind.
        if (v == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.calender_waiting_item, parent, false);
            viewHolder.imgstuheader = (RemoteSelectableRoundedImageView) v
                    .findViewById(R.id.img_stu_header);
            viewHolder.txtstudentname = (TextView) v.findViewById(R.id.txt_stu_name);
            viewHolder.txtlessiondate = (TextView) v.findViewById(R.id.txt_date);
            viewHolder.txtCountDown = (TextView) v.findViewById(R.id.txt_count_down_time);
            viewHolder.listView = (MyListView) v.findViewById(R.id.lv_waiting_time);
            viewHolder.layouttel = (RelativeLayout) v.findViewById(R.id.layout_tel);
            viewHolder.layouttel1 = (RelativeLayout) v.findViewById(R.id.layout_tel1);
            viewHolder.txtCountDown1 = (TextView) v.findViewById(R.id.txt_count_down_time1);
            viewHolder.txtStudyTime = (TextView) v
                    .findViewById(R.id.txt_study_time);

            viewHolder.layoutbelow = (RelativeLayout) v.findViewById(R.id.layout_below);
            viewHolder.layoutbelow1 = (RelativeLayout) v.findViewById(R.id.layout_below1);
            viewHolder.txtstudentclassname = (TextView) v.findViewById(R.id.txt_stu_class);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        StudentRecord instance = list.get(position);
        String headerUrl = instance.getStudentheadimageurl();
        // A null or empty URL shows the bundled default avatar instead of a remote image.
        if (!TextUtils.isEmpty(headerUrl)) {
            viewHolder.imgstuheader.setImageUrl(headerUrl);
        } else {
            viewHolder.imgstuheader.setImageResource(R.drawable.default_header);
        }

        // 创建格式
        SimpleDateFormat mdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = instance.getLessiondate();
        // Both strings must match yyyy-MM-dd. If either is null or fails to parse, the exception
        // is swallowed, and both countdown texts keep whatever a recycled row last showed.
        try {
            Date date2 = mdf.parse(date);
            Date SystemTime = mdf.parse(servicetime);
            long countdowntime = DateTimeUtil.twoDateDistanceForDay(date2, SystemTime);
            // A distance of 0 reads 今天, and any other value is shown as a day count, for example 3
            // gives 距练车还有3天. Both countdown views receive the same text, so whichever one the
            // layout shows stays current.
            if (countdowntime == 0) {
                viewHolder.txtCountDown.setText("今天");
                viewHolder.txtCountDown1.setText("今天");
            } else {
                viewHolder.txtCountDown.setText("距练车还有" + countdowntime + "天");
                viewHolder.txtCountDown1.setText("距练车还有" + countdowntime + "天");
            }
        } catch (Exception ex) {

        }
        viewHolder.txtstudentclassname.setText(instance.getStudentclassname());
        viewHolder.txtstudentname.setText(instance.getStudentname());
        viewHolder.txtlessiondate.setText(date);

        ArrayList<TimeInterval> timedetails = instance.getTimedetails();

        // Each slot becomes one "from-to" string, for example fmtime 8:00 and totime 10:00 give
        // 8:00-10:00, shown through a plain ArrayAdapter using the timeintervalitem layout.
        String[] betweenDate = new String[timedetails.size()];

        for (int i = 0; i < timedetails.size(); i++) {
            betweenDate[i] = timedetails.get(i).getFmtime() + "-" + timedetails.get(i).getTotime();
        }
        viewHolder.listView.setAdapter(new ArrayAdapter(context,
                R.layout.timeintervalitem, betweenDate));
        // Four or more slots switch to layoutbelow, and three or fewer use layoutbelow1. Both
        // visibilities are set every time, so a recycled row switches correctly.
        if (timedetails.size() > 3) {
            viewHolder.layoutbelow.setVisibility(View.VISIBLE);
            viewHolder.layoutbelow1.setVisibility(View.GONE);
        } else {
            viewHolder.layoutbelow.setVisibility(View.GONE);
            viewHolder.layoutbelow1.setVisibility(View.VISIBLE);
        }
        // The number is captured as final for the listeners. The listeners are replaced on every
        // bind, so a recycled row dials its current student, and an empty number makes taps do
        // nothing.
        final String tel = instance.getStudentphone();
        viewHolder.layouttel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tel)) {
                    createDialogTel(tel);
                }
            }
        });
        viewHolder.layouttel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tel)) {
                    createDialogTel(tel);
                }
            }
        });
        // Remaining minutes for each pair: tot1 is km2total minus km2study, and tot2 is the km3
        // equivalent. Either can be negative if study exceeds the total.
        int tot1 = instance.getKm2total() - instance.getKm2study();
        int tot2 = instance.getKm3total() - instance.getKm3study();
        // 判断显示哪个科目的学时
        if (instance.getKm2study() <= instance.getKm2total()
                && instance.getKm3study() == 0) {
            // The km2 pair is shown while km2study has not passed km2total and km3study is still
            // 0. For example, km2total 600 and km2study 240 give 已学240分钟 剩余360分钟.
            viewHolder.txtStudyTime.setText("已学" + instance.getKm2study() + "分钟 "
                    + "剩余" + tot1 + "分钟");
        } else {
            // Any km3 study, or km2study above km2total, switches to the km3 pair. For example,
            // km3study 30 of km3total 600 shows 30 and 570.
            viewHolder.txtStudyTime.setText("已学" + instance.getKm3study() + "分钟 "
                    + "剩余" + tot2 + "分钟");
        }
        return v;
    }

    /**
     * Shows the number with call and cancel buttons, and the dialog cannot be dismissed by back or
     * an outside tap. Call fires ACTION_CALL, which dials directly and needs the CALL_PHONE
     * permission. Cancel simply closes the dialog.
     */
    private void createDialogTel(final String tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(tel);
        builder.setCancelable(false);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }


    /**
     * Holds the child views found once per inflated row, so rebinding skips findViewById.
     */
    class ViewHolder {
        RemoteSelectableRoundedImageView imgstuheader;
        TextView txtstudentname;
        TextView txtlessiondate;
        TextView txtCountDown;
        TextView txtstudentclassname;
        MyListView listView;
        RelativeLayout layouttel;
        RelativeLayout layouttel1;
        TextView txtCountDown1;
        TextView txtStudyTime;
        RelativeLayout layoutbelow;
        RelativeLayout layoutbelow1;
    }
}
