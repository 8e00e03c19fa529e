/*
 * ArrayAdapter of strings that remembers one selected position. It colours that row's text with
 * textcolor04 and every other row with dir_primarybar_txt. Rows are inflated from
 * menu_type_popupwindow_item and reused through a Holder stored as the view tag.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;

import java.util.List;

/**
 * <p/>
 * 搜索类型Adapter
 */
public class MenuTypeAdapter extends ArrayAdapter<String> {

    /**
     * Defaults to 0, so the first row counts as selected until set. There is no range check, so
     * getSelectedItem throws IndexOutOfBoundsException for a position past the list.
     */
    private int mPosition;

    public MenuTypeAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    public MenuTypeAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
    }

    public String getSelectedItem() {
        return getItem(mPosition);
    }

    public void setSelectedPosition(int position) {
        // Does not redraw; the caller must call notifyDataSetChanged.
        mPosition = position;
    }

    public int getSelectedPosition() {
        return mPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_type_popupwindow_item, null);
            holder = new Holder();

            holder.mStype = (TextView) convertView.findViewById(R.id.menu_type_popupwindow_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The colour is set on every bind because a reused view keeps the colour of the row it
        // last showed.
        if (mPosition == position) {
            holder.mStype.setTextColor(getContext().getResources().getColor(R.color.textcolor04));
        } else {
            holder.mStype.setTextColor(getContext().getResources().getColor(R.color.dir_primarybar_txt));
        }

        holder.mStype.setText(getItem(position));

        return convertView;
    }

    class Holder {
        TextView mStype;
    }
}
