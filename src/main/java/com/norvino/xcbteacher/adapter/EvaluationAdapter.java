/*
 * Shows lessons awaiting evaluation as a list with pinned sections: each StudentRecord becomes a
 * header row followed by one child row per time interval. The constructor flattens the records
 * into listItem. getView maps each flat position back to its record and interval through
 * sectionPosition and itemPosition. Child rows compare the interval's end time with the server
 * time to style the evaluate button as available or not, and an interval that already has a
 * comment always shows as evaluated. Clicking the button opens EvaluationActivity with the record
 * and interval.
 */
package com.norvino.xcbteacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.common.view.pinnedheader.PinnedSectionListView;
import com.norvino.xcbteacher.mvp.me.view.EvaluationActivity;
import com.norvino.xcbteacher.ui.bean.StudentRecord;
import com.norvino.xcbteacher.ui.bean.TimeInterval;
import com.norvino.xcbteacher.util.DateTimeUtil;
import com.norvino.xcbteacher.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 点击去评价的Adapter
 */
public class EvaluationAdapter extends BaseAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter {
    private Context context;
    private ArrayList<StudentRecord> list;
    /**
     * Server's current time. It must parse with the "yyyy-MM-dd HH:mm" pattern used for lesson end
     * times, or the availability styling in getView is not applied.
     */
    private String servicetime;

    class ViewHolderGroup {
        TextView txtName, txtWeek, txtDate;// 学生姓名
        RemoteImageView imgHeader;// 学生头像
        View view;
    }

    public EvaluationAdapter(Context context, ArrayList<StudentRecord> list,
            String servicetime) {
        super();
        this.list = list;
        this.context = context;
        this.servicetime = servicetime;
        // listItem is built only here, so the flat layout reflects the records as they were when
        // this adapter was made.
        generateDataset(list);
    }

    /**
     * Flattens records into header and child rows with a running flat index k. For example, two
     * records with 2 and 1 intervals give: header(0), child(0,0), child(0,1), header(1),
     * child(1,0), with listPosition 0 to 4.
     */
    private void generateDataset(ArrayList<StudentRecord> list) {
        this.listItem = new ArrayList<EvaluationAdapter.Item>();
        int size = list.size();
        int k = 0;
        int j = 0;
        for (int i = 0; i < size; i++) {
            Item itemsection = new Item(SECTION);
            itemsection.sectionPosition = i;
            itemsection.listPosition = k++;
            itemsection.itemPosition = -1;
            listItem.add(itemsection);

            // A record with no intervals still gets its header; the next record's header follows
            // directly.
            int sectionCount = list.get(i).getTimedetails().size();
            for (j = 0; j < sectionCount; j++) {
                Item itemitem = new Item(ITEM);
                itemitem.sectionPosition = i;
                itemitem.listPosition = k++;
                itemitem.itemPosition = j;
                listItem.add(itemitem);
            }
        }

    }

    class ViewHolderChild {
        TextView txtTime, txtComment;// 状态
        ImageView imgTime;
        CharSequence defaultComment;
    }

    /**
     * The type values returned by getItemViewType must stay below getViewTypeCount's 2; getView
     * tests the same values as the literals 0 and 1.
     */
    private static final int ITEM = 0;
    private static final int SECTION = 1;
    private ArrayList<Item> listItem;

    /**
     * One flat row: sectionPosition indexes the record list, itemPosition indexes that record's
     * time intervals (-1 for headers), and listPosition is the flat index.
     */
    class Item {
        Item(int type) {
            this.type = type;
        }

