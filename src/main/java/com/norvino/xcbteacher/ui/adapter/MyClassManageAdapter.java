/*
 * Shows the bookable time slots of one date as grid cells, each with its range and booking count.
 * Full, leave and closed slots are greyed out and cannot be clicked. Open cells toggle a checked
 * state kept per position in checkedSlots, and onChangeBtnColorListener is told after each toggle.
 * A tap on a slot that jisuanshijian judges against realtime shows a toast and leaves the cell
 * unchanged.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.StuAppointInterval;
import com.norvino.xcbteacher.util.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyClassManageAdapter extends BaseAdapter {

    private ArrayList<StuAppointInterval> list;
    private Context context;
    private OnChangeBtnColorListener onChangeBtnColorListener;
    /**
     * Checked state keyed by adapter position, so it survives view recycling. Positions never put
     * read as false.
     */
    private SparseBooleanArray checkedSlots = new SparseBooleanArray();
    /**
     * realtime must parse as "yyyy-MM-dd HH:mm". bookdate is the date part that is joined with
     * each slot's start time.
     */
    private String realtime;
    private boolean flag;
    private String bookdate;

    public MyClassManageAdapter(Context context, ArrayList<StuAppointInterval> list,
                                OnChangeBtnColorListener onChangeBtnColorListener, String realtime, String bookdate) {
        super();
        this.list = list;
        this.onChangeBtnColorListener = onChangeBtnColorListener;
        this.context = context;
        this.bookdate = bookdate;
        this.realtime = realtime;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than throwing.
        return list != null ? list.size() : 0;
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
        ViewHolder finalHolder;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_class_manage, parent, false);
            holder.layoutTime = (LinearLayout) convertView.findViewById(R.id.layout_time);
            holder.txtCount = (TextView) convertView.findViewById(R.id.txt_count);
            holder.txtTime = (CheckedTextView) convertView.findViewById(R.id.checktxt_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // holder is assigned in two branches, so this single-assignment copy is what the click
        // listener can capture.
        finalHolder = holder;

        StuAppointInterval bean = list.get(position);
        holder.txtTime.setText(bean.getFmtime() + "-" + bean.getTotime());
        // The checked mark is restored from checkedSlots, not from the recycled view, which may
        // have shown a different slot.
        holder.txtTime.setChecked(checkedSlots.get(position));
        final int slot = position;
        final String fmtime = bean.getFmtime();
        // The listener is replaced on every bind, so it always acts on this position and this
        // start time.
        holder.layoutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (jisuanshijian(fmtime)) {
                    show();
                } else {
                    // Toggles the mark, records it under this position, and switches between the
                    // 2dp background for checked and the plain one for unchecked.
                    if (!finalHolder.txtTime.isChecked()) {
                        finalHolder.txtTime.setChecked(true);
                        checkedSlots.put(slot, true);
                        finalHolder.txtTime.setTextColor(context.getResources().getColor(R.color.text_black));
                        finalHolder.txtCount.setTextColor(context.getResources().getColor(R.color.text_gray));
                        finalHolder.layoutTime.setBackgroundResource(R.drawable.background_rect_dark_blue_2dp);
                    } else {
                        finalHolder.txtTime.setChecked(false);
                        checkedSlots.put(slot, false);
                        finalHolder.txtTime.setTextColor(context.getResources().getColor(R.color.text_black));
                        finalHolder.txtCount.setTextColor(context.getResources().getColor(R.color.text_gray));
                        finalHolder.layoutTime.setBackgroundResource(R.drawable.background_rect_dark_blue);
                    }
                    // Called only after a real toggle, never when the toast is shown.
                    onChangeBtnColorListener.onchangeBtncolor();
                }
            }
        });

        // Checks run in order full, leave, closed, so a slot that is both full and closed shows
        // the full text. setClickable(false) must follow setOnClickListener, which makes the view
        // clickable again. The open branch relies on that same call to re-enable recycled cells.
        if (bean.getIsfull() == 1) {
            holder.txtCount.setText("已约满" + bean.getHascount() + "人");
            holder.txtCount.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.layoutTime.setBackgroundResource(R.drawable.background_rect_gray);
            holder.layoutTime.setClickable(false);
        } else if (bean.getIslevae() == 1) {
            holder.txtCount.setText(context.getResources().getString(R.string.teacher_leave));
            holder.txtCount.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.layoutTime.setBackgroundResource(R.drawable.background_rect_gray);
            holder.layoutTime.setClickable(false);
        } else if (bean.getIsclose() == 1) {
            holder.txtCount.setText(context.getResources().getString(R.string.close_class_time));
            holder.txtCount.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.layoutTime.setBackgroundResource(R.drawable.background_rect_gray);
            holder.layoutTime.setClickable(false);
        } else {
            // For example, hascount 3 and totalcount 5 show "已约3人 可约5人". The background follows
            // the checked state restored above.
            holder.txtCount.setText("已约" + bean.getHascount() + "人 可约" + bean.getTotalcount() + "人");
            holder.txtCount.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.txtTime.setTextColor(context.getResources().getColor(R.color.text_black));
            holder.layoutTime.setBackgroundResource(holder.txtTime.isChecked()
                    ? R.drawable.background_rect_dark_blue_2dp : R.drawable.background_rect_dark_blue);
        }

        return convertView;
    }


    /**
     * Shows a short, centred toast built from a custom layout instead of the default toast view.
     */
    private void show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast, null, false);
        TextView text = (TextView) layout.findViewById(R.id.txt_bonus);
        text.setText("课时已过不能关闭");
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Implemented by the host to react whenever the set of checked slots changes.
     */
    public interface OnChangeBtnColorListener {
        void onchangeBtncolor();
    }

    class ViewHolder {
        LinearLayout layoutTime;
        TextView txtCount;
        CheckedTextView txtTime;
    }

    /**
     * Joins bookdate and the slot start with a space, parses that and realtime in the same
     * pattern, and returns DateTimeUtil.compareTwoDate of the two. flag is reset first, so any
     * parse failure returns false and the tap toggles as normal.
     */
    private boolean jisuanshijian(String fmtime) {
        flag = false;
        String fmdate = bookdate + " " + fmtime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final Date dt1;
        try {
            dt1 = sdf.parse(fmdate);
            final Date dt2 = sdf.parse(realtime);

            flag = DateTimeUtil.compareTwoDate(dt1, dt2);

        } catch (Exception e) {
        }
        return flag;
    }

}
