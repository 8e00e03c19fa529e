/*
 * Shows a sectioned list whose section headers are the keys of a map and whose items are that
 * map's value lists. setData copies the keys and values into two parallel lists, so index i in
 * each refers to the same map entry. Every getter returns null or 0 until data is set. Header
 * views are inflated once and then reused through a tag holder. Item views are not built here; the
 * given convertView is passed back as is.
 */
package com.norvino.xcbteacher.common.view.pinnedheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvino.xcbteacher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sectioned adapter whose sections are the keys of a map and whose items are the map's values.
 */
public class SimpleSectionAdapter extends SectionedBaseAdapter {
	protected Context context;
	
	private ArrayList<String> sections;
	private ArrayList<List<QuickIndexBaseEntity>> values;
	public SimpleSectionAdapter(Context context) {
		this.context = context;
	}
	
	public SimpleSectionAdapter(Context context, Map<String, List<QuickIndexBaseEntity>> contacts) {
		this.context = context;
		setData(contacts);
	}
	
	public void setData(Map<String, List<QuickIndexBaseEntity>> contacts){
		// For one map, keySet and values iterate in the same order, which keeps sections.get(i)
		// aligned with values.get(i). That order comes from the map type, so a HashMap gives no
		// sorted sections.
		sections = new ArrayList<String>(contacts.keySet());
		values = new ArrayList<List<QuickIndexBaseEntity>>(contacts.values());
	}
	
	@Override
	public Object getItem(int section, int position) {
		// Only null and negative indexes are checked; an index past the end still throws
		// IndexOutOfBoundsException from the list.
		if(null != sections && null != values && section >= 0 && position >= 0){
			return values.get(section).get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		// Every item reports the same id of 0.
		return 0;
	}

	@Override
	public int getSectionCount() {
		return null == sections ? 0 : sections.size();
	}

	@Override
	public int getCountForSection(int section) {
		// For example, the map {"A": [x, y]} gives a count of 2 for section 0, and the count is 0
		// before setData.
		return (null == sections || null == values || section < 0) ? 0 : values.get(section).size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		// The recycled view is returned untouched and may be null.
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		// For a negative section, the incoming convertView is returned unchanged.
		if(section >= 0){
			String info = (String)getSection(section);
			SectionViewHolder holder = null;
			View headerView = null;
			if(convertView == null) {
				holder = new SectionViewHolder();
				// The view is inflated with no parent, so layout params from the XML root are not
				// applied.
				headerView = LayoutInflater.from(context).inflate(R.layout.ah_quickindex_main_base_item, null);
				holder.txtViewLeft = (TextView) headerView.findViewById(R.id.main_left);
				holder.txtViewLeft.getPaint().setAntiAlias(true);
				headerView.setTag(holder);
				
			} else {
				// Recycled headers must carry the SectionViewHolder tag that is set on inflation.
				holder = (SectionViewHolder) convertView.getTag();
				headerView = convertView;
			}
			// 设置需要显示的信息
			holder.txtViewLeft.setText(info);
			// Colours are set again on every bind, whether the view is new or recycled.
			holder.txtViewLeft.setTextColor(context.getResources().getColor(R.color.textcolor03));
			holder.txtViewLeft.setBackgroundColor(context.getResources().getColor(R.color.bgcolor03));
			headerView.setBackgroundColor(context.getResources().getColor(R.color.bgcolor03));
			convertView = headerView;
		}
		
		return convertView;
	}
	
	/**
	 * Caches the header TextView so a reused view skips findViewById.
	 */
	class SectionViewHolder{
		TextView txtViewLeft;
	}

	public Object getSection(int section) {
		return (null == sections || section < 0) ? null : sections.get(section);
	}

}
