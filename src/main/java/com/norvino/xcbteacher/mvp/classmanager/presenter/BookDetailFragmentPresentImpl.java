/*
 * Presenter for the booking detail page. cancelbook asks LessionRequestManangement to cancel a
 * booking, and bookDetailData asks for one day's booking info. Each forwards success or failure to
 * the view passed to the constructor, and for failures only the message reaches the view.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.classmanager.model.LessionRequestManangement;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.view.IBookDetailFragmentView;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class BookDetailFragmentPresentImpl implements IBookDetailFragmentPresent {
    private IBookDetailFragmentView mDelegateView;

    public BookDetailFragmentPresentImpl(IBookDetailFragmentView mDelegateView) {
        this.mDelegateView = mDelegateView;
    }

    /**
     * The string named lessionTime is handed to cancelLessionByBookId unchanged. On success the
     * view receives the server's msg.
     */
    @Override
    public void cancelbook(Context context, String lessionTime) {
        LessionRequestManangement.getInstance().
                cancelLessionByBookId(context, lessionTime, new UIDataListener<ResultCodeBean>() {
                    @Override
                    public void onDataChanged(ResultCodeBean resultCodeBean) {
                        mDelegateView.cancelResultForSuccess(resultCodeBean.getMsg());
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        mDelegateView.cancelResultForFailure(msg);
                    }
                });
    }

    /**
     * Always requests index 0 from bookInfoforDay, whereas ClassManagementPresentImpl passes its
     * caller's index through.
     */
    @Override
    public void bookDetailData(Context context, String day) {
        LessionRequestManangement.getInstance().
                bookInfoforDay(context, day, 0, new UIDataListener<BookInfoBean>() {
                    @Override
                    public void onDataChanged(BookInfoBean bookInfoBean) {
                        // The bean is passed on whole. No empty-data check is made here, unlike
                        // the lesson detail presenter.
                        mDelegateView.bookDetailData(bookInfoBean);
                    }

                    @Override
                    public void onErrorHappened(int code, String msg) {
                        mDelegateView.bookDetailDataForFailure(msg);
                    }
                });
    }
}
