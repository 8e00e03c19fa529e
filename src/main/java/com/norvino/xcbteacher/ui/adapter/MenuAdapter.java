/*
 * Feeds a list of menu entries to a list, with each row showing the entry's image resource beside
 * its name. setList must be called before the adapter is attached, because getCount and getView
 * read mList without a null check.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.MenuItemBean;

import java.util.ArrayList;

/**
 * <pre>
 *
 *      菜单 list adapter
 * </pre>
 */
public class MenuAdapter extends BaseAdapter {

	private FragmentActivity mContext;
	private ArrayList<MenuItemBean> mList;

	public MenuAdapter(FragmentActivity mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Only replaces the list reference. A caller changing it on an attached list must also call
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<MenuItemBean> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MenuItemBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		// A new row is inflated on every call, whatever conView holds, and with no parent, so rows
		// are never recycled.
		conView = View.inflate(mContext, R.layout.menu_item_content, null);
		ImageView imageView = (ImageView) conView
				.findViewById(R.id.menu_item__image);
		TextView textView = (TextView) conView.findViewById(R.id.menu_item_txt);

		MenuItemBean menuBean = mList.get(position);

		imageView.setImageResource(menuBean.getImageResource());
		textView.setText(menuBean.getName());

		return conView;
	}

}
