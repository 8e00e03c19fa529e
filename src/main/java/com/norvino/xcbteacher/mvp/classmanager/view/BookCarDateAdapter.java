/*
 * Feeds an adapter view with one OrderDateItemView row per BookedDateBean, showing the shortened
 * date, the weekday and the booking state.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.OrderDateItemView;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookedDateBean;

import java.util.ArrayList;

/**
 * 预约车时段界面适配器
 * 
 */
public class BookCarDateAdapter extends BaseAdapter {
	private Context mContext;

	private LayoutInflater mInflater;

	public BookCarDateAdapter(Context mContext, ArrayList<BookedDateBean> mDatas) {
		this.mContext = mContext;
		this.mDatas = mDatas;
		mInflater = LayoutInflater.from(mContext);
	}

	private ArrayList<BookedDateBean> mDatas;

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView and its tagged DateViewHolder when one is given, and inflates a new row
	 * only otherwise. All three fields are set on every call, so a recycled row never keeps an
	 * earlier item's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DateViewHolder mHolder;
		View rowView = null;
		BookedDateBean bean = (BookedDateBean) getItem(position);

		if (convertView == null) {
			mHolder = new DateViewHolder();
			rowView = mInflater.inflate(R.layout.order_date_view, parent, false);
			mHolder.mItemView = (OrderDateItemView) rowView.findViewById(R.id.order_date_item);
			rowView.setTag(mHolder);
		} else {
			rowView = convertView;
			mHolder = (DateViewHolder) convertView.getTag();
		}
		mHolder.mItemView.setOrderDate(dateFormatToMMdd(bean.getBookDate()));
		mHolder.mItemView.setOrderWeekly(bean.getWeek());
		mHolder.mItemView.setState(bean.getBookState());
		return rowView;
	}

	/**
	 * Keeps the last five characters, so a 10-character value yields its characters 5 to 9. Input
	 * of length 4 or less gives an empty string, and a null date throws.
	 */
	private String dateFormatToMMdd(String date) {
		int length = date.length();
		String res = "";
		if (length > 4) {
			res = date.substring(length - 5);
		}
		return res;
	}

	static class DateViewHolder {
		OrderDateItemView mItemView;
	}
}
