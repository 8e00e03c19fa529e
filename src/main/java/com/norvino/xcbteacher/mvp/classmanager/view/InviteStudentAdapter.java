/*
 * Shows one row per invitable student, with avatar, name, subject, studied lessons and a call
 * button. The rows come from setList and the click callback from setLisenter. A tap on the call
 * button reaches the listener with the button view, whose tag holds the student's phone number.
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

public class InviteStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context mContext;
  private ArrayList<StudentInfoBean> mList;
  private IInviteStudentListener mListener;

  public InviteStudentAdapter(Context context) {
    mContext = context;
    mList = new ArrayList<>();
  }

  /**
   * The given list is kept as is, without copying or notifying, so the caller must call
   * notifyDataSetChanged afterwards. Later changes to that list show up in the rows.
   */
  public void setList(ArrayList<StudentInfoBean> list) {
    this.mList = list;
  }

  public void setLisenter(IInviteStudentListener listener){
    this.mListener = listener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View rootView = LayoutInflater.from(parent.getContext())
       .inflate(R.layout.invite_student_item, parent, false);
    return new InviteStudentHolder(rootView);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    StudentInfoBean bean = mList.get(position);
    // onCreateViewHolder only creates InviteStudentHolder, so this check passes for every row.
    if (holder instanceof InviteStudentHolder) {
      inviteStudentHolder((InviteStudentHolder) holder, bean, position);
    }
  }

  private void inviteStudentHolder(InviteStudentHolder holder, StudentInfoBean bean,
      final int position) {
    String subjectName = null;
    // Subject codes 1 to 4 map to 科目一 through 科目四; any other code leaves subjectName null.
    int subject = bean.getSubject();
    switch (subject){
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
    }

    // The string resource is formatted with two arguments: the subject name and the count of
    // studied lessons.
    holder.mTxtSubject.setText(
      mContext.getResources().getString(R.string.invite_student_subject_lession_info, subjectName,
        bean.getStudiedLession()));
    holder.mTxtName.setText(bean.getStudentName());
    holder.mHeaderImage.setImageUrl(bean.getHeaderImage());
    // The phone number is stored on the button's tag so the listener can read it from the view
    // alone.
    holder.mCallBtn.setTag(bean.getPhoneNumber());
    holder.mCallBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Without a listener the tap does nothing. The position passed is the one captured when
        // the row was bound.
        if(mListener != null){
          mListener.onCall(view, position);
        }
      }
    });
  }

  @Override public int getItemCount() {
    return mList.size();
  }

  class InviteStudentHolder extends RecyclerView.ViewHolder {
    private RemoteImageView mHeaderImage;
    private TextView mTxtName;
    private TextView mTxtSubject;
    private ImageView mCallBtn;

    public InviteStudentHolder(View itemView) {
      super(itemView);

      mHeaderImage = (RemoteImageView) itemView.findViewById(R.id.invite_student_header_img);
      mTxtName = (TextView) itemView.findViewById(R.id.invite_for_lession_student_name);
      mTxtSubject = (TextView) itemView.findViewById(R.id.invite_student_subject_info);
      mCallBtn = (ImageView) itemView.findViewById(R.id.invite_student_call);
    }
  }

  public interface IInviteStudentListener {
    void onCall(View view, int position);
  }
}
