/*
 * Shows a day's bookings as one scrolling list in which each lesson time slot is a header row
 * followed by a row for every student booked in that slot. setList flattens the grouped beans into
 * mBookDetailUiList, whose entries each carry a row type. getItemViewType reads that type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder according
 * to its class. Student rows show cancel and call buttons only for booked students, and clicks go
 * to an optional IBookDetailClickListener with the flat row position.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookDetailUIbean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookedStudentInfoBeanForTime;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookedStudentInfoForDayBean;

import java.util.ArrayList;

/**
 *
 * 预约详情适配器
 */
public class BookDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes stored in each BookDetailUIbean and returned by getItemViewType.
     * onCreateViewHolder treats every value other than ITEM_TYPE as a header.
     */
    private static final int HEADER_TYPE = 0;
    private static final int ITEM_TYPE = 1;

    /**
     * Keeps the grouped beans last passed to setList. Rows are rendered only from
     * mBookDetailUiList.
     */
    private ArrayList<BookedStudentInfoForDayBean> mList = new ArrayList<BookedStudentInfoForDayBean>();//课程时间列表
    /**
     * Flattened rows: one header per time slot followed by its students, indexed by adapter
     * position.
     */
    private ArrayList<BookDetailUIbean> mBookDetailUiList = new ArrayList<BookDetailUIbean>();
    private Context mContext;
    private IBookDetailClickListener mListener;

    public BookDetailAdapter(Context context ) {
        mContext = context;
    }

    /**
     * Both lists are cleared first so rows never pile up across calls. The flat list is rebuilt
     * from the argument before the copy, and notifyDataSetChanged makes the RecyclerView rebind
     * every row. The argument must not be null.
     */
    public void setList(ArrayList<BookedStudentInfoForDayBean> list) {
        mList.clear();
        mBookDetailUiList.clear();
        generateListData(list);
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(IBookDetailClickListener listener) {
        mListener = listener;
    }

    /**
     * Walks the slots in order, adding a header and then each of that slot's students. For
     * example, slots with 2 and 3 students give 7 rows: header, item, item, header, item, item,
     * item, at positions 0 to 6. The header's count comes from getBookCount, not from the size of
     * the student list, and each slot's student list must be non-null.
     */
    private void generateListData(ArrayList<BookedStudentInfoForDayBean> list) {
        int count = list.size();
        for (int i = 0 ; i < count ; i++) {
            BookedStudentInfoForDayBean bean = list.get(i);
            BookDetailUIbean uiBean = new BookDetailUIbean();
            uiBean.setBookTime(bean.getBookTime());
            uiBean.setPersonCount(bean.getBookCount());
            uiBean.setType(HEADER_TYPE);
            mBookDetailUiList.add(uiBean);
            ArrayList<BookedStudentInfoBeanForTime> studentInfoList = bean.getStudentInfoforTimeList();
            int studentCount = studentInfoList.size();
            for (int j = 0; j < studentCount ; j++) {
                BookDetailUIbean studentBean = new BookDetailUIbean();
                studentBean.setType(ITEM_TYPE);
                studentBean.setStudentInfo(studentInfoList.get(j));
                mBookDetailUiList.add(studentBean);
            }
        }
    }

    public ArrayList<BookedStudentInfoForDayBean> getList() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent , int viewType) {

        if (viewType == ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_detail_student_info_item, parent, false);
            BookDetailStudentInfoHolder holder = new BookDetailStudentInfoHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_detail_time_info_item, parent, false);
            BookDetailLessionTimeHolder holder = new BookDetailLessionTimeHolder(view);
            return holder;
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type. This matches because
     * onCreateViewHolder creates exactly one holder class per type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder , final int position) {
        BookDetailUIbean uiBean = mBookDetailUiList.get(position);
        if (holder instanceof BookDetailLessionTimeHolder) {
            lessionTimeHolder((BookDetailLessionTimeHolder)holder, uiBean);

        } else if (holder instanceof BookDetailStudentInfoHolder) {
            studentInfoHolder((BookDetailStudentInfoHolder)holder, uiBean, position);

        }
    }

    /**
     * The count is passed as the format argument of the booked_person_count string resource.
     */
    private void lessionTimeHolder(BookDetailLessionTimeHolder holder, BookDetailUIbean uiBean) {
        holder.mTxtTime.setText(uiBean.getBookTime());
        holder.mTxtPersonCount.setText(mContext.getResources().getString(R.string.booked_person_count,uiBean.getPersonCount()));
    }


    /**
     * Nothing is bound when the student info is null. A null or empty avatar URL falls back to the
     * default header drawable.
     */
    private void studentInfoHolder(BookDetailStudentInfoHolder holder, BookDetailUIbean uiBean, final int position) {
        BookedStudentInfoBeanForTime itemBean = uiBean.getStudentInfo();
        if (itemBean != null) {
            String headerImageUrl = itemBean.headerImageUrl;
            if (!TextUtils.isEmpty(headerImageUrl)) {
                holder.mStudentHeaderImage.setImageUrl(headerImageUrl);
            } else {
                holder.mStudentHeaderImage.setDefaultImage(R.drawable.default_header);
            }

            holder.mTxtCoachType.setText(itemBean.studentSubject);
            String studiedTimeStr = mContext.getResources().getString(R.string.studied_lession_time, itemBean.studyedLession);
            holder.mTxtStudiedTime.setText(studiedTimeStr);
            holder.mTxtName.setText(itemBean.studentName);

            // Only state 0 shows the cancel and call buttons and hides the status label. States 1
            // to 5 do the reverse and set the label's text and color. Any other value changes none
            // of these views.
            int status = itemBean.studentState;
            switch (status) {
                case 0://预约
                    holder.mCancelBtn.setVisibility(View.VISIBLE);
                    holder.mCallStudentBtn.setVisibility(View.VISIBLE);
                    // The booking id and the phone number ride on the buttons as tags, so the
                    // listener reads them from the clicked View it receives.
                    holder.mCancelBtn.setTag(itemBean.bookId);
                    // mListener is read at click time, so a listener set after binding still
                    // receives clicks. The position is the flat row index, with headers included.
                    holder.mCancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onCancel(v, position);
                            }
                        }
                    });
                    holder.mCallStudentBtn.setTag(itemBean.studnetPhone);
                    holder.mCallStudentBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onCall(v, position);
                            }
                        }
                    });
                    holder.lessionStatus.setVisibility(View.GONE);
                    break;
                case 1://签到
                    holder.lessionStatus.setVisibility(View.VISIBLE);
                    holder.lessionStatus.setText("扫码成功");
                    holder.lessionStatus.setTextColor(mContext.getResources().getColor(R.color.textcolor02));
                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mCallStudentBtn.setVisibility(View.GONE);
                    break;
                case 2://训练
                    holder.lessionStatus.setVisibility(View.VISIBLE);
                    holder.lessionStatus.setText("训练中");
                    holder.lessionStatus.setTextColor(mContext.getResources().getColor(R.color.textcolor02));
                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mCallStudentBtn.setVisibility(View.GONE);
                    break;
                case 3://完成
                    holder.lessionStatus.setVisibility(View.VISIBLE);
                    holder.lessionStatus.setText("已完成");
                    holder.lessionStatus.setTextColor(mContext.getResources().getColor(R.color.textcolor02));
                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mCallStudentBtn.setVisibility(View.GONE);
                    break;
                case 4://缺勤
                    holder.lessionStatus.setVisibility(View.VISIBLE);
                    holder.lessionStatus.setText("缺勤");
                    // Only the absence state uses textcolor07; the other labelled states share
                    // textcolor02.
                    holder.lessionStatus.setTextColor(mContext.getResources().getColor(R.color.textcolor07));
                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mCallStudentBtn.setVisibility(View.GONE);
                    break;
                case 5://未扫码
                    holder.lessionStatus.setVisibility(View.VISIBLE);
                    holder.lessionStatus.setText("未扫码");
                    holder.lessionStatus.setTextColor(mContext.getResources().getColor(R.color.textcolor02));
                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mCallStudentBtn.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Counts header rows and student rows together.
     */
    @Override
    public int getItemCount() {
        return mBookDetailUiList.size();
    }

    /**
     * The type read here decides which holder onCreateViewHolder builds for this position.
     */
    @Override
    public int getItemViewType(int position) {
        return mBookDetailUiList.get(position).getType();
    }

    /**
     * Caches the views of a student row. studentInfoHolder reads these fields directly.
     */
    class BookDetailStudentInfoHolder extends RecyclerView.ViewHolder {
        private RemoteImageView mStudentHeaderImage;//学生头像
        private TextView mTxtName;//学生姓名
        private TextView mTxtCoachType;//教练车简介
        private TextView mTxtStudiedTime;//学习时间
        private ImageView mCancelBtn;//取消预约按钮
        private ImageView mCallStudentBtn;//呼叫学生
        private TextView lessionStatus;

        public BookDetailStudentInfoHolder(View view) {
            super(view);

            mStudentHeaderImage = (RemoteImageView) view.findViewById( R.id.book_detail_student_header_img );
            mTxtName = (TextView) view.findViewById( R.id.book_detail_student_name );
            mTxtCoachType = (TextView) view.findViewById( R.id.book_detail_lession_type );
            mTxtStudiedTime = (TextView) view.findViewById( R.id.book_detail_studied_time );
            mCancelBtn = (ImageView) view.findViewById( R.id.book_detail_cancel_book );
            mCallStudentBtn = (ImageView) view.findViewById( R.id.book_detail_call_btn );
            lessionStatus = (TextView) view.findViewById( R.id.book_detail_lession_status);

        }
    }

    /**
     * Caches the time and booked-count views of a header row.
     */
    class BookDetailLessionTimeHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTime;//具体时间
        private TextView mTxtPersonCount;//学习人数

        public BookDetailLessionTimeHolder(View view) {
            super(view);
            mTxtTime = (TextView) view.findViewById( R.id.book_detail_lession_time );
            mTxtPersonCount = (TextView) view.findViewById( R.id.book_detail_person_count );
        }
    }

    /**
     * Callbacks from the student-row buttons. The position is an index into the flattened rows,
     * headers included, so it does not index getList() directly.
     */
    public interface IBookDetailClickListener {
        void onCancel(View view, int position);
        void onCall(View view, int position);
    }
}
