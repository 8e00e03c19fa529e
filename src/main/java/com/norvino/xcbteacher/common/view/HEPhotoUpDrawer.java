/*
 * Bottom drawer, built on the AHUpDrawer parent class, that shows a single-choice option list
 * above a cancel view. init runs from both constructors. It inflates photo_up_drawer, passes it to
 * addDrawerChildView and routes the cancel view's clicks to this object's onClick. Callers attach
 * a PhotoOptionAdapter and an item-click listener, and read the chosen row back with
 * getCheckItemPosition. On cancel, the drawer is closed if it is open before the click is
 * forwarded to the parent.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.adapter.PhotoOptionAdapter;

/**
 * <p/>
 * 上拉开关抽屉
 */
public class HEPhotoUpDrawer extends AHUpDrawer implements View.OnClickListener {
    // 布局容器
    private LinearLayout mPhotoOption;
    private ListView mOptionListView;
    private TextView mCancelView;
    private ImageView cancelLine;//"取消"按钮上面的线条
    private ImageView listBeforeLine;//listView前的线条

    public HEPhotoUpDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HEPhotoUpDrawer(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 禁用取消按钮
        setCancelButtonEnable(false);

        // 载入子View
        View child_view = View.inflate(context, R.layout.photo_up_drawer, null);
        addDrawerChildView(child_view);

        // 布局容器
        mPhotoOption = (LinearLayout) child_view.findViewById(R.id.photo_container);
        // 照片选项列表
        mOptionListView = (ListView) child_view.findViewById(R.id.lv_photo_item);
        // Without single-choice mode the list tracks no checked row, and getCheckedItemPosition
        // returns ListView.INVALID_POSITION.
        mOptionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cancelLine=(ImageView)child_view.findViewById(R.id.photo_cancel_line);
        listBeforeLine=(ImageView)child_view.findViewById(R.id.photo_list_befor_line);
        // "取消"按钮
        mCancelView = (TextView) child_view.findViewById(R.id.photo_item_cancel);
        mCancelView.setOnClickListener(this);
    }

    public int getCheckItemPosition() {
        // Returns -1 until a row has been checked.
        return mOptionListView.getCheckedItemPosition();
    }

    public void setItemChecked(int position) {
        // Checks the row and, because the list is single-choice, clears any other checked row.
        mOptionListView.setItemChecked(position, true);
    }

    public void setListAdapter(PhotoOptionAdapter adapter) {
        mOptionListView.setAdapter(adapter);
    }

    public void setListOnItemClickListener(AdapterView.OnItemClickListener l) {
        mOptionListView.setOnItemClickListener(l);
    }

    public int getListCount() {
        return mOptionListView.getCount();
    }

    @Override
    public void onClick(View v) {
        // Closing comes before super.onClick, and is skipped when the drawer is already shut.
        if (isOpenDrawer()) {
            closeDrawer();
        }

        super.onClick(v);
    }

}
