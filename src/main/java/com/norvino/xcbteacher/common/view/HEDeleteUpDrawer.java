/*
 * Builds a bottom drawer holding a single-choice list plus a cancel view, on top of the AHUpDrawer
 * parent class. Both constructors call init. init inflates delete_up_drawer, hands it to
 * addDrawerChildView and wires the cancel view's clicks to this object. Callers supply the adapter
 * and the item-click listener, then read back the checked row. A cancel click first closes the
 * drawer when it is open and then passes the click on to the parent's onClick.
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
public class HEDeleteUpDrawer extends AHUpDrawer implements View.OnClickListener {
    // 布局容器
    private LinearLayout mDeleteOption;
    private ListView mDeleteListView;
    private TextView mCancelView;
    private ImageView cancelLine;//"取消"按钮上面的线条
    private ImageView listBeforeLine;//listView前的线条

    public HEDeleteUpDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HEDeleteUpDrawer(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 禁用取消按钮
        setCancelButtonEnable(false);

        // 载入子View
        View child_view = View.inflate(context, R.layout.delete_up_drawer, null);
        addDrawerChildView(child_view);

        // 布局容器
        mDeleteOption = (LinearLayout) child_view.findViewById(R.id.delete_container);
        // 删除选项列表
        mDeleteListView = (ListView) child_view.findViewById(R.id.lv_delete_item);
        // Single-choice mode is what makes getCheckedItemPosition report a row; in any other mode
        // it returns ListView.INVALID_POSITION.
        mDeleteListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cancelLine=(ImageView)child_view.findViewById(R.id.delete_cancel_line);
        listBeforeLine=(ImageView)child_view.findViewById(R.id.delete_list_befor_line);
        // "取消"按钮
        mCancelView = (TextView) child_view.findViewById(R.id.delete_item_cancel);
        // Cancel clicks land in onClick below.
        mCancelView.setOnClickListener(this);
    }

    public int getCheckItemPosition() {
        // Gives -1 (ListView.INVALID_POSITION) when no row has been checked yet.
        return mDeleteListView.getCheckedItemPosition();
    }

    public void setItemChecked(int position) {
        // In single-choice mode, checking this row unchecks the one checked before it.
        mDeleteListView.setItemChecked(position, true);
    }

    public void setListAdapter(PhotoOptionAdapter adapter) {
        mDeleteListView.setAdapter(adapter);
    }

    public void setListOnItemClickListener(AdapterView.OnItemClickListener l) {
        mDeleteListView.setOnItemClickListener(l);
    }

    public int getListCount() {
        return mDeleteListView.getCount();
    }

    @Override
    public void onClick(View v) {
        if (isOpenDrawer()) {
            closeDrawer();
        }

        super.onClick(v);
    }

}
