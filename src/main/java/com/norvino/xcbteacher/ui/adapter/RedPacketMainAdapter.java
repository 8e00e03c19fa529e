/*
 * Lists red packets, each with its amount, name, share status and validity window. The rows come
 * from the list passed to setList, not from the base class's list, because getCount, getItem and
 * getView all read redPacketMainItems. So setList must be called before the adapter is attached,
 * and notifyDataSetChanged must follow any later call.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.ArrayListAdapter;
import com.norvino.xcbteacher.ui.bean.RedPacketBean;

import java.util.ArrayList;

public class RedPacketMainAdapter extends ArrayListAdapter<RedPacketBean> {
	private ArrayList<RedPacketBean> redPacketMainItems;

	public void setList(ArrayList<RedPacketBean> redPacketMainItems) {
		this.redPacketMainItems = redPacketMainItems;
	}

	/**
	 * Shadows the base class's context so the FragmentActivity type is kept.
	 */
	private FragmentActivity mContext;

	public RedPacketMainAdapter(FragmentActivity mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if setList has not yet been called.
		return redPacketMainItems.size();
	}

	@Override
	public RedPacketBean getItem(int position) {
		return redPacketMainItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		RedPacketBean redpacket = redPacketMainItems.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.red_packet_item_content, null);
			holder.txtFrom = (TextView) convertView
					.findViewById(R.id.txt_red_from);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_redname);
			holder.txtStatus = (TextView) convertView
					.findViewById(R.id.txt_red_status);
			holder.txtValidity = (TextView) convertView
					.findViewById(R.id.txt_validity_time);
			holder.txtMoney = (TextView) convertView.findViewById(R.id.txt_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtMoney.setText(redpacket.getOriginatoramount() + "");
		holder.txtName.setText(redpacket.getName());

		// Only 1 means shared; any other value shows the unshared text. Both branches set the same
		// colour.
		if (redpacket.getIsShare() == 1) {
			holder.txtStatus.setText(mContext.getResources().getString(
					R.string.red_packet_item_bottom_shared));
			holder.txtStatus.setTextColor(mContext.getResources().getColor(
					R.color.textcolor01));
		} else {
			holder.txtStatus.setText(mContext.getResources().getString(
					R.string.red_packet_item_bottom_unshare));
			holder.txtStatus.setTextColor(mContext.getResources().getColor(
					R.color.textcolor01));
		}
		// The resource string is a format pattern that takes the start and end of the usage period
		// as its two arguments, in that order.
		String str = String
				.format(mContext.getResources().getString(
						R.string.red_packet_item_bottom_hint_txt), redpacket
						.getUsedStartTime(), redpacket.getUsedEndTime());
		holder.txtValidity.setText(str);
		return convertView;
	}

	class ViewHolder {
		TextView txtName, txtFrom, txtStatus, txtValidity, txtMoney;
	}
}
