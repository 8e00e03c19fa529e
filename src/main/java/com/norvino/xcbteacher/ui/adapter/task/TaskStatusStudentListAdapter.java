/*
 * Binds TaskStudentBean rows into the task_status_student_item layout for a list grouped by first
 * letter. Each row gets a status label whose text and colour depend on both the row's status and
 * the adapter's type. getView reuses row views through ViewHolder and draws the name and header
 * image. It then asks getSectionForPosition and getPositionForSection whether this row is the
 * first with its letter, so the letter header shows only there. The type is fixed at construction,
 * while setList can swap the backing list later.
 */
package com.norvino.xcbteacher.ui.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.bean.discovery.TaskStudentBean;

import java.util.List;

public class TaskStatusStudentListAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	
	private List<TaskStudentBean> list;
	
	/**
	 * Chosen from TYPE_BUYCAR or TYPE_TRYDRIVE; any other value means getView writes nothing to
	 * the status label.
	 */
	private int type;//用来标志是买车的还是陪练的 
	
	public static final int TYPE_BUYCAR=0;
	public static final int TYPE_TRYDRIVE=1;
	
	public TaskStatusStudentListAdapter(Context context,
			List<TaskStudentBean> list,int type) {
		this.context = context;
		this.list = list;
		this.type=type;
	}
	
	/**
	 * Swaps only the reference; getCount and getView read the new list the next time they are
	 * called.
	 */
	public void setList(List<TaskStudentBean> list){
		this.list=list;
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
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.task_status_student_item, parent, false);
			holder.imgstudentheader = (RemoteSelectableRoundedImageView) convertView
					.findViewById(R.id.task_recommend_student_Header);
			holder.txtletter = (TextView) convertView
					.findViewById(R.id.task_student_letter);
			holder.txtname = (TextView) convertView
					.findViewById(R.id.task_student_name);
			holder.txtStatus=(TextView) convertView
					.findViewById(R.id.task_status_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaskStudentBean bean = (TaskStudentBean) list.get(position);
		holder.txtname.setText(bean.getName());
		String url = bean.getHeaderImageUrl();

		// Both the default image and the URL are set on every bind, not only on inflation, because
		// the holder is reused for other positions.
		holder.imgstudentheader.setDefaultImage(context.getResources()
				.getDrawable(R.drawable.default_header));
		holder.imgstudentheader.setImageUrl(url);

		// Sections are character codes. A row whose first letter is "M" has section 77 and shows
		// the letter only if it is the earliest row starting with 'M'. Later 'M' rows use GONE, so
		// the header takes no space, and grouping depends on rows with the same letter being
		// adjacent.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.txtletter.setVisibility(View.VISIBLE);
			holder.txtletter.setText(bean.getFirstLetter());
		} else {
			holder.txtletter.setVisibility(View.GONE);
		}
		
		int status=bean.getStatus();//0还没兑换，1，已经兑换了,2是可以兑换
		
		// Buy-car mode has three status cases, with status 0 cleared to empty text on a
		// transparent background; try-drive mode has two. Other status values set nothing.
		switch (type) {
		case TYPE_BUYCAR:
			switch (status) {
			case 0:
				holder.txtStatus.setText("");
				holder.txtStatus.setBackgroundColor(context.getResources().getColor(R.color.transparent_background));//隐藏控件
				
				break;
			case 1:
				holder.txtStatus.setText("\u5151");//点亮fader颜色
				holder.txtStatus.setBackgroundColor(context.getResources().getColor(R.color.bgcolor07));
				break;
			case 2:
				holder.txtStatus.setText("\u6838");//点亮fader颜色
				holder.txtStatus.setBackgroundColor(context.getResources().getColor(R.color.bgcolor06));
				break;
			default:
				break;
			}
			
			break;
		case TYPE_TRYDRIVE:
			switch (status) {
			case 0:
				holder.txtStatus.setText("\u672a");//暗淡fader颜色
				holder.txtStatus.setBackgroundColor(context.getResources().getColor(R.color.bgcolor02));
				break;
			case 1:
				holder.txtStatus.setText("\u5b8c");//点亮fader颜色
				holder.txtStatus.setBackgroundColor(context.getResources().getColor(R.color.bgcolor05));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	public static class ViewHolder {
		RemoteSelectableRoundedImageView imgstudentheader;
		TextView txtletter;
		TextView txtname;
		TextView txtStatus;
	}

	@Override
	public int getPositionForSection(int section) {

		// Linear scan on each call, so binding a row takes time proportional to the list size. It
		// returns -1 when no row starts with that character, and -1 never equals a valid position.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((TaskStudentBean) list.get(i)).getFirstLetter();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character of the first letter as an int; for example, "Z" gives 90.
		return ((TaskStudentBean) list.get(position)).getFirstLetter()
				.charAt(0);
	}
	
	@Override
	public Object[] getSections() {
		// No section objects are offered; sections exist only as the character codes produced by
		// the two methods above.
		return new Object[0];
	}

}
