/*
 * Binds a list of lesson time slots to list rows, each showing the slot's time range plus one of
 * three messages: the first teacher comment and its practice subject, an absence notice, or a "no
 * comment yet" notice. Row views are cached in a ViewHolder stored as the row's tag, so recycled
 * rows skip the lookups.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.CommentTeacher;
import com.norvino.xcbteacher.ui.bean.TimeInterval;

import java.util.ArrayList;

public class EvaluationShowAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TimeInterval> list;

    public EvaluationShowAdapter(Context context, ArrayList<TimeInterval> list) {
        this.context = context;
        this.list = list;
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
        // Only a fresh row is inflated and looked up. A recycled row reuses the holder saved in
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_evaluation_show, parent, false);
            holder.txtComment = (TextView) convertView.findViewById(R.id.txt_comment);
            holder.txttime = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txtStudyItem = (TextView) convertView.findViewById(R.id.txt_study_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TimeInterval bean = list.get(position);
        holder.txttime.setText("课时: " + bean.getFmtime() + " - " + bean.getTotime());
        // Only the first CommentTeacher in the list is read, and it is cast because the list
        // element type is not the bean itself.
        if (bean.getCommentTeacherlist() != null && bean.getCommentTeacherlist().size() > 0) {
            // getRemark must not be null, since equals is called on it. An empty remark sets none
            // of the row's views.
            if (!((CommentTeacher) bean.getCommentTeacherlist().get(0)).getRemark().equals("")) {
                holder.txtComment.setText(((CommentTeacher) bean.getCommentTeacherlist().get(0)).getRemark());
                holder.txtStudyItem.setText("练习科目:" + ((CommentTeacher) bean.getCommentTeacherlist().get(0)).getKeytrain());
                holder.txtStudyItem.setVisibility(View.VISIBLE);
            }
        } else {
            // The absence text and the hidden subject line apply only when there are no comments
            // and status is exactly 2. Any other status shows the no-comment text.
            if (bean.getStatus() == 2) {
                holder.txtStudyItem.setVisibility(View.GONE);
                holder.txtComment.setText("缺勤");
            } else {
                holder.txtComment.setText("暂时没有评论~");
                holder.txtStudyItem.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the three text views of one row so getView need not search for them on every bind.
     */
    class ViewHolder {
        TextView txtComment;
        TextView txttime;
        TextView txtStudyItem;
    }
}
