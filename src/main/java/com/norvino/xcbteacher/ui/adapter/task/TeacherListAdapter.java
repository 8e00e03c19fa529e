/*
 * Binds InVitedTeacherBean rows into task_invited_teacher_item with a name, header image,
 * first-letter group header and a check box. Each row's checked state comes from a static map from
 * position to Boolean that every instance shares and each constructor replaces. initData has to
 * fill that map for the current list before rows are drawn, and callers read or replace selections
 * through getIsSelected and setIsSelected. A letter header shows only on the earliest row with
 * that letter.
 */
package com.norvino.xcbteacher.ui.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.bean.discovery.InVitedTeacherBean;

import java.util.HashMap;
import java.util.List;

/**
 * 教练列表
 */
public class TeacherListAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	
	private List<InVitedTeacherBean> list;
	
	/**
	 * Keyed by list position, not by teacher, so selections stay with positions if the list is
	 * reordered or replaced.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	
	public TeacherListAdapter(Context context,
			List<InVitedTeacherBean> list) {
		this.context = context;
		this.list = list;
		// Because the map is static, creating a new adapter discards the selections held for any
		// earlier instance.
		isSelected = new HashMap<Integer, Boolean>();
	}
	
	public void setList(List<InVitedTeacherBean> list){
		this.list=list;
	}
	
	// 初始化isSelected的数据
	public void initData() {
		// Writes one false entry per current index; for example, a list of 3 gives {0=false,
		// 1=false, 2=false}. Entries at keys past the new size are left in the map.
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
	
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		TeacherListAdapter.isSelected = isSelected;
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
					R.layout.task_invited_teacher_item, parent, false);
			holder.imgTeacherHeader = (RemoteSelectableRoundedImageView) convertView
					.findViewById(R.id.task_recommend_teacher_Header);
			holder.txtletter = (TextView) convertView
					.findViewById(R.id.task_teacher_letter);
			holder.txtname = (TextView) convertView
					.findViewById(R.id.task_teacher_name);
			holder.cb = (CheckBox) convertView
					.findViewById(R.id.task_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InVitedTeacherBean bean = (InVitedTeacherBean) list.get(position);
		holder.txtname.setText(bean.getName());
		String url = bean.getHeaderUrl();

		holder.imgTeacherHeader.setDefaultImage(context.getResources()
				.getDrawable(R.drawable.default_header));
		holder.imgTeacherHeader.setImageUrl(url);

		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.txtletter.setVisibility(View.VISIBLE);
			holder.txtletter.setText(bean.getFirstLetter());
		} else {
			holder.txtletter.setVisibility(View.GONE);
		}
		
		//判断是否是选中
		holder.cb.setChecked((Boolean) getIsSelected().get(position));
		
		return convertView;
	}

	public static class ViewHolder {
		RemoteSelectableRoundedImageView imgTeacherHeader;
		TextView txtletter;
		TextView txtname;
		public CheckBox cb;
	}

	@Override
	public int getPositionForSection(int section) {

		// Returns the first index whose first letter starts with the character whose code is the
		// section, or -1 if there is none.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((InVitedTeacherBean) list.get(i))
					.getFirstLetter();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// For example, a first letter of "W" yields section 87.
		return ((InVitedTeacherBean) list.get(position)).getFirstLetter()
				.charAt(0);
	}
	
	@Override
	public Object[] getSections() {
		return new Object[0];
	}

}
