/*
 * Shows a list of strings as single-choice rows and checks only the row whose position equals the
 * current index.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;

import java.util.ArrayList;

public class CardTypeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;
	/**
	 * -1 matches no position, so no row is checked until an index is set.
	 */
	private int currentIndex = -1;

	public CardTypeAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only stores the index. Rows already on screen show the new choice once they are bound again,
	 * for example after notifyDataSetChanged.
	 */
	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_single, parent, false);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.textview);
			holder.txtSelect = (CheckedTextView) convertView
					.findViewById(R.id.txt_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtName.setText(list.get(position));
		// The check state is set in both branches because a recycled row may still be checked from
		// the position it showed before.
		if(position==currentIndex){
			holder.txtSelect.setChecked(true);
		}else{
			holder.txtSelect.setChecked(false);
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtName;
		CheckedTextView txtSelect;
	}
}
