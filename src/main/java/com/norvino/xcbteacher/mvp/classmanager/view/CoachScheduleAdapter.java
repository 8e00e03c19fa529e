/*
 * Renders one row per lesson slot with its time, a status badge and a toggle icon, chosen by the
 * slot's status code: 0 open with remaining places, 1 closed, 2 expired, 3 fully booked. setList
 * copies the given slots into the adapter's own list and redraws. The toggle's tag carries what
 * the activity needs: the slot time for closing or the closeId for reopening. Taps go to
 * ICoachClickListener, which gets open for closed slots and close for the others.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionInfoBean;

import java.util.ArrayList;

public class CoachScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  private Context mContext;
  private ArrayList<LessionInfoBean> mLessionInfoList;
  private ICoachClickListener mListener;
  private static final int CLASS_NO_FULL_STATUS = 0;    //  未满课，显示可预约学员数量 切换状态
  private static final int CLASS_SWITCH_CLOSE_STATUS = 1;   //  已关闭
  private static final int CLASS_OLD_STATUS = 2;      //  过期
  private static final int CLASS_FULL_STATUS = 3;     //  约满
  /**
   * Places per slot, used to compute the remaining count for open slots; it stays 1 until the
   * activity sets it from the day's data.
   */
  private int mBookMaxCount = 1;
  private static final int KEY_SWITCH_STATUS = 10;
  private static final int KEY_CLOSE_ID = 20;


  public CoachScheduleAdapter(Context context) {
    mContext = context;
    mLessionInfoList = new ArrayList<>();
  }

  public void setBookMaxCount(int mBookMaxCount) {
    this.mBookMaxCount = mBookMaxCount;
  }

  /**
   * Copies rather than keeps the given list, so a caller's later changes don't reach the adapter;
   * a null list makes addAll throw.
   */
  public void setList(ArrayList<LessionInfoBean> list) {
    mLessionInfoList.clear();
    mLessionInfoList.addAll(list);
    this.notifyDataSetChanged();
  }

  public ArrayList<LessionInfoBean> getList() {
    return mLessionInfoList;
  }

  public void setListener(ICoachClickListener listener) {
    mListener = listener;
  }

  public void clearData() {
    mLessionInfoList.clear();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.coach_schedule_item, parent, false);

    return new CoachScheduleHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final LessionInfoBean info = mLessionInfoList.get(position);
    if (holder instanceof CoachScheduleHolder)
      coachScheduleHolder((CoachScheduleHolder) holder, info, position);
  }

  /**
   * 绑定教练排班行数据
   *
   * @param holder   CoachScheduleHolder
   * @param info     LessionInfoBean
   * @param position 当前行 （点击时需要指定某一行）
   */
  private void coachScheduleHolder(CoachScheduleHolder holder, LessionInfoBean info, final int position) {
    // Captured as final so that the click listener below decides between open and close from the
    // status at bind time.
    final int switchStatus = info.getLessionStatus();
    switch (switchStatus) {
      case CLASS_NO_FULL_STATUS:
        /**
         * 未满排班
         */
        holder.mCloseSwitchBtn.setVisibility(View.VISIBLE);

        holder.mCloseSwitchBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.closeperiod));
        // Open rows tag the icon with the time string, which onCloseClass casts to String.
        holder.mCloseSwitchBtn.setTag(info.getTime());
        int bookedPersonCount = info.getBookedPersonCount();
        // Remaining places: with a maximum of 4 and 1 booked this is 3. The result can reach zero
        // or below and is shown as it is.
        int canBookCount = mBookMaxCount - bookedPersonCount;
        if (canBookCount > 0) {
          holder.mStatus.setText(mContext.getResources().getString(R.string.can_book_person_count,canBookCount));
        }else{
          holder.mStatus.setText(mContext.getResources().getString(R.string.can_book_person_count,canBookCount));
        }

        holder.mStatus.setBackgroundResource(R.drawable.bg_rect_dark_blue);
        break;
      case CLASS_SWITCH_CLOSE_STATUS:
        /**
         * 已关闭
         */
        holder.mCloseSwitchBtn.setVisibility(View.VISIBLE);

        holder.mCloseSwitchBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.openperiod));
        // 设置开启课时ID获取数据
        int closeId = info.getCloseId();

        // Closed rows tag the icon with an Integer closeId, which onOpenClass casts back.
        holder.mCloseSwitchBtn.setTag(closeId);
        holder.mStatus.setBackgroundResource(R.drawable.bg_rect_dark_blue);
        holder.mStatus.setText("\u5DF2\u5173\u95ED");
        break;
      // Expired rows hide the toggle, so it cannot be tapped.
      case CLASS_OLD_STATUS:
        /**
         * 过期
         */
        holder.mCloseSwitchBtn.setVisibility(View.GONE);
        holder.mStatus.setText("\u8FC7\u671F");
        holder.mStatus.setBackgroundResource(R.drawable.bg_rect_grey);
        break;
      case CLASS_FULL_STATUS:
        /**
         * 约满
         */
        holder.mCloseSwitchBtn.setVisibility(View.VISIBLE);
        holder.mCloseSwitchBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.closeperiod));
        holder.mCloseSwitchBtn.setTag(info.getTime());
        holder.mStatus.setText("\u7EA6\u6EE1");
        holder.mStatus.setBackgroundResource(R.drawable.bg_rect_dark_blue);
        break;
    }

    // A new listener is set on every bind because the position and status differ for each row that
    // a recycled holder shows.
    holder.mCloseSwitchBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          if (switchStatus == CLASS_SWITCH_CLOSE_STATUS) {
            // 开启
            mListener.onOpenClass(v, position);
          } else {
            // 关闭
            mListener.onCloseClass(v, position);
          }
        }
      }
    });
    holder.mCoachScheduleTime.setText(info.getTime());
  }

  @Override
  public int getItemCount() {
    return mLessionInfoList.size();
  }

  /**
   * Holds the three row views, looked up once per inflated item layout.
   */
  class CoachScheduleHolder extends RecyclerView.ViewHolder {
    private TextView mCoachScheduleTime;
    private Button mStatus;
    private ImageView mCloseSwitchBtn;

    public CoachScheduleHolder(View itemView) {
      super(itemView);
      mCoachScheduleTime = (TextView) itemView.findViewById(R.id.coach_schedule_time);
      mStatus = (Button) itemView.findViewById(R.id.coach_schedule_class_status);
      mCloseSwitchBtn = (ImageView) itemView.findViewById(R.id.coach_schedule_class_btn);
    }
  }

  /**
   * 单个课时关闭、开启Listener
   */
  public interface ICoachClickListener {
    /**
     * view is the tapped toggle carrying the tag set during binding, and position is the row's
     * adapter index at bind time.
     */
    void onCloseClass(View view, int position);

    void onOpenClass(View view, int position);
  }
}
