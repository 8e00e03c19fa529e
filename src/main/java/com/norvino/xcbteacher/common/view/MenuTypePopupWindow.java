/*
 * Wraps a PopupWindow that shows the R.array.menu_type strings in a ListView through
 * MenuTypeAdapter, with one row highlighted. The constructor builds everything through initViews,
 * so every other method works right after construction. The popup is dpToPxInt(mContext, 120) wide
 * with wrapped height. It closes on an outside touch, or on Back pressed while the list has focus.
 * Selection calls go straight to the adapter, and setSelectedPosition also redraws the list.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.util.ScreenUtils;

/**
 * <p/>
 * 搜索类型PopupWindow
 */
public class MenuTypePopupWindow {
    private Context mContext;

    private MenuTypeAdapter mSearchTypeAdapter;

    private ListView mListView;

    private PopupWindow mPopupWindow;

    public MenuTypePopupWindow(Context context) {
        super();

        mContext = context;

        initViews();
    }

    private void initViews() {
        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.menu_type_popupwindow, null);

        // The labels come from the menu_type string array resource and are read once, here.
        mSearchTypeAdapter = new MenuTypeAdapter(mContext,
                R.id.menu_type_popupwindow_item_textview, mContext.getResources().getStringArray(R.array.menu_type));
        mListView.setAdapter(mSearchTypeAdapter);

        mListView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.menu_type_popup_bg));
        mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.bgcolor04)));
        mListView.setDividerHeight(1);
        mPopupWindow = new PopupWindow(mListView, ScreenUtils.dpToPxInt(mContext, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older platform versions, outside touches only dismiss the popup when it has a
        // non-null background such as this empty BitmapDrawable.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);//点击PopupWindow外部时让其消失
        // Focus makes the list, rather than the window beneath, receive key events such as Back.
        mPopupWindow.setFocusable(true);// 这个属性是设置PopupWindow是否获取焦点
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);
        mListView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back dismisses; false is returned so the event is not
                // consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopupWindow.dismiss();
                }
                return false;
            }
        });
    }

    public void setSelectedPosition(int position) {
        mSearchTypeAdapter.setSelectedPosition(position);
        // Without this refresh, the previously highlighted row would stay coloured.
        mSearchTypeAdapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSearchTypeAdapter.getSelectedPosition();
    }

    public String getSelectedItem() {
        // Throws IndexOutOfBoundsException if the stored position is past the end of the array.
        return mSearchTypeAdapter.getSelectedItem();
    }

    public ListView getListView() {
        return mListView;
    }

    public ListAdapter getAdapter() {
        return mListView.getAdapter();
    }

    public void showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
}
