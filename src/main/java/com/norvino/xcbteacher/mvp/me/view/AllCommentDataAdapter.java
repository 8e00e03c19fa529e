/*
 * Flattens a list of dated coaching records into rows for a pinned-section list: one date header
 * per record, then each student of that record, then each of that student's time slots.
 * generateDataset builds the row index once per data set. getView then looks up each row's bean in
 * the held record list through the indices stored in its Item, so both must come from the same
 * list. Time rows show a status button whose click goes to the ICommentClickListener set by the
 * host, either to write a comment or to view one already written.
 */
package com.norvino.xcbteacher.mvp.me.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.common.view.pinnedheader.PinnedSectionListView;
import com.norvino.xcbteacher.mvp.me.mode.bean.CoachRecordBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionForStudentInfoBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionTimeBean;

import java.util.ArrayList;

public class AllCommentDataAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Records backing the rows; getView reads beans from here by the indices held in listItem.
     */
    private ArrayList<CoachRecordBean> list;
    /**
     * Row view types; values 0 to 2 must stay below getViewTypeCount and match the type stored in
     * each Item.
     */
    private static final int ITEM_STUDENT = 0;
    private static final int ITEM_TIME = 1;
    private static final int SECTION = 2;
    /**
     * Button labels chosen by switchlessionState: this one for status 1, the next for status 2,
     * the last for status 0.
     */
    private static final String STATUS_GOOD_COMMENTED = "已点评";
    private static final String STATUS_ABSENT = "缺勤";
    private static final String STATUS_COMMENTED = "点评";
    /**
     * Host activity, used for inflating rows and reading colour resources.
     */
    private CoachRecordActivity context;
    /**
     * Flat row index rebuilt by generateDataset; its size is the row count.
     */
    private ArrayList<Item> listItem;
    /**
     * May stay null; clicks are then ignored, since the handlers check it when clicked.
     */
    private ICommentClickListener mListener;

    /**
     * The activity must be a CoachRecordActivity or the cast throws ClassCastException. The list
     * must be non-null, and so must each record's student list and each student's time list,
     * because generateDataset calls size() on all of them.
     */
    public AllCommentDataAdapter(Activity context, ArrayList<CoachRecordBean>list) {
        this.context = (CoachRecordActivity) context;
        this.list = list;
        generateDataset(list);
    }

    /**
     * Can be set before or after rows are bound, because the click handlers read the field at
     * click time rather than capturing it.
     */
    public void setListener(ICommentClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Walks records, students and time slots in order. For each record it appends a section row,
     * then for each student a student row followed by that student's time rows; -1 marks an index
     * that does not apply to a row type. For example, record 0 with one student holding two slots,
     * plus record 1 with no students, gives five rows: section(0), student(0,0), time(0,0,0),
     * time(0,0,1), section(1), with listPosition 0 to 4. It replaces listItem but does not notify
     * the view.
     */
    public void generateDataset(ArrayList<CoachRecordBean> allItems) {
        listItem = new ArrayList<Item>();
        int sectionPosition = 0, listPosition = 0;
        for (int i=0; i< allItems.size(); i++) {
            // sectionPosition starts at 0 and rises by one per record, so tSectionPosition always
            // equals i, the record index.
            int tSectionPosition = sectionPosition++;
            Item section = new Item(SECTION);
            section.sectionPosition = tSectionPosition;
            section.listPosition = listPosition++;
            section.itemPosition = -1;
            section.itemTimePostion = -1;
            listItem.add(section);

            for (int j=0; j< allItems.get(tSectionPosition).getStudentInfoBeans().size(); j++) {
                int tItemPosition = j;
                int listPos = listPosition++;
                Item item = new Item(ITEM_STUDENT);
                item.sectionPosition = tSectionPosition;
                item.listPosition = listPos;
                item.itemPosition = tItemPosition;
                item.itemTimePostion = -1;
                listItem.add(item);

                for (int k=0; k <allItems.get(tSectionPosition).getStudentInfoBeans().get(j).getTimeBeans().size(); k ++) {
                    int tItemTimePosition = k;
                    int listTimePos = listPosition++;
                    Item items = new Item(ITEM_TIME);
                    items.sectionPosition = tSectionPosition;
                    items.listPosition = listTimePos;
                    items.itemPosition = tItemPosition;
                    items.itemTimePostion = tItemTimePosition;
                    listItem.add(items);
                }
            }
        }
    }
    /**
     * The list is swapped before rebuilding so that getView's lookups and the row index agree.
     * notifyDataSetChanged then makes the list view re-read getCount and rebind its rows.
     */
    public void setList(ArrayList<CoachRecordBean> list) {
        this.list = list;
        generateDataset(list);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover all three type constants, since the list view recycles views per type and
        // getView casts each tag by type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return ((Item) getItem(position)).type;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 2;  // 类型2是section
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
        Item item = (Item) getItem(position);
        int type = item.type;
        ViewHolderItemStudent holderItemStudent = null;
        ViewHolderItem holderItem = null;
        ViewHolderSection holderSection = null;
        // A fresh row gets its layout and a holder cached as its tag. A recycled row reuses its
        // holder, and the cast matches because ListView hands back convert views of the same view
        // type.
        if (convertView == null) {
            switch (type) {
                case ITEM_STUDENT:
                    convertView = LayoutInflater.from(context).inflate(R.layout.all_comment_item_student_info, parent, false);
                    holderItemStudent = createItemStudent(convertView);
                    convertView.setTag(holderItemStudent);
                    break;
                case ITEM_TIME:
                    convertView = LayoutInflater.from(context).inflate(R.layout.all_comment_item_time_detail, parent,false);
                    holderItem = createItemTime(convertView);
                    convertView.setTag(holderItem);
                    break;
                case SECTION:
                    convertView = LayoutInflater.from(context).inflate(R.layout.all_comment_item_teach_date, parent, false);
                    holderSection = createItemSection(convertView);
                    convertView.setTag(holderSection);
                    break;
            }
        } else {
            switch (type) {
                case ITEM_STUDENT:
                    holderItemStudent = (ViewHolderItemStudent) convertView.getTag();
                    break;
                case ITEM_TIME:
                    holderItem = (ViewHolderItem) convertView.getTag();
                    break;
                case SECTION:
                    holderSection = (ViewHolderSection) convertView.getTag();
                    break;
            }
        }
        // Every row type reads its record by sectionPosition. Section rows never touch the student
        // list, whose indices would be -1 for them.
        CoachRecordBean bean = list.get(item.sectionPosition);
        ArrayList<LessionForStudentInfoBean>studentDatas = bean.getStudentInfoBeans();
        // set data
        switch (type) {
            case ITEM_STUDENT:
                fullStudentData(holderItemStudent, studentDatas.get(item.itemPosition));
                break;
            case ITEM_TIME:
                final LessionForStudentInfoBean studentInfoBean = studentDatas.get(item.itemPosition);
                // Indexes record, then student, then slot, so the slot's date and weekday come
                // from its enclosing record.
                final LessionTimeBean timeBean = studentDatas.get(item.itemPosition).getTimeBeans().get(item.itemTimePostion);
                final String date = bean.getDate();
                final String week = bean.getWeekDay();
                fullTimeDetail(holderItem, date, week, studentInfoBean, timeBean);
                break;
            case SECTION:
                fullSectionData(holderSection, bean);
                break;
        }
        return convertView;
    }

    /**
     * 填充课程评论具体时间段数据
     * @param holderItem
     * @param date
     * @param week
     * @param studentInfoBean
     * @param timeBean
     */
    private void fullTimeDetail(ViewHolderItem holderItem, final String date, final String week, final LessionForStudentInfoBean studentInfoBean, final LessionTimeBean timeBean) {
        // Status handling runs before the label is set, because switchlessionState both restyles
        // the button and returns the text for it.
        holderItem.txtStartTime.setText(timeBean.getStartTime());
        holderItem.txtEndTime.setText(timeBean.getEndTime());
        String statusStr = switchlessionState(holderItem.txtComment, timeBean.getLessionStatus(), date, week, studentInfoBean, timeBean);
        holderItem.txtComment.setText(statusStr);

    }

    /**
     * 判断课程状态
     * @param txtComment
     * @param lessionStatus
     * @param date
     * @param week
     * @param studentInfoBean
     * @param timeBean
     * @return
     *      点评 = 0;
     *      已点评 = 1;
     *      缺勤 = 2;
     */
    private String switchlessionState(TextView txtComment, int lessionStatus, final String date, final String week, final LessionForStudentInfoBean studentInfoBean, final LessionTimeBean timeBean) {
        // Rows are recycled, so each known case sets the enabled state and colours afresh. Cases 0
        // and 1 also install a new click handler that captures this slot's date, student and slot.
        // Any other status leaves the view as it was and returns an empty label.
        String status = "";
        switch (lessionStatus) {
            case 0:
                txtComment.setEnabled(true);
                txtComment.setTextColor(context.getResources().getColor(R.color.textcolor09));
                txtComment.setBackgroundResource(R.drawable.bg_rect_dark_blue);
                txtComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onComment(date, week, studentInfoBean, timeBean);
                        }
                    }
                });
                status = STATUS_COMMENTED;
                break;
            case 1:
                txtComment.setTextColor(context.getResources().getColor(R.color.textcolor09));
                txtComment.setBackgroundResource(R.drawable.bg_rect_dark_blue);
                txtComment.setEnabled(true);
                txtComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Only the date is passed here; the weekday goes to onComment alone.
                            mListener.onShowCommentedContent(date, studentInfoBean, timeBean);
                        }
                    }
                });
                status = STATUS_GOOD_COMMENTED;
                break;
            case 2:
                txtComment.setTextColor(context.getResources().getColor(R.color.bgcolor08));
                txtComment.setBackgroundResource(R.drawable.bg_rect_grey);
                txtComment.setEnabled(false);
                status = STATUS_ABSENT;
                break;
            default:
                break;

        }
        return status;
    }

    /**
     * 填充学生信息数据
     * @param holderItemStudent
     * @param data
     */
    private void fullStudentData(ViewHolderItemStudent holderItemStudent, LessionForStudentInfoBean data) {
        // 学生头像
        holderItemStudent.imgHeader.setImageUrl(data.getStudentImage());
        // 学生姓名
        holderItemStudent.txtName.setText(data.getStudentName());
        // 班级名称
        holderItemStudent.txtClass.setText(data.getStudentClass());
        /**
         * 科目名称
         *  科目一 = 1;
         *  科目二 = 2;
         *  科目三 = 3;
         *  科目四 = 4;
         */
        holderItemStudent.txtSubject.setText(switchSujectName(data.getSubject()));
    }

    /**
     * 填充日期信息
     * @param holderSection
     * @param data
     */
    private void fullSectionData(ViewHolderSection holderSection, CoachRecordBean data) {
        // 月日
        holderSection.teachDate.setText(data.getDate());
        // 星期
        holderSection.teachWeek.setText(data.getWeekDay());
    }

    /**
     * Each create method finds a row's child views once, right after inflation.
     */
    private ViewHolderItem createItemTime(View convertView) {
        ViewHolderItem holderItem = new ViewHolderItem();
        holderItem.txtStartTime = (TextView) convertView.findViewById(R.id.txt_start_time);
        holderItem.txtEndTime = (TextView) convertView.findViewById(R.id.txt_end_time);
        holderItem.txtComment = (TextView) convertView.findViewById(R.id.txt_comment);
        return holderItem;
    }

    private ViewHolderItemStudent createItemStudent(View convertView) {
        ViewHolderItemStudent holderItem = new ViewHolderItemStudent();
        holderItem.txtName = (TextView) convertView.findViewById(R.id.txt_teacher_name);
        holderItem.imgHeader = (RemoteImageView) convertView.findViewById(R.id.img_teacher_header);
        holderItem.txtClass = (TextView) convertView.findViewById(R.id.txt_class);
        holderItem.txtSubject = (TextView) convertView.findViewById(R.id.txt_subject);
        return holderItem;
    }

    private ViewHolderSection createItemSection(View convertView) {
        ViewHolderSection holderSection = new ViewHolderSection();
        holderSection.teachDate = (TextView) convertView.findViewById(R.id.all_comment_item_teach_date);
        holderSection.teachWeek = (TextView) convertView.findViewById(R.id.all_comment_item_teach_week);
        return holderSection;
    }

    /**
     * 转换科目
     * @param subject
     * 科目一 = 1;
     * 科目二 = 2;
     * 科目三 = 3;
     * 科目四 = 4;
     * @return
     */
    private String switchSujectName(int subject) {
        String subjectName = "科目一";
        // Any value outside 1 to 4 keeps the initial label, the same one as subject 1.
        switch (subject) {
            case 1:
                subjectName = "科目一";
                break;
            case 2:
                subjectName = "科目二";
                break;
            case 3:
                subjectName = "科目三";
                break;
            case 4:
                subjectName = "科目四";
                break;
            default:
                break;
        }

        return subjectName;
    }
    /**
     * One row of the flat list, recording its type and the indices that lead back to its bean.
     */
    static class Item {
        /**
         * Item type:
         * 0 student, 1 time, 2 section
         */
        int type;
        /**
         * Index of the record in list; set for every row.
         */
        int sectionPosition;
        /**
         * Equals the row's own index in listItem; getView does not read it.
         */
        int listPosition;
        /**
         * Student index within the record, or -1 on section rows.
         */
        int itemPosition;
        /**
         * Time-slot index within the student, or -1 on section and student rows.
         */
        int itemTimePostion;

        public Item(int type) {
            this.type = type;
        }
    }

    /**
     * Holders cache the child views found once per inflated row, so later binding skips
     * findViewById.
     */
    static class ViewHolderItemStudent {
        TextView txtName;
        RemoteImageView imgHeader;
        TextView txtClass;
        TextView txtSubject;
    }

    static class ViewHolderItem {
        TextView txtStartTime;
        TextView txtEndTime;
        TextView txtComment;
    }

    static class ViewHolderSection {
        TextView teachDate;
        TextView teachWeek;
    }

    /**
     * Implemented by the host and given through setListener. It is called from a time row's
     * button: onComment for status 0 and onShowCommentedContent for status 1.
     */
    public interface ICommentClickListener {
        /**
         * 根据课程id，获取评论内容
         * @param lessonDate
         * @param studentInfoBean
         * @param timeBean
         */
        void onShowCommentedContent(String lessonDate, LessionForStudentInfoBean studentInfoBean, LessionTimeBean timeBean);

        /**
         * 点评
         * @param lessonDate
         * @param lessonDateWeek
         * @param studentInfoBean
         * @param timeBean
         */
        void onComment(String lessonDate, String lessonDateWeek, LessionForStudentInfoBean studentInfoBean, LessionTimeBean timeBean);

    }
}