        int type;
        int sectionPosition;
        int listPosition;
        int itemPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return ((Item) getItem(position)).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderGroup holderGroup = null;
        ViewHolderChild holderChild = null;
        Item itemitem = (Item) getItem(position);
        int type = itemitem.type;
        // Each type inflates its own layout. Because getViewTypeCount reports 2 types, the list
        // only recycles a view into a row of the same type, so the tag cast in the else branch
        // matches.
        if (convertView == null) {
            if (type == 0) {// 子列表（时间段）
                holderChild = new ViewHolderChild();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_evaluation_child, parent, false);
                holderChild.txtTime = (TextView) convertView
                        .findViewById(R.id.txt_time);
                holderChild.txtComment = (TextView) convertView
                        .findViewById(R.id.txt_comment);
                // Keeps the layout's own button text, captured once at inflate, so a recycled row
                // can go back to it after showing 已评.
                holderChild.defaultComment = holderChild.txtComment.getText();
                holderChild.imgTime = (ImageView) convertView
                        .findViewById(R.id.img_time);
                convertView.setTag(holderChild);
            } else if (type == 1) {
                holderGroup = new ViewHolderGroup();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_evaluation_group, parent, false);
                holderGroup.txtName = (TextView) convertView
                        .findViewById(R.id.txt_teacher_name);
                holderGroup.txtDate = (TextView) convertView
                        .findViewById(R.id.txt_date);
                holderGroup.txtWeek = (TextView) convertView
                        .findViewById(R.id.txt_week);
                holderGroup.imgHeader = (RemoteImageView) convertView
                        .findViewById(R.id.img_teacher_header);
                holderGroup.view = convertView.findViewById(R.id.view);
                convertView.setTag(holderGroup);
            }
        } else {
            if (type == 0)
                holderChild = (ViewHolderChild) convertView.getTag();
            else if (type == 1) {
                holderGroup = (ViewHolderGroup) convertView.getTag();
            }
        }
        // Both row types look up their record through sectionPosition; child rows then index its
        // intervals with itemPosition.
        final StudentRecord studentRecord = this.list.get(itemitem.sectionPosition);// 获取对应的学生
        if (type == 0) {
            final TimeInterval ti = studentRecord.getTimedetails().get(
                    itemitem.itemPosition);
            holderChild.txtTime.setText(ti.getFmtime() + "-"
                    + ti.getTotime());
            holderChild.txtComment.setTag(itemitem);
            // Setting a click listener makes the view clickable, so the setClickable calls below
            // must come after it for the gray state to block clicks.
            holderChild.txtComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UMengConstants.addUMengCount("v440_calendar_evaluatingPage",
                            "教学日程_待评价_评价");
                    Intent intent = new Intent(context,
                            EvaluationActivity.class);
                    intent.putExtra("studentrecord", studentRecord);
                    intent.putExtra("timeinterval", ti);
                    context.startActivity(intent);
                }
            });
            // 根据服务器时间，判断当前轮课的状态：不可评价、可评价、已评价
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String currenttrytime = null;
            try {
                // Joins the lesson date with the interval's end time so the string matches the
                // "yyyy-MM-dd HH:mm" pattern used for servicetime.
                currenttrytime = studentRecord.getLessiondate() + " "
                        + ti.getTotime();
                Date d = sdf.parse(currenttrytime);
                Date currentDate = sdf.parse(servicetime);
                // compareTwoDate weighs the lesson end against the server time; true gives the
                // blue, clickable style, false gives the gray, unclickable one.
                if (DateTimeUtil.compareTwoDate(d, currentDate)) {// 可评
                    holderChild.txtComment
                            .setBackgroundResource(R.drawable.background_rect_dark_blue);
                    holderChild.txtComment.setTextColor(context.getResources()
                            .getColor(R.color.dark_blue));
                    holderChild.txtComment.setClickable(true);
                    holderChild.imgTime.setImageResource(R.drawable.can_evaluation);
                } else {// 不可评
                    holderChild.txtComment
                            .setBackgroundResource(R.drawable.background_rect_gray);
                    holderChild.txtComment.setTextColor(context.getResources()
                            .getColor(R.color.text_gray));
                    holderChild.txtComment.setClickable(false);
                    holderChild.imgTime.setImageResource(R.drawable.un_evaluation);
                }
            } catch (Exception e) {

            }
            // Checked after the time styling, so an interval with a comment always shows 已评 in
            // blue and stays clickable, whatever the time comparison gave.
            if (ti.getHascommnet() == 1) {// 已评
                holderChild.txtComment.setText("已评");
                holderChild.txtComment
                        .setBackgroundResource(R.drawable.background_rect_dark_blue);
                holderChild.txtComment.setTextColor(context.getResources()
                        .getColor(R.color.dark_blue));
                holderChild.txtComment.setClickable(true);
                holderChild.imgTime.setImageResource(R.drawable.can_evaluation);
            } else {
                // Restores the saved layout text, since a recycled view may still show 已评 from
                // another interval.
                holderChild.txtComment.setText(holderChild.defaultComment);
            }
        } else if (type == 1) {// 主列表（学生）
            holderGroup.txtName.setText(studentRecord.getStudentname());
            holderGroup.txtDate.setText(studentRecord.getLessiondate());
            holderGroup.txtWeek.setText(DateUtil.getWeekofDateStr(studentRecord
                    .getLessiondate()));
            // An empty URL shows the bundled default header image.
            if (!studentRecord.getStudentheadimageurl().equals(""))
                holderGroup.imgHeader.setImageUrl(studentRecord
                        .getStudentheadimageurl());
            else
                holderGroup.imgHeader
                        .setImageResource(R.drawable.default_header);
            // Flat position 0 is always the first header, so its divider is hidden; later headers
            // show it to set them apart from the previous record's rows.
            if (position == 0) {
                holderGroup.view.setVisibility(View.GONE);
            } else {
                holderGroup.view.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows (SECTION, type 1) stay pinned at the top while scrolling.
        return viewType == 1;
    }

}
