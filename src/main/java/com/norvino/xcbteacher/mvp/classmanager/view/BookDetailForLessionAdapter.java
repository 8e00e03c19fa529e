/*
 * RecyclerView adapter that shows one row per booked student, with an avatar, a name and a call
 * button. setList replaces the rows and refreshes the whole list. Each bind stores the student's
 * phone number on the call button's tag and forwards taps to the optional listener, which reads
 * the number from that tag.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.StudentInfoBean;

import java.util.ArrayList;

public class BookDetailForLessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created in the constructor and never replaced, so it is never null. setList copies
     * references into it, so later changes to the caller's list do not reach the adapter.
     */
    private ArrayList<StudentInfoBean> mList;

    private Context mContext;

    private IBookDetailForLessionListener mListener;

    public BookDetailForLessionAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    /**
     * A null argument makes addAll throw NullPointerException after the old rows have already been
     * cleared.
     */
    public void setList(ArrayList<StudentInfoBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(IBookDetailForLessionListener listener) {
        this.mListener = listener;
    }

    class BookDetailForLessionHolder extends RecyclerView.ViewHolder {

        private RemoteImageView mHeaderImage;
        private TextView mTxtName;
        private ImageView mCallBtn;

        public BookDetailForLessionHolder(View itemView) {
            super(itemView);
            mHeaderImage = (RemoteImageView) itemView.findViewById(R.id.book_detail_student_header_img);
            mTxtName = (TextView) itemView.findViewById(R.id.book_detail_for_lession_student_name);
            mCallBtn = (ImageView) itemView.findViewById(R.id.book_detail_for_lession_call);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_detail_for_lession_item, parent, false);
        return new BookDetailForLessionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StudentInfoBean studentInfoBean = mList.get(position);
        // onCreateViewHolder only creates this holder type, so the check passes for every row.
        if (holder instanceof BookDetailForLessionHolder) {
            bookDetailForLessionHolder((BookDetailForLessionHolder) holder, studentInfoBean, position);
        }
    }

    private void bookDetailForLessionHolder(BookDetailForLessionHolder holder, StudentInfoBean studentInfoBean, final int position) {
        holder.mHeaderImage.setImageUrl(studentInfoBean.getHeaderImage());
        holder.mTxtName.setText(studentInfoBean.getStudentName());
        // The number goes on the tag because the listener receives only the view. When a recycled
        // holder is rebound, its tag and click handler are overwritten, so it never keeps the
        // previous student's number.
        holder.mCallBtn.setTag(studentInfoBean.getPhoneNumber());
        holder.mCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mListener != null) {
                    // position is the row index captured at bind time.
                    mListener.onCall(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface IBookDetailForLessionListener {
        public void onCall(View v, int position);
    }
}
