/*
 * Presenter for the class management screen. Both methods fetch a day's booking info through
 * LessionRequestManangement.bookInfoforDay with the caller's day and index. They differ only in
 * the view method that takes the result: initFragmentAdapter for the first load and onRefreshData
 * for a refresh. Failures in either go to onfailture with the message only.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.classmanager.model.LessionRequestManangement;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.view.IClassManagerView;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class ClassManagementPresentImpl implements IClassManagementPresent {
    IClassManagerView mDelegateView;

    public ClassManagementPresentImpl(IClassManagerView delegateView) {
        this.mDelegateView = delegateView;
    }

    /**
     * Calling this again rebuilds the adapter through initFragmentAdapter rather than refreshing
     * it. Use onRefresh to update an existing one.
     */
    @Override
    public void bookInfoForDay(Context context, String day, final int index) {
        LessionRequestManangement.getInstance().
                bookInfoforDay(context, day, index, new UIDataListener<BookInfoBean>() {
                    @Override
                    public void onDataChanged(BookInfoBean bookInfoBean) {
                        mDelegateView.initFragmentAdapter(bookInfoBean);
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        mDelegateView.onfailture(msg);
                    }
                });
    }

    @Override
    public void onRefresh(Context context, String day, final int index) {
        LessionRequestManangement.getInstance().
                bookInfoforDay(context, day, index, new UIDataListener<BookInfoBean>() {
                    @Override
                    public void onDataChanged(BookInfoBean bookInfoBean) {
                        mDelegateView.onRefreshData(bookInfoBean);
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        // Refresh failures use the same onfailture method as the first load, so
                        // the view cannot tell them apart.
                        mDelegateView.onfailture(msg);
                    }
                });
    }
}
