/*
 * Binds invited teachers to rows that show a header image, a name, a group level label and an
 * accept button. Rows are reused through a ViewHolder kept in the view tag. Each accept click goes
 * to the ListItemClickHelp given at construction, with the row, its parent, the position and the
 * button id.
 */
package com.norvino.xcbteacher.ui.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.bean.discovery.InVitedTeacherBean;
import com.norvino.xcbteacher.ui.control.ListItemClickHelp;

import java.util.ArrayList;

public class InvitedTeacherAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<InVitedTeacherBean> list;
    private ListItemClickHelp mCallback;

    public InvitedTeacherAdapter(Context context, ArrayList<InVitedTeacherBean> list,ListItemClickHelp mCallback) {
        this.context = context;
        this.list = list;
        this.mCallback = mCallback;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list must be non-null whenever the adapter is attached.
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
    public View getView(final int index, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        final int position = index;
        // itemView is final so the listener can capture it, and it is assigned in both branches
        // because a final local must be set exactly once before use.
        final View itemView;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invited_teacher, parent,false);
            itemView=convertView;
            holder.imgIcon = (RemoteSelectableRoundedImageView) convertView.findViewById(R.id.invited_teacher_Header);
            holder.txGroupLevel = (TextView) convertView.findViewById(R.id.teacher_group_level);
            holder.txtName = (TextView) convertView.findViewById(R.id.teacher_name);
            holder.acceptBtn = (TextView) convertView.findViewById(R.id.accept_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView=convertView;
        }
        InVitedTeacherBean item = list.get(position);
        holder.imgIcon.setImageUrl(item.getHeaderUrl());
        holder.txtName.setText(item.getName());
        // Replaced on every bind, so a recycled row reports its current position.
        holder.acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(itemView,parent,position,v.getId());
            }
        });

        // Only levels 1 and 2 have a label. For any other level the text view is cleared.
        int level = item.getGroupLevel();
        switch (level) {
            case 1:
                holder.txGroupLevel.setText("一级小组");
                break;
            case 2:
                holder.txGroupLevel.setText("二级小组");
                break;
            // Clearing matters because a recycled row would otherwise keep the label from its
            // previous position.
            default:
                holder.txGroupLevel.setText("");
                break;
        }

        return convertView;
    }

    static class ViewHolder {
        RemoteSelectableRoundedImageView imgIcon;
        TextView txtName;
        TextView txGroupLevel;
        TextView acceptBtn;
    }

}
