/*
 * Turns the list of per-date lesson groups into one flat row list for a pinned-section ListView,
 * so that each date becomes a header row followed by one row per time entry of that date.
 * generateDataset rebuilds the flat Item index whenever the groups change. getView maps each index
 * entry back to its group and entry, then fills either a date header or a start/end/status row.
 * Holder objects stored as view tags let recycled rows skip view lookups.
 */
package com.norvino.xcbteacher.mvp.studentmanager.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.pinnedheader.PinnedSectionListView;
import com.norvino.xcbteacher.mvp.studentmanager.mode.bean.LessionForDateBean;
import com.norvino.xcbteacher.mvp.studentmanager.mode.bean.StudentTimeDetailBean;

import java.util.ArrayList;

/**
 * 适配器：学员的培训详情，listview的适配器
 */
public class TrainingDetailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Row type ids, also returned by getItemViewType; they must stay within 0 to
     * getViewTypeCount() minus one, so adding a type means raising that count.
     */
    private static final int SECTION = 0;
    private static final int ITEM_TIME = 1;
    /**
     * The same list object the activity passes in, so the activity's changes to it show up once
     * setList runs again.
     */
    private ArrayList<LessionForDateBean> list;
    private TrainningDetailActivity context;
    /**
     * Flat row index built from list; every position the ListView asks for is looked up here.
     */
    private ArrayList<Item> listItem;

    public TrainingDetailAdapter(Activity context, ArrayList<LessionForDateBean> list) {
        this.list = list;
        // The cast means this adapter can only be built with a TrainningDetailActivity; any other
        // Activity throws ClassCastException here.
        this.context = (TrainningDetailActivity) context;
        generateDataset(list);
    }

    /**
     * The index is rebuilt before notifying, so the ListView never asks for positions beyond the
     * new row count.
     */
    public void setList(ArrayList<LessionForDateBean> list) {
        this.list = list;
        generateDataset(list);
        notifyDataSetChanged();
    }

    // used by itemTime and section
    static class Item {
        // Item的类型，section和item
        public int type;
        // Section 在 section list中的位置
        public int sectionPosition;
        // 所有list中的位置
        public int listPosition;
        // 在item list中的位置
        public int itemPosition;

        public Item(int type) {
            this.type = type;
        }
    }

    /**
     * Section rows get itemPosition -1, and item rows get their index within their group. Example:
     * groups with 2 and 1 entries give rows S0, I(0,0), I(0,1), S1, I(1,0), with listPosition 0 to
     * 4.
     */
    public void generateDataset(ArrayList<LessionForDateBean> list) {
        listItem = new ArrayList<Item>();

        final int sectionsNumber = list.size();

        // itemCounter is declared with the loop index, so it keeps counting across groups instead
        // of restarting at each one.
        for (int i = 0, itemCounter = 0; i < sectionsNumber; i++) {// section
            final Item section = new Item(SECTION);
            // 便于section在timeSection列表中的查找
            section.sectionPosition = i;
            // 便于在所有list中的查找
            section.listPosition = itemCounter++;
            // itemPosition赋值为-1
            section.itemPosition = -1;
            listItem.add(section);

            // item start
            final int itemsNumber = list.get(i).getStudentTimeDetailBeans().size();

            for (int j = 0; j < itemsNumber; j++) {// item
                final Item item = new Item(ITEM_TIME);
                // 便于section在timeSection列表中的查找
                item.sectionPosition = i;
                item.listPosition = itemCounter++;
                item.itemPosition = j;
                listItem.add(item);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ((Item) getItem(position)).type;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderSection viewHolder = null;
        ViewHolderItem viewHolderItem = null;
        Item currentItem = listItem.get(position);
        final int type = currentItem.type;
        // ListView only hands back a convertView of the same view type, so the holder in its tag
        // matches the cast below.
        if (convertView == null) {
            if (type == SECTION) { // TimeSection
                convertView = LayoutInflater.from(context).inflate(R.layout.train_student_item_teach_date, parent, false);
                viewHolder = createItemSection(convertView);
                convertView.setTag(viewHolder);
            } else if (type == ITEM_TIME) {
                convertView = LayoutInflater.from(context).inflate(R.layout.training_student_item_time_detail, parent, false);
                viewHolderItem = createItemTime(convertView);
                convertView.setTag(viewHolderItem);
            }
        } else {
            if (type == SECTION) {
                viewHolder = (ViewHolderSection) convertView.getTag();
            } else if (type == ITEM_TIME) {
                viewHolderItem = (ViewHolderItem) convertView.getTag();
            }
        }
        // Both row kinds find their group by sectionPosition; time rows then pick their entry by
        // itemPosition.
        LessionForDateBean lesson = list.get(currentItem.sectionPosition);
        ArrayList<StudentTimeDetailBean> itemLists = lesson.getStudentTimeDetailBeans();
        if (type == SECTION) {
            fullSectionData(viewHolder, lesson.getDate());
        } else if (type == ITEM_TIME) {
            StudentTimeDetailBean subStuTimeDetailBean = itemLists.get(currentItem.itemPosition);
            fullTimeDetail(viewHolderItem, subStuTimeDetailBean);
        }
        return convertView;
    }

    private void fullTimeDetail(ViewHolderItem item, StudentTimeDetailBean subStuTimeDetailBean) {
        String teachTime = subStuTimeDetailBean.getDetailTime();
        // For example, "08:00-09:00" splits into "08:00" and "09:00"; a value without a dash
        // leaves both time views unchanged.
        String[] teachTimes = teachTime.split("-");
        if (teachTimes.length > 1) {
            item.txtStartTime.setText(teachTimes[0]);
            item.txtEndTime.setText(teachTimes[1]);
        }
        item.txtStatus.setText(switchStatusName(subStuTimeDetailBean.getStatus()));
        item.txtStatus.setTextColor(context.getResources().getColor(R.color.dark_blue));
    }

    private void fullSectionData(ViewHolderSection viewHolder, String teachdate) {
        viewHolder.teachDate.setText(teachdate);
    }

    static class ViewHolderItem {
        TextView txtStartTime;
        TextView txtEndTime;
        TextView txtStatus;
    }

    static class ViewHolderSection {
        TextView teachDate;
    }

    private ViewHolderItem createItemTime(View convertView) {
        ViewHolderItem itemViewHolder = new ViewHolderItem();
        itemViewHolder.txtStartTime = (TextView) convertView.findViewById(R.id.txt_start_time);
        itemViewHolder.txtEndTime = (TextView) convertView.findViewById(R.id.txt_end_time);
        itemViewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txt_status);
        return itemViewHolder;
    }

    private ViewHolderSection createItemSection(View convertView) {
        ViewHolderSection viewHolder = new ViewHolderSection();
        viewHolder.teachDate = (TextView) convertView.findViewById(R.id.train_student_item_teach_date);
        return viewHolder;
    }

    /**
     * Status 2 maps to "缺勤"; 0 and any other value map to "已完成".
     */
    private String switchStatusName(int status) {
        String typeName = "已完成";
        if (status == 0) {
            typeName = "已完成";
        } else if (status == 2) {
            typeName = "缺勤";
        }
        return typeName;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the first row is reported as pinnable; later date rows are not.
        return position == 0;
    }

}
