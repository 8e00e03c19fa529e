/*
 * Turns a list of CoachRecordBean, one per date, into one flat row list for a pinned-section list.
 * Each date gives a SECTION row, followed by a student row for each of that date's students, and
 * each student row is followed by a time row for each of that student's lessons. Each Item keeps
 * only indices back into the source list, and getView resolves them against list at bind time.
 * Time rows hold a comment button that reports the date, weekday, student and lesson to the
 * registered ICommentClickListener. setList swaps the source and rebuilds the rows together,
 * because the two must always match.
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

public class WaitCommentDataAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
    /**
     * Row types double as view-type ids, so they must stay 0, 1 and 2 to fit within
     * getViewTypeCount.
     */
    private static final int ITEM_STUDENT = 0;   //学生item
    private static final int ITEM_TIME = 1;    //时间段item
    private static final int SECTION = 2;      //分组item

    //课程状态：缺勤or点评
    private static final String STATUS_ABSENT = "缺勤";
    private static final String STATUS_COMMENTED = "点评";
    private static final String STATUS_GOOD_COMMENTED = "已点评";

    /**
     * The constructor casts to CoachRecordActivity, so passing any other Activity throws a
     * ClassCastException.
     */
    private CoachRecordActivity context;
    private ArrayList<Item> listItem;
    private ArrayList<CoachRecordBean> list;
    private ICommentClickListener mListener;

    /**
     * Builds the row list at once, so list and every student list in it must be non-null.
     */
    public WaitCommentDataAdapter(Activity context, ArrayList<CoachRecordBean> list) {
        this.context = (CoachRecordActivity) context;
        this.list = list;
        generateDataset(list);
    }

    /**
     * Called when the comment button of a time row is tapped, with that row's date, weekday,
     * student and lesson time.
     */
    public interface ICommentClickListener{
        void onComment(String date, String week, LessionForStudentInfoBean canAbsentBean, LessionTimeBean lession);
    }

    /**
     * The listener is read at click time, so setting it after rows are bound still takes effect.
     */
    public void setListener(ICommentClickListener listener){
        this.mListener = listener;
    }

    /**
     * Walks dates, then students, then lesson times, adding one Item per row in display order.
     * Example: two dates, the first with students holding 1 and 2 times, the second with one
     * student and no times, gives S, St(0,0), T(0,0,0), St(0,1), T(0,1,0), T(0,1,1), S, St(1,0),
     * with listPosition 0 to 7. itemPosition restarts at each section and itemTimePosition at each
     * student.
     */
    public void generateDataset(ArrayList<CoachRecordBean> list){
         listItem = new ArrayList<>();
        Item currElement;
        int studentsAmount;
        int listPosition = 0, sectionPosition = 0, itemPosition = 0, itemTimePosition = 0;
        // sectionPosition advances in step with i, so both index the same date.
        int sectionAmount = list.size();
        //generate sections with students and their time items
        for(int i=0; i<sectionAmount; i++){
            //add section
            currElement = new Item(SECTION);
            currElement.sectionPosition = sectionPosition;
            currElement.listPosition = listPosition++;
            currElement.itemPosition = -1;
            currElement.itemTimePostion = -1;
            itemPosition = 0;
            listItem.add(currElement);
            //students amount of this section
            studentsAmount = list.get(sectionPosition).getStudentInfoBeans().size();
            for(int j=0; j<studentsAmount; j++){
                //add students
                currElement = new Item(ITEM_STUDENT);
                currElement.sectionPosition = sectionPosition;
                currElement.listPosition = listPosition++;
                currElement.itemPosition = itemPosition++;
                currElement.itemTimePostion = -1;
                itemTimePosition = 0;
                listItem.add(currElement);

                int timeAmount = ((LessionForStudentInfoBean) list.get(sectionPosition).getStudentInfoBeans().get(currElement.itemPosition)).getTimeBeans().size();
                //add time
                for(int k = 0; k < timeAmount; k++){
                    currElement = new Item(ITEM_TIME);
                    currElement.sectionPosition = sectionPosition;
                    currElement.listPosition = listPosition++;
                    // itemPosition was already advanced after its student row was added, so
                    // subtracting one gives the owning student's index.
                    currElement.itemPosition = itemPosition - 1;
                    currElement.itemTimePostion = itemTimePosition++;
                    listItem.add(currElement);
                }

            }
            sectionPosition++;
        }
    }

    public void setList(ArrayList<CoachRecordBean> list){
        this.list = list;
        generateDataset(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return ((Item) getItem(position)).type;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three row types; the list view recycles a convertView only into rows of the
        // same type.
        return 3;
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
        // Uses the flat row index as the id, so ids change whenever setList rebuilds the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Item currItem = (Item) getItem(position);
        final int type = currItem.type;

        ViewHolderSection holderSection = null;
        ViewHolderItem holder = null;
        ViewHolderItemStudent holderStudent = null;
        if(convertView == null){
            switch(type){
                case ITEM_TIME:
                    convertView = LayoutInflater.from(context).inflate(R.layout.all_comment_item_time_detail, viewGroup, false);
                    holder = createItemTime(convertView);
                    convertView.setTag(holder);
                    break;
                case SECTION:
                    convertView = LayoutInflater.from(context).inflate(R.layout.all_comment_item_teach_date, viewGroup, false);
                    holderSection = createItemSection(convertView);
                    convertView.setTag(holderSection);
                    break;
                case ITEM_STUDENT:
                    convertView = LayoutInflater.from(context).inflate(R.layout.all_comment_item_student_info, viewGroup, false);
                    holderStudent = createItemStudent(convertView);
                    convertView.setTag(holderStudent);
                    break;
            }
        } else {
            switch(type){
                case ITEM_STUDENT:
                    holderStudent = (ViewHolderItemStudent) convertView.getTag();
                    break;
                case ITEM_TIME:
                    holder = (ViewHolderItem) convertView.getTag();
                    break;
                case SECTION:
                    holderSection = (ViewHolderSection) convertView.getTag();
                    break;
            }
        }

        CoachRecordBean bean = list.get(currItem.sectionPosition);
        ArrayList<LessionForStudentInfoBean> tmp = bean.getStudentInfoBeans();
        switch(type){
            case ITEM_STUDENT:
                fullStudentData(holderStudent, tmp.get(currItem.itemPosition));
                break;
            case ITEM_TIME:
                LessionForStudentInfoBean student = tmp.get(currItem.itemPosition);
                LessionTimeBean time = (LessionTimeBean) tmp.get(currItem.itemPosition).getTimeBeans().get(currItem.itemTimePostion);
                fullTimeDetail(holder, bean.getDate(), bean.getWeekDay(), student, time);
                break;
            case SECTION:
                fullSectionData(holderSection, bean);
                break;
        }
        return convertView;
    }

    private void fullTimeDetail(ViewHolderItem holder, String date, String week,
                                LessionForStudentInfoBean student, LessionTimeBean time){
        holder.txtStartTime.setText(time.getStartTime());
        holder.txtEndTime.setText(time.getEndTime());
        holder.txtComment.setText(switchlessionState(holder.txtComment, date, week, student, time));
    }

    private String switchlessionState(TextView txtView, String date, String week,
                                      LessionForStudentInfoBean student, LessionTimeBean time){
        // Colour, background and a fresh click listener are set on every bind, because a recycled
        // view still carries the listener for the lesson it showed before.
        txtView.setTextColor(context.getResources().getColor(R.color.textcolor09));
        txtView.setBackgroundResource(R.drawable.bg_rect_dark_blue);
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    // The parameters are captured by the listener, so each button reports the
                    // lesson of the row it was last bound to.
                    mListener.onComment(date, week, student, time);
                }
            }
        });
        // Every bound time row gets this same label.
        return STATUS_COMMENTED;
    }

    private void fullStudentData(ViewHolderItemStudent holder, LessionForStudentInfoBean bean){
        holder.imgHeader.setImageUrl(bean.getStudentImage());
        holder.txtName.setText(bean.getStudentName());
        holder.txtClass.setText(bean.getStudentClass());
        // The numeric subject code becomes its display label through switchSujectName.
        holder.txtSubject.setText(switchSujectName(bean.getSubject()));
    }

    private void fullSectionData(ViewHolderSection holder, CoachRecordBean data){
        holder.teachDate.setText(data.getDate());
        holder.teachWeek.setText(data.getWeekDay());
    }

    private ViewHolderItem createItemTime(View view){
        ViewHolderItem holder = new ViewHolderItem();
        holder.txtStartTime= (TextView)view.findViewById(R.id.txt_start_time);
        holder.txtEndTime= (TextView)view.findViewById(R.id.txt_end_time);
        holder.txtComment = (TextView)view.findViewById(R.id.txt_comment);
        return holder;
    }

    private ViewHolderSection createItemSection(View view){
        ViewHolderSection holder = new ViewHolderSection();
        holder.teachDate= (TextView)view.findViewById(R.id.all_comment_item_teach_date);
        holder.teachWeek= (TextView)view.findViewById(R.id.all_comment_item_teach_week);
        return holder;
    }

    private ViewHolderItemStudent createItemStudent(View view){
        ViewHolderItemStudent holder = new ViewHolderItemStudent();
        holder.txtName = (TextView)view.findViewById(R.id.txt_teacher_name);
        holder.imgHeader =(RemoteImageView) view.findViewById(R.id.img_teacher_header);
        holder.txtClass = (TextView)view.findViewById(R.id.txt_class);
        holder.txtSubject = (TextView)view.findViewById(R.id.txt_subject);
        return holder;
    }

    /**
     * Codes 1 to 4 map to their subject labels; any other code, such as 0 or 5, shows the code-1
     * label set as the default.
     */
    private String switchSujectName(int code){
        String subject = "科目一";
        switch (code) {
            case 1:
                subject = "科目一";
                break;
            case 2:
                subject = "科目二";
                break;
            case 3:
                subject = "科目三";
                break;
            case 4:
                subject = "科目四";
                break;

        }
        return subject;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == SECTION;
    }

    static class ViewHolderSection {
        TextView teachDate;
        TextView teachWeek;
    }

    static class ViewHolderItem {
        TextView txtStartTime;
        TextView txtEndTime;
        TextView txtComment;
    }

    static class ViewHolderItemStudent {
        TextView txtName;
        RemoteImageView imgHeader;
        TextView txtClass;
        TextView txtSubject;
    }

    /**
     * Index record for one flat row: sectionPosition picks the date, itemPosition the student and
     * itemTimePostion the lesson time. Levels a row does not use hold -1, for example both student
     * and time indices on a SECTION row.
     */
    static class Item {
        public int type;
        int sectionPosition;
        int listPosition;
        int itemPosition;
        int itemTimePostion;

        public Item(int type) {
            this.type = type;
        }
    }
}
