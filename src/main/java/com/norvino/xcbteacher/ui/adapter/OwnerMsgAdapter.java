/*
 * Binds each OwnerMessageBean from the base adapter's list to a row that shows the message content
 * and its send time, reusing rows through a tagged ViewHolder.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.ArrayListAdapter;
import com.norvino.xcbteacher.ui.bean.OwnerMessageBean;

public class OwnerMsgAdapter extends ArrayListAdapter<OwnerMessageBean> {

	public OwnerMsgAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// mList and mContext come from ArrayListAdapter; mContext must be an Activity for
		// getLayoutInflater to be available.
		OwnerMessageBean ownerMessageBean = (OwnerMessageBean) mList.get(position);
		if (convertView == null) {
			// Inflated with no parent, so the root's layout params are dropped and the ListView
			// applies its own.
			convertView = (View) mContext.getLayoutInflater().inflate(R.layout.owner_message_item, null);
			holder = new ViewHolder();

			holder.content = (TextView) convertView.findViewById(R.id.owner_message_txt);
			holder.time = (TextView) convertView.findViewById(R.id.owner_message_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating "" turns any value into text, null included, so a null field shows as
		// "null".
		holder.content.setText(ownerMessageBean.getContent() + "");
		holder.time.setText(ownerMessageBean.getSendtime() + "");
		return convertView;

	}

	static class ViewHolder {
		public TextView content;
		public TextView time;

	}

}
