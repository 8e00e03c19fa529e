/*
 * Fills ListView rows with activity beans and reuses rows through a ViewHolder kept in the view's
 * tag. Each row shows the activity name, a remote image taken from the bean's resource URL, and an
 * introduction and a time that are both cut from the bean's remark.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.bean.ActiveBean;

import java.util.ArrayList;

public class ActiveAdapter extends BaseAdapter {
	private ArrayList<ActiveBean> list;
	private Context context;

	public ActiveAdapter(Context context, ArrayList<ActiveBean> list) {
		this.context = context;
		this.list = list;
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
					R.layout.item_lv_active, parent, false);
			holder.imgIcon = (RemoteSelectableRoundedImageView) convertView
					.findViewById(R.id.img_active_header);
			holder.txtIntroduce = (TextView) convertView
					.findViewById(R.id.txt_active_introduce);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.txt_active_name);
			holder.txtTime = (TextView) convertView
					.findViewById(R.id.txt_active_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActiveBean bean = list.get(position);
		holder.txtName.setText(bean.getActivityname());
		holder.imgIcon.setImageUrl(bean.getResourceurl());
		// The remark is split on the two characters "/r", which have no special meaning as a
		// regex. The code expects at least two parts: "Intro/rTime" gives "Intro" for the
		// introduction and "Time" for the time. Anything after a second separator is not shown.
		String[] msg=bean.getRemark().split("/r");
		holder.txtIntroduce.setText(msg[0]);
		holder.txtTime.setText(msg[1]);
		return convertView;
	}

	class ViewHolder{
		RemoteSelectableRoundedImageView imgIcon;
		TextView txtName;
		TextView txtIntroduce;
		TextView txtTime;
	}
}
