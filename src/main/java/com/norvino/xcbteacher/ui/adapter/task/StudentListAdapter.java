/*
 * Lists recommended students with a header image, a name, a first-letter header at the start of
 * each letter group, and a check box. Check state is not kept in the beans but in a static map
 * from position to Boolean. Every instance shares that map, and constructing a new adapter
 * replaces it. initData fills the map with false for each position and has to run before rows are
 * bound, because getView unboxes the map's value and a missing key yields null.
 */
package com.norvino.xcbteacher.ui.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.bean.discovery.RecommendStudentBean;

import java.util.HashMap;
import java.util.List;

public class StudentListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<RecommendStudentBean> list;
    /**
     * Being static, this one map holds the selection for every StudentListAdapter; keys are list
     * positions, so replacing or reordering the list leaves each key pointing at whatever is now
     * at that index.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public StudentListAdapter(Context context, List<RecommendStudentBean> list) {
        this.context = context;
        this.list = list;
        // Each construction discards the selection held for any earlier instance.
        isSelected = new HashMap<Integer, Boolean>();
    }

    public void setList(List<RecommendStudentBean> list) {
        this.list = list;
    }

    /**
     * Puts false for keys 0 to size minus 1 and leaves larger keys alone; running it for 3
     * students after 5 leaves keys 3 and 4 in place.
     */
    public void initData(){
        for(int i = 0; i < list.size(); i++) {
            getIsSelected().put(i,false);
        }
    }

    public static HashMap<Integer,Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the shared map for all instances, and the new map must hold a value for every
     * position that can be bound.
     */
    public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {
        StudentListAdapter.isSelected = isSelected;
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =LayoutInflater.from(context).inflate(R.layout.task_recommend_student_item, parent,false);
            holder.imgstudentheader = (RemoteSelectableRoundedImageView) convertView.findViewById(R.id.task_recommend_student_Header);
            holder.txtletter = (TextView) convertView.findViewById(R.id.task_student_letter);
            holder.txtname = (TextView) convertView.findViewById(R.id.task_student_name);
            holder.cb = (CheckBox) convertView.findViewById(R.id.task_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendStudentBean bean = list.get(position);
        holder.txtname.setText(bean.getName());
        String url = bean.getHeaderImageUrl();
        holder.imgstudentheader.setDefaultImage(context.getResources().getDrawable(R.drawable.default_header));
        holder.imgstudentheader.setImageUrl(url);
        // Same rule as the letter header logic in the group list: only the first index whose
        // first-letter char matches shows the letter, so the list must be grouped by letter.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.txtletter.setVisibility(View.VISIBLE);
            holder.txtletter.setText(bean.getFirstLetter());
        } else {
            holder.txtletter.setVisibility(View.GONE);
        }
        // Example: after initData on 4 students, position 2 reads false; once a caller puts true
        // at key 2, the box shows checked on the next bind.
        holder.cb.setChecked(getIsSelected().get(position));
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }


    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // A linear scan that returns -1 when no student starts with the given char code.
            if (list.get(i).getFirstLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The char code of the first character is the section, so an empty first letter throws
        // StringIndexOutOfBoundsException.
        return list.get(position).getFirstLetter().charAt(0);
    }

    /**
     * The public class and public cb field let code outside the adapter reach the check box.
     */
    public static class ViewHolder {
        RemoteSelectableRoundedImageView imgstudentheader;//头像
        TextView txtletter;//首字母
        TextView txtname; //名字
        public CheckBox cb;
    }

}
