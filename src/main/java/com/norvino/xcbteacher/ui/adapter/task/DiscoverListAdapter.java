/*
 * Renders task rows for either buy-car or try-drive tasks, with the type and an overdue flag fixed
 * at construction. Each row shows an image, the car type, a promotional line, the profit, an
 * in-progress or ended status, and a days line. The days line's visibility and text depend on the
 * type, the overdue flag and the profit. The detail button opens a profit detail page through
 * ControlJumpPage, picking the buy-car or try-drive method by the same type and passing the
 * overdue flag and task id.
 */
package com.norvino.xcbteacher.ui.adapter.task;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.ui.bean.discovery.TaskItemBean;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;

import java.util.ArrayList;

public class DiscoverListAdapter extends BaseAdapter {
private Activity context;
/**
 * The two accepted values of type; any other value leaves the days line as the recycled row had it
 * and makes the detail button do nothing.
 */
public static final int TYPE_BUYCAR = 0;
public static final int TYPE_TRYDRIVE = 1;
/**
 * Selects the overdue wording for the days line and is also passed on to the detail page.
 */
private boolean isOverdated;
private ArrayList<TaskItemBean> list;
private int type;
	public DiscoverListAdapter(Activity context, ArrayList<TaskItemBean> list ,int type,boolean isOverdated) {
		this.context = context;
		this.list = list;
		this.type = type;
		this.isOverdated = isOverdated;
	}
	
	@Override
	public int getCount() {
		return (list != null)? list.size() : 0;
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
		TaskItemHolder holder;
		TaskItemBean item=list.get(position);
		if (convertView == null) {
			holder = new TaskItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_task_list, null);
			
			holder.itemImage = (RemoteImageView)convertView.findViewById(R.id.task_item_image);
			holder.taskItemName = (TextView)convertView.findViewById(R.id.task_item_name);
			holder.txtCarTypeName = (TextView)convertView.findViewById(R.id.task_item_cartype_name);
			holder.taskStatus = (TextView)convertView.findViewById(R.id.task_item_status);
			holder.taskprofite = (TextView)convertView.findViewById(R.id.task_item_profit);
			holder.taskItemDays = (TextView)convertView.findViewById(R.id.task_item_days);
			holder.mdetailBtn = (ImageView)convertView.findViewById(R.id.detail_profit_btn);
			convertView.setTag(holder);
		}
		else {
			holder = (TaskItemHolder)convertView.getTag();
		}
		holder.itemImage.setDefaultImage(context.getResources().getDrawable(R.drawable.default_pic));
		holder.itemImage.setImageUrl(item.getCarImage());
		holder.taskItemName.setText(item.getCarType());
		holder.txtCarTypeName.setText(item.getPropaganda());
		String profit = item.getProfit();
		// Concatenating with an empty string turns the task id into the string the detail page
		// expects; it is final so the click listener can capture this row's id.
		final String taskId = item.getTaskId()+"";
		String days = item.getDays();
		switch (type) {
		case TYPE_BUYCAR:
			
			if (isOverdated) {
				
				// Only the exact text "0.00" hides the days line, because the comparison is on
				// text, so "0" counts as nonzero and profit must not be null. Example: profit
				// "12.50" in an overdue buy-car list shows the formatted days resource when days
				// is "3" and the fixed literal when days is empty.
				if (!profit.equals("0.00")) {
					// Visibility is set explicitly in every branch, because a recycled row may
					// arrive with the line hidden.
					holder.taskItemDays.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(days)) {
						holder.taskItemDays.setText(context.getResources().getString(R.string.task_item_days,days));	
					}
					else {
						holder.taskItemDays.setText("收益到账");
					}
				}
				else {
					holder.taskItemDays.setVisibility(View.GONE);
				}
				
			}
			else {
				if (!profit.equals("0.00")) {
					holder.taskItemDays.setVisibility(View.VISIBLE);
					holder.taskItemDays.setText(context.getResources().getString(R.string.task_item_days,days));
				}
				else {
					holder.taskItemDays.setVisibility(View.GONE);
				}
			}
			
			break;
		case TYPE_TRYDRIVE:
			
			if (isOverdated) {
				
				// For try-drive, overdue rows with profit show only the fixed literal and never
				// the day count.
				if (!profit.equals("0.00")) {
					holder.taskItemDays.setVisibility(View.VISIBLE);
					holder.taskItemDays.setText("收益到账");
				}
				else {
					holder.taskItemDays.setVisibility(View.GONE);
				}
				
			}
			else {
				if (!profit.equals("0.00")) {
					holder.taskItemDays.setVisibility(View.VISIBLE);
					holder.taskItemDays.setText(context.getResources().getString(R.string.task_item_days,days));
				}
				else {
					holder.taskItemDays.setVisibility(View.GONE);
				}
				
			}
			
			break;

		default:
			break;
		}
		
		holder.taskprofite.setText(context.getResources().getString(R.string.current_profit,profit));
		// Status 0 shows the in-progress literal; every other value shows the ended literal.
		if (item.getStatus() == 0) {
			holder.taskStatus.setText("进行中");
		}
		else {
			holder.taskStatus.setText("已结束");
		}
		// A new listener is set on every bind, so the click uses this position's taskId; type and
		// isOverdated are read from the adapter at click time.
		holder.mdetailBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (type) {
				case TYPE_BUYCAR:
					ControlJumpPage.buycardetailprofit(context, isOverdated,taskId);
					break;
				case TYPE_TRYDRIVE:
					ControlJumpPage.tryDriveDetailprofit(context, isOverdated,taskId);
					break;

				default:
					break;
				}
			
			}
		});
		return convertView;
	}

	class TaskItemHolder {
		RemoteImageView itemImage;
		TextView taskItemName;
		TextView txtCarTypeName;
		TextView taskStatus;
		TextView taskprofite;
		TextView taskItemDays;
		ImageView mdetailBtn;
	}

}
