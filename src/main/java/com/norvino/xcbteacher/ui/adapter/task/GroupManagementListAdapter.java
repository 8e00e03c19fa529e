/*
 * Lists group members with a header image, name, contribution and remove button, and shows a
 * first-letter header above the first member of each letter group. The header decision goes
 * through the SectionIndexer methods. getSectionForPosition turns a member's first letter into its
 * char code, and getPositionForSection finds the first index with that code. Clicks on the remove
 * button go to the ListItemClickHelp with the row, parent, position and button id.
 */
package com.norvino.xcbteacher.ui.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupNumberBean;
import com.norvino.xcbteacher.ui.control.ListItemClickHelp;

import java.util.List;

public class GroupManagementListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<TaskGroupNumberBean> list;
    private ListItemClickHelp mCallback;

    public GroupManagementListAdapter(Context context, List<TaskGroupNumberBean> list,ListItemClickHelp callback) {
        this.context = context;
        this.list = list;
        this.mCallback = callback;
    }

    /**
     * Replaces only the reference; call notifyDataSetChanged afterwards to redraw.
     */
    public void setList(List<TaskGroupNumberBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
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
    public View getView(final int tempPostion, View convertView, final ViewGroup parent) {
        // The position is copied into a final local so the anonymous click listener can capture
        // it.
        final int position = tempPostion;
        ViewHolder holder;
        final View viewItem;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =LayoutInflater.from(context).inflate(R.layout.task_group_management_item, parent,false);
            holder.imgTeacherHeader = (RemoteSelectableRoundedImageView) convertView.findViewById(R.id.task_group_teacher_Header);
            holder.txtletter = (TextView) convertView.findViewById(R.id.task_teacher_letter);
            holder.txtname = (TextView) convertView.findViewById(R.id.task_teacher_name);
            holder.txtContribute = (TextView) convertView.findViewById(R.id.teacher_contribution);
            holder.txtRemoveBtn = (TextView) convertView.findViewById(R.id.group_management_remove_btn);
            convertView.setTag(holder);
            viewItem = convertView;
        } else {
            viewItem=convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        TaskGroupNumberBean bean = list.get(position);
        holder.txtname.setText(bean.getName());
        String url = bean.getHeaderImgUrl();
        holder.imgTeacherHeader.setDefaultImage(context.getResources().getDrawable(R.drawable.default_header));
        holder.imgTeacherHeader.setImageUrl(url);
        holder.txtContribute.setText(context.getResources().getString(R.string.team_management_contribution, bean.getContribution()));
        // Setting enabled on every bind means a recycled row never carries a disabled button into
        // a new position.
        holder.txtRemoveBtn.setEnabled(true);
        holder.txtRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(viewItem,parent,position,v.getId());
            }
        });

        // Example: first letters A, A, B give sections 65, 65, 66. Positions 0 and 2 map back to
        // themselves and show their letter, while position 1 maps to 0 and hides it. The list must
        // be grouped by letter, or a later run of a letter seen earlier gets no header.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.txtletter.setVisibility(View.VISIBLE);
            holder.txtletter.setText(bean.getFirstLetter());
        } else {
            holder.txtletter.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }


    @Override
    public int getPositionForSection(int section) {
        // A linear scan on each call, so binding a row costs up to getCount comparisons; it
        // returns -1 when no member starts with that character.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getFirstLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first character, so an empty first letter throws
        // StringIndexOutOfBoundsException.
        return list.get(position).getFirstLetter().charAt(0);
    }

    static class ViewHolder {
        RemoteSelectableRoundedImageView imgTeacherHeader;//头像
        TextView txtletter;//首字母
        TextView txtname; //名字
        TextView txtContribute;
        TextView txtRemoveBtn;
    }

}
