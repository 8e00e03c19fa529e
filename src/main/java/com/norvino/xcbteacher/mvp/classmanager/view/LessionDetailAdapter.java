/*
 * Lists the time slots of a lesson, one row per LessionTimeBean, showing the time, a state label,
 * an invite button and an open/close switch. The state text decides how each row looks. Slots
 * whose state contains 可约 get the invite button. Slots containing 过期 hide the switch and turn
 * grey, and all others show a switch icon chosen by lessionSwitch. Taps go to a single
 * ILessionDetailClickListener, which receives the tapped view and the bound position. The invite
 * view is tagged with the slot time and the switch with its bean.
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
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionTimeBean;

import java.util.ArrayList;

/**
 * 详情adapter
 */
public class LessionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The adapter owns this list: setList copies into it instead of keeping the caller's list.
     */
    private ArrayList<LessionTimeBean> mList = new ArrayList<>();
    private ILessionDetailClickListener mListener;

    public LessionDetailAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(ArrayList<LessionTimeBean> list) {
        // Clearing and refilling keeps the same list object, so a reference obtained from getList
        // stays valid. A null argument makes addAll throw.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(ILessionDetailClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the internal list itself, not a copy. Changes made through it appear only after a
     * notify call.
     */
    public ArrayList<LessionTimeBean> getList(){
      return mList;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.lession_detail_item, parent, false);
        return new LessionDetailTimeHolder(rootView);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LessionTimeBean bean = mList.get(position);

        if (holder instanceof LessionDetailTimeHolder) {
            lessionTimeHolder((LessionDetailTimeHolder) holder, bean, position);
        }
    }

    private void lessionTimeHolder(LessionDetailTimeHolder holder,
       final LessionTimeBean bean, final int position) {
        holder.mTxtTime.setText(bean.lessionTime);
        String str = bean.lessionState;
        holder.mTxtStatus.setText(str);
        holder.mTxtStatus.setTextColor(
           mContext.getResources().getColor(R.color.textcolor09));

        // lessionState must be non-null, since contains is called on it. Rows containing 可约 get
        // the invite button; all other rows have it hidden.
        if(str.contains("可约")){
          holder.inviteStudent.setVisibility(View.VISIBLE);
          holder.inviteStudent.setTag(bean.lessionTime);
          holder.inviteStudent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              if(mListener != null){
                mListener.onInviteStudent(view, position);
              }
            }
          });
        }else {
          if(str.contains("过期")){
            holder.switchStatus.setVisibility(View.GONE);
            holder.mTxtStatus.setBackgroundResource(R.drawable.bg_rect_grey);
          }else {
            holder.switchStatus.setVisibility(View.VISIBLE);
            holder.mTxtStatus.setBackgroundResource(R.drawable.bg_rect_dark_blue);
          }
          holder.inviteStudent.setVisibility(View.GONE);
        }

        // This block runs for every row after the one above, so it alone decides the switch's
        // visibility and the label background, including for 可约 rows. For example, a 可约 row with
        // lessionSwitch 0 ends up with the switch shown, a dark blue background and the closed
        // icon.
        if (str.contains("过期")) {
            holder.switchStatus.setVisibility(View.GONE);
            holder.mTxtStatus.setBackgroundResource(R.drawable.bg_rect_grey);
        } else {
            holder.switchStatus.setVisibility(View.VISIBLE);
            holder.mTxtStatus.setBackgroundResource(R.drawable.bg_rect_dark_blue);
            if (bean.lessionSwitch == 1) {
                //开启状态
                holder.switchStatus.setImageDrawable(
                  mContext.getResources().getDrawable(R.drawable.openperiod));
            } else {
                //关闭状态
                holder.switchStatus.setImageDrawable(
                  mContext.getResources().getDrawable(R.drawable.closeperiod));
            }
        }

        // Storing the bean on the tag lets the listener read the slot from the view alone.
        holder.switchStatus.setTag(bean);
        holder.switchStatus.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (mListener != null) {
                    // A lessionSwitch of 1 calls onOpenLession and any other value calls
                    // onCloseLession, passing the switch view and the position bound for this row.
                    if (bean.lessionSwitch == 1) {
                        mListener.onOpenLession(view, position);
                    } else {
                        mListener.onCloseLession(view, position);
                    }
                }
            }
        });
    }

    @Override public int getItemCount() {
        return mList.size();
    }

    /**
     * 正常item部分
     */
    class LessionDetailTimeHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTime;
        private TextView mTxtStatus;
        private ImageView inviteStudent;
        private ImageView switchStatus;

        public LessionDetailTimeHolder(View itemView) {
            super(itemView);

            mTxtTime = (TextView) itemView.findViewById(R.id.lession_detail_time);
            mTxtStatus = (TextView) itemView.findViewById(R.id.lession_detail_status);
            inviteStudent = (ImageView) itemView.findViewById(R.id.lession_detail_invite_person);
            switchStatus = (ImageView) itemView.findViewById(R.id.lession_detail_switch);
        }
    }

    public interface ILessionDetailClickListener {
        void onCloseLession(View view, int position);
        void onOpenLession(View view, int position);
        void onInviteStudent(View view, int position);
    }
}
