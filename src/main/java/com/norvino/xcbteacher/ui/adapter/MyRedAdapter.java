/*
 * Lists red packet receivers, each row showing an avatar loaded from its URL, the receive time,
 * the nickname and the amount formatted by formatMoney. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.ui.bean.RedReceiverBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MyRedAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<RedReceiverBean> mList;

	public MyRedAdapter(Context mContext, ArrayList<RedReceiverBean> list) {
		super();
		this.mContext = mContext;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view, and getItem returns null instead of throwing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_lv_red_detail, parent, false);

			mHolder.imgHeader = (RemoteImageView) convertView
					.findViewById(R.id.img_header);
			mHolder.txtMoney = (TextView) convertView
					.findViewById(R.id.txt_money);
			mHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			mHolder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		RedReceiverBean bean = mList.get(position);
		mHolder.imgHeader.setImageUrl(bean.getHeadimgurl());
		mHolder.txtTime.setText(bean.getGetTime());
		mHolder.txtName.setText(bean.getNickname());
		// getMoney is a number string: "20" shows "20元", "020" also shows "20元" and "20.5" shows
		// "20.5元". A null shows nothing, and a non-numeric string is shown as it is.
		mHolder.txtMoney.setText(formatMoney(bean.getMoney()));

		return convertView;
	}

	/**
	 * Leading and trailing spaces are trimmed before parsing, so " 8 " gives "8元". toPlainString
	 * keeps "100" as "100元" instead of the "1E+2" that stripTrailingZeros alone would print.
	 */
	private static String formatMoney(String money) {
		if (money == null) {
			return "";
		}
		try {
			return new BigDecimal(money.trim()).stripTrailingZeros().toPlainString() + "元";
		} catch (NumberFormatException e) {
			return money;
		}
	}

	/**
	 * Caches the avatar view and the three text views of one row.
	 */
	class ViewHolder {
		RemoteImageView imgHeader;
		TextView txtName;
		TextView txtMoney;
		TextView txtTime;
	}
}
