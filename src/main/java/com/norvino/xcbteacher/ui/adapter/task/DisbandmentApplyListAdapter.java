/*
 * Binds disbandment applicants to list rows that show a header image, a name, a contribution line
 * and two action buttons. getView inflates a row only when there is none to recycle, caches its
 * views in a DisBandmentViewHolder stored as the view tag, and rebinds that holder for every
 * position. Both buttons send their clicks to the ListItemClickHelp given at construction. Each
 * call passes the row, its parent, the position and the clicked view's id, so one callback can
 * tell confirm from refuse by id.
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
import com.norvino.xcbteacher.ui.bean.discovery.InvitedDisbandNumberBean;
import com.norvino.xcbteacher.ui.control.ListItemClickHelp;

import java.util.List;

public class DisbandmentApplyListAdapter extends BaseAdapter {
    private Context context;
    private List<InvitedDisbandNumberBean> list;
    /**
     * Receives every button click and is called without a null check, so it must be set before
     * rows are shown.
     */
    private ListItemClickHelp mCallback;

    public DisbandmentApplyListAdapter(Context context, List<InvitedDisbandNumberBean> list,ListItemClickHelp callback) {
        this.context = context;
        this.list = list;
        this.mCallback = callback;
    }

    /**
     * Swaps only the backing list reference; the caller must call notifyDataSetChanged for the
     * list view to redraw.
     */
    public void setList(List<InvitedDisbandNumberBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // There is no null check, so a list must be supplied before the adapter is attached to a
        // view.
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        DisBandmentViewHolder holder;
        final View viewItem;
        // A null convertView means there is no row to reuse, so one is inflated against parent for
        // its layout params without being attached, and its child views are looked up once.
        if (convertView == null) {
            holder = new DisBandmentViewHolder();
            viewItem =LayoutInflater.from(context).inflate(R.layout.task_group_management_disbandment_item, parent,false);
            holder.imgTeacherHeader = (RemoteSelectableRoundedImageView) viewItem.findViewById(R.id.task_group_teacher_Header);
            holder.txtname = (TextView) viewItem.findViewById(R.id.task_teacher_name);
            holder.txtContribute = (TextView) viewItem.findViewById(R.id.teacher_contribution);
            holder.txtConfirmBtn = (TextView) viewItem.findViewById(R.id.disbandment_confirm_btn);
            holder.txtRemoveBtn = (TextView) viewItem.findViewById(R.id.disbandment_refuse_btn);
            viewItem.setTag(holder);
        } else {
            viewItem=convertView;
            holder = (DisBandmentViewHolder) convertView.getTag();
        }
        InvitedDisbandNumberBean bean = list.get(position);
        holder.txtname.setText(bean.getName());
        String url = bean.getHeaderImgUrl();
        holder.imgTeacherHeader.setDefaultImage(context.getResources().getDrawable(R.drawable.default_header));
        holder.imgTeacherHeader.setImageUrl(url);
        // The contribution value is formatted into a string resource, so its wording and placement
        // come from the resource text.
        holder.txtContribute.setText(context.getResources().getString(R.string.team_management_contribution, bean.getContribution()));

        // Listeners are replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.txtConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(viewItem, parent, position, v.getId());
            }
        });

        holder.txtRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(viewItem, parent, position, v.getId());
            }
        });

        return viewItem;
    }

    static class DisBandmentViewHolder {
        RemoteSelectableRoundedImageView imgTeacherHeader;//头像
        TextView txtname; //名字
        TextView txtContribute;
        TextView txtConfirmBtn;
        TextView txtRemoveBtn;
    }

}
