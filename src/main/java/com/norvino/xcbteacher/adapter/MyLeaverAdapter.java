/*
 * Adapts a list of teacher leave records to list rows, one row per record. getView inflates a row
 * layout only when no recycled view is given, keeps its child views in a LeaveViewHolder stored as
 * the row's tag, and on every bind fills period, date, status and reason. The action button is
 * visible only for records waiting for approval. Its tag holds the row position, and every click
 * on it goes to the single Callback passed to the constructor.
 */
package com.norvino.xcbteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.TeacherLeave;

import java.util.List;

public class MyLeaverAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;   //上下文
    private List<TeacherLeave> leaves;   //数据列表
    private Callback callback;

    public MyLeaverAdapter(Context context, List<TeacherLeave> leaves, Callback callback) {
        this.context = context;
        this.leaves = leaves;
        this.callback = callback;
    }

    /**
     * Appends each period whose flag equals 1, in morning, afternoon, evening order; e.g. am=1 and
     * evening=1 gives " 上午 晚上", and trim drops the leading space. Other flag values count as
     * unset, and no flags gives an empty string.
     */
    private String getTimeText(TeacherLeave teacherLeave) {
        String text = "";
        if (teacherLeave.getTime_am() == 1) {
            text += " 上午";
        }
        if (teacherLeave.getTime_pm() == 1) {
            text += " 下午";
        }
        if (teacherLeave.getTime_evening() == 1) {
            text += " 晚上";
        }
        return text.trim();
    }

    /**
     * Status codes 0 to 3 map to their labels; any other code leaves the label empty.
     */
    private String getStatusText(TeacherLeave teacherLeave) {
        String text = "";
        switch (teacherLeave.getStatus()) {
            case 0:
                text = "等待审批";
                break;
            case 1:
                text = "同意调休";
                break;
            case 2:
                text = "拒绝调休";
                break;
            case 3:
                text = "已取消";
                break;
        }
        return text;
    }

    @Override
    public int getCount() {   //获取数据的条数
        // A null list reports zero rows.
        return leaves != null ? leaves.size() : 0;
    }

    @Override
    public Object getItem(int position) {   //获取数据的内容
        return leaves.get(position);
    }

    @Override
    public long getItemId(int position) {  //获取数据的存放位置
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {     //绑定数据
        // The holder is created only for a freshly inflated row; a recycled row brings its holder
        // back through its tag.
        LeaveViewHolder holder = null;
        // 重用convertView
        if (convertView == null) {
            holder = new LeaveViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_leaver, parent, false);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.actionButton = (ImageButton) convertView.findViewById(R.id.action);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.reasonText = (TextView) convertView.findViewById(R.id.reason);
            convertView.setTag(holder);
        } else {
            holder = (LeaveViewHolder) convertView.getTag();
        }

        TeacherLeave teacherLeave = leaves.get(position);

        holder.timeText.setText(getTimeText(teacherLeave));
        holder.dateText.setText(teacherLeave.getLeavedate());
        holder.statusText.setText(getStatusText(teacherLeave));
        // Only pending records (status 0) show the button; INVISIBLE keeps its space so rows stay
        // aligned.
        if (teacherLeave.getStatus() == 0) {
            holder.actionButton.setVisibility(View.VISIBLE);
        } else {
            holder.actionButton.setVisibility(View.INVISIBLE);
        }

        holder.reasonText.setText(teacherLeave.getReason());
        // The position tag is set again on each bind because rows are reused for other positions.
        holder.actionButton.setOnClickListener(this);
        holder.actionButton.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed on as is; the receiver reads its tag to find the row.
        callback.click(v);
    }

    public interface Callback {
        public void click(View v);
    }

    /**
     * 一行请假记录的控件
     */
    static class LeaveViewHolder {
        TextView timeText;
        TextView statusText;
        TextView dateText;
        TextView reasonText;
        ImageButton actionButton;

        LeaveViewHolder(MyLeaverAdapter adapter) {
        }
    }

}
