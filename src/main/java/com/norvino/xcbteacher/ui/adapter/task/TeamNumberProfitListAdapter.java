/*
 * Binds TaskGroupProfitBean items into item_lv_profit_task_list rows showing a teacher's header
 * image, name, group level and contribution. getView reuses rows through TeacherHolder. On each
 * bind it rewrites every field except the level, which is written only for levels 2 and 3.
 */
package com.norvino.xcbteacher.ui.adapter.task;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupProfitBean;

import java.util.ArrayList;

/**
 * 集团贡献值适配器
 */
public class TeamNumberProfitListAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<TaskGroupProfitBean> list;

	public TeamNumberProfitListAdapter(Activity context, ArrayList<TaskGroupProfitBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		
		TeacherHolder holder;
		// The bean is read before the view is prepared, and both branches below use it.
		TaskGroupProfitBean team = list.get(position);
		if (convertView == null) {
			holder = new TeacherHolder();
			// Inflated with a null root, so the row layout's own root layout attributes are not
			// resolved against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_profit_task_list, null);
			holder.teacherHeaderImage = (RemoteImageView) convertView.findViewById(R.id.teacher_image);
			holder.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
			holder.teacherLevel = (TextView) convertView.findViewById(R.id.teacher_level);
			holder.teacherProfit = (TextView) convertView.findViewById(R.id.teacher_profit_money);
			convertView.setTag(holder);
		} else {
			holder = (TeacherHolder) convertView.getTag();
		}
		
		// The default image and the URL are set on every bind because the holder is reused for
		// other positions.
		holder.teacherHeaderImage.setDefaultImage(context.getResources().getDrawable(R.drawable.default_header));
		holder.teacherHeaderImage.setImageUrl(team.getHeaderUrl());
		holder.teacherName.setText(team.getTeacherName());
		
		//2 二级，3是三级
		switch (team.getGroupLevel()) {
		case 2:
			holder.teacherLevel.setText("\u4e8c\u7ea7");
			break;
		case 3:
			holder.teacherLevel.setText("\u4e09\u7ea7");
			break;
		default:
			break;
		}
		// The contribution is passed to setText exactly as the bean returns it, with no formatting
		// here.
		holder.teacherProfit.setText(team.getContribution());
	
		return convertView;
	}
	
	/**
	 * Keeps the four child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class TeacherHolder {
		RemoteImageView teacherHeaderImage;
		TextView teacherName;
		TextView teacherLevel;
		TextView teacherProfit;
	}
}
