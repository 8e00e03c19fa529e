/*
 * Shows each StudyItem's name as a CheckBox and keeps the checked state per position in
 * checkedStates, apart from the StudyItem objects. Each change the user makes is recorded and then
 * reported by calling onChangerBtnOrder on the context. This means the context passed in must
 * implement OnChangeBtnOrderListener.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.mvp.me.mode.bean.StudyItem;

import java.util.ArrayList;

/**
 * 选择训练项目：每格一个CheckBox，勾选变化时通知所在的Activity
 */
public class SelectStudyItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<StudyItem> items;
    /**
     * Keyed by row position; positions never set read as false.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public SelectStudyItemAdapter(Context context, ArrayList<StudyItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null item list shows zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkBox;
        if (convertView == null) {
            checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.item_select_study_item, parent, false);
            // The listener is attached once, when the view is created. It reads the position from
            // the tag at event time, so it still writes to the right position after the view is
            // recycled.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Object tag = buttonView.getTag();
                    // A null tag means the change came from setChecked during binding; it is
                    // ignored, so binding neither writes state nor calls the Activity.
                    if (tag == null) {
                        return;
                    }
                    checkedStates.put((Integer) tag, isChecked);
                    ((OnChangeBtnOrderListener) context).onChangerBtnOrder();
                }
            });
        } else {
            checkBox = (CheckBox) convertView;
        }
        // The order matters: clear the tag, restore the state, then set the new position. For
        // example, if a view moves from position 2 to 5, calling setChecked(false) while the tag
        // is still 2 would wrongly clear position 2.
        checkBox.setTag(null);
        checkBox.setChecked(checkedStates.get(position));
        checkBox.setTag(position);
        checkBox.setText(items.get(position).getName());
        return checkBox;
    }

    /**
     * 由使用本Adapter的Activity实现
     */
    public interface OnChangeBtnOrderListener {
        void onChangerBtnOrder();
    }
}
