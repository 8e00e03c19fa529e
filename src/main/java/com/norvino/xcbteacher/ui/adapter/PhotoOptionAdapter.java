/*
 * Adapter for the bottom drawer, showing one text option per row. setList swaps in the options and
 * refreshes, and getView binds each string to a recycled or newly inflated row.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;

import java.util.LinkedList;

/**
 * 上拉抽屉中的选项列表，每行一个文字选项
 */
public class PhotoOptionAdapter extends BaseAdapter {
    private Context context;
    private LinkedList<String> list = new LinkedList<String>();

    public PhotoOptionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show up on the
     * next refresh.
     */
    public void setList(LinkedList<String> options) {
        this.list = options;
        notifyDataSetChanged();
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
        // The item id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_option, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
