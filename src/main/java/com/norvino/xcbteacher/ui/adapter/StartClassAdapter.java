/*
 * Lists closed lessons in list order, each with its time span, date, weekday and a start button.
 * Rows are grouped by month: a row shows the year-month heading and divider only when its month
 * differs from the previous row's, so the list must be ordered by date for the headings to group
 * correctly. Pressing start opens a confirm dialog, and confirming passes the lesson's close id to
 * the hosting Context, which must implement OnStartClsss.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.CloseLessionBean;
import com.norvino.xcbteacher.util.DateUtil;

import java.util.ArrayList;

public class StartClassAdapter extends BaseAdapter {
    private ArrayList<CloseLessionBean> list;
    private Context context;
    private OnStartClsss onStartClsss;

    public StartClassAdapter(Context context, ArrayList<CloseLessionBean> list) {
        this.context = context;
        this.list = list;
        // The cast makes construction throw ClassCastException unless context implements
        // OnStartClsss.
        onStartClsss = (OnStartClsss) context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_start_class, parent, false);
        holder.txtclass = (TextView) convertView.findViewById(R.id.txt_class);
        holder.txtMonth = (TextView) convertView.findViewById(R.id.txt_month);
        holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
        holder.txtWeek = (TextView) convertView.findViewById(R.id.txt_week);
        holder.txtStart = (TextView) convertView.findViewById(R.id.txt_start);
        holder.line = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
        final CloseLessionBean closeLessionBean = list.get(position);
        holder.txtclass.setText(closeLessionBean.getFmtime() + "-" + closeLessionBean.getTotime());
        String lessiondate = closeLessionBean.getLessiondate();
        holder.txtDate.setText(lessiondate);
        holder.txtWeek.setText(DateUtil.getWeekofDateStr(lessiondate));
        // Holds the previous row's year-month; the first row has no previous row, so for it the
        // value stays empty.
        String date = "";
        if (position > 0) {
            date = DateUtil.getYearMonthByDate(list.get(position - 1).getLessiondate());
        }
        // Example: for lessons in months M, M, N, the rows show heading M, then nothing, then
        // heading N. A hidden heading also hides its line.
        if (!DateUtil.getYearMonthByDate(lessiondate).equals(date)) {
            holder.txtMonth.setText(DateUtil.getYearMonthByDate(lessiondate));
        } else {
            holder.txtMonth.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }
        // The listener captures this row's bean, so the close id matches the row that was pressed.
        holder.txtStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createStartClassDialog(closeLessionBean.getCloseid());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView txtMonth, txtWeek, txtDate, txtclass, txtStart;
        View line;
    }

    /**
     * 开课提示框
     *
     * @param closeid
     */
    private void createStartClassDialog(final String closeid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so only the buttons dismiss it.
        builder.setCancelable(false);
        builder.setTitle(context.getResources().getString(R.string.start_class_title));
        builder.setMessage(context.getResources().getString(R.string.start_class_message));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only on the positive button; the negative one just dismisses the dialog.
                onStartClsss.startClass(closeid);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 开课
     */
    public interface OnStartClsss {
        /**
         * Called with the close id of the lesson whose start was confirmed.
         */
        void startClass(String closeid);

    }

}
