/*
 * BaseAdapter over two parallel arrays, labels and image resource ids, that highlights one
 * selected row with textcolor02 and draws the rest with dir_primarybar_txt. getCount follows the
 * labels array alone, and getView reads both arrays at the same index, so imgs must be at least as
 * long as objects. Rows are recycled through a Holder kept as the view tag.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;

/**
 * 带图片的菜单类型Adapter
 */

public class MenuTypePictureAdapter extends BaseAdapter {


    private String[] objects;
    private int[] imgs;
    private Context context;

    /**
     * Starts at 0; getSelectedItem throws ArrayIndexOutOfBoundsException if it is set past the end
     * of objects.
     */
    private int mPosition;

    public MenuTypePictureAdapter(Context context, String[] objects, int[] imgs) {
        this.context = context;
        this.objects = objects;
        this.imgs = imgs;
    }

    public String getSelectedItem() {
        return objects[mPosition];
    }

    public void setSelectedPosition(int position) {
        mPosition = position;
    }

    public int getSelectedPosition() {
        return mPosition;
    }

    @Override
    public int getCount() {
        // A null objects array makes this throw NullPointerException.
        return objects.length;
    }

    @Override
    public Object getItem(int position) {
        return objects[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // Passing parent with attach false gives the row layout params from the parent without
            // adding it to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.red_packet_menu_type_popupwindow_item, parent, false);
            holder = new Holder();

            holder.mStype = (TextView) convertView.findViewById(R.id.menu_type_popupwindow_item_textview);
            holder.imgview = (ImageView) convertView.findViewById(R.id.menu_type_popupwindow_item_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (mPosition == position) {
            holder.mStype.setTextColor(context.getResources().getColor(R.color.textcolor02));
        } else {
            holder.mStype.setTextColor(context.getResources().getColor(R.color.dir_primarybar_txt));
        }

        holder.mStype.setText(objects[position]);
        // The image is set as the background, so it is stretched to the view's size.
        holder.imgview.setBackgroundResource(imgs[position]);

        return convertView;
    }

    class Holder {
        TextView mStype;
        ImageView imgview;
    }
}
