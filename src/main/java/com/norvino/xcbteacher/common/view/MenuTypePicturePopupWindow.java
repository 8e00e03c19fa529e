/*
 * Wraps a PopupWindow whose content is a ListView backed by MenuTypePictureAdapter. The
 * constructor only stores the context. Callers must call setObjects and setImgs, then initViews,
 * before any other method, since the list, adapter and popup are all null until initViews runs.
 * initViews hands the arrays to the adapter once, so later setObjects or setImgs calls do not
 * reach the list. The popup is dpToPxInt(mContext, 150) wide, wraps its height, and closes on an
 * outside touch or on Back.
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

public class MenuTypePicturePopupWindow {

    private Context mContext;

    private MenuTypePictureAdapter mSearchTypeAdapter;

    private ListView mListView;

    private PopupWindow mPopupWindow;

    private  String[] objects;
    private int[] imgs;

    public String[] getObjects() {
        return objects;
    }

    public void setObjects(String[] objects) {
        this.objects = objects;
    }

    public int[] getImgs() {
        return imgs;
    }

    public void setImgs(int[] imgs) {
        this.imgs = imgs;
    }

    public MenuTypePicturePopupWindow(Context context) {
        super();
        this.mContext = context;

    }
    public void initViews(){
        mListView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.menu_type_popupwindow, null);

        // The adapter keeps these array references, so both must already be set and imgs must
        // cover every label.
        mSearchTypeAdapter = new MenuTypePictureAdapter(mContext,getObjects(),getImgs());
        mListView.setAdapter(mSearchTypeAdapter);

        mListView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.menu_type_popup_bg));
        mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.bgcolor04)));
        mListView.setDividerHeight(1);
        mPopupWindow = new PopupWindow(mListView, ScreenUtils.dpToPxInt(mContext, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Older platform versions need a non-null background before outside touches and Back will
        // dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);//点击PopupWindow外部时让其消失
        // Focus lets the list receive the Back key handled below.
        mPopupWindow.setFocusable(true);// 这个属性是设置PopupWindow是否获取焦点
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);
        mListView.setOnKeyListener(new View.OnKeyListener() {


            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopupWindow.dismiss();
                }
                // Returning false leaves the event unconsumed, so other handlers still see it.
                return false;
            }
        });
    }

    public void setSelectedPosition(int position) {
        mSearchTypeAdapter.setSelectedPosition(position);
        // Redraws the rows so the highlight moves to the new position.
        mSearchTypeAdapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSearchTypeAdapter.getSelectedPosition();
    }

    public String getSelectedItem() {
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
