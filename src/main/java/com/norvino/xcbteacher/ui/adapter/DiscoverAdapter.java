/*
 * Shows one remote banner image per row for a list of discovery beans and reuses row views through
 * a ViewHolder kept in the tag.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.ui.bean.discovery.DiscoverBean;

import java.util.ArrayList;

/**
 * 发现界面的listview adapter
 * 
 */
public class DiscoverAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DiscoverBean> mList;

	public DiscoverAdapter(Context mContext, ArrayList<DiscoverBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * A null list counts as empty, so the ListView shows no rows and does not ask for any item or
	 * view.
	 */
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The holder caches the single image view so that recycled rows skip findViewById. On each
	 * bind, the bean at the position supplies the banner URL.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_lv_discover, parent, false);
			holder.imgMaterial = (RemoteImageView) convertView
					.findViewById(R.id.img_material_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DiscoverBean bean = mList.get(position);
		holder.imgMaterial.setImageUrl(bean.getBannerUrl());
		return convertView;
	}

	class ViewHolder {
		RemoteImageView imgMaterial;
	}
}
