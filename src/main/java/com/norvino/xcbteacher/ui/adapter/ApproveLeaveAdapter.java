/*
 * Lists teacher leave records with their status text and their start and end dates, and shows a
 * delete icon only on records whose status is 0. The adapter does not handle taps on that icon
 * itself. It listens for them and forwards the view to the Callback, which is the Context passed
 * in, with the row position stored in the icon's tag.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.TeacherLeave;

import java.util.ArrayList;

public class ApproveLeaveAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	private ArrayList<TeacherLeave> list;
	private Callback mCallback;

	public ApproveLeaveAdapter(Context context, ArrayList<TeacherLeave> list) {
		this.list = list;
		this.context = context;
		// The Context must implement Callback, otherwise this cast throws ClassCastException when
		// the adapter is built.
		this.mCallback = (Callback) context;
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
					R.layout.item_lv_approve_leave, parent, false);
			holder.txtEndTime = (TextView) convertView
					.findViewById(R.id.txt_end_time);
			holder.txtStartTime = (TextView) convertView
					.findViewById(R.id.txt_start_time);
			holder.txtStatus = (TextView) convertView
					.findViewById(R.id.txt_status);
			holder.imgDelete = (ImageView) convertView
					.findViewById(R.id.img_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TeacherLeave bean = list.get(position);
		holder.txtStatus.setText(bean.getStatus_display());
		holder.txtStartTime.setText(bean.getLeavestartdate());
		holder.txtEndTime.setText(bean.getLeaveenddate());
		if (bean.getStatus() == 0) {
			holder.imgDelete.setVisibility(View.VISIBLE);
		} else {
			holder.imgDelete.setVisibility(View.GONE);
		}
		// The listener and the position tag are set on every bind, not only at inflation, because
		// a recycled row may now stand for a different position. The callback reads the tag to
		// know which record was tapped.
		holder.imgDelete.setOnClickListener(this);
		holder.imgDelete.setTag(position);
		return convertView;
	}

	class ViewHolder {
		TextView txtEndTime;
		TextView txtStartTime;
		TextView txtStatus;
		ImageView imgDelete;
	}

	@Override
	public void onClick(View v) {
		mCallback.click(v);
	}
	
	public interface Callback{
		public void click(View v);
	}
}
