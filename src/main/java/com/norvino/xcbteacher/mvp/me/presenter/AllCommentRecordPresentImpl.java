/*
 * Requests a user's full comment record through the shared TabMeRequestManagement instance and
 * passes the result to the view it was built with. A CoachRecordBeanList that arrives on success
 * goes to showRecordList. On failure only the message reaches showErrorMsg.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.me.mode.TabMeRequestManagement;
import com.norvino.xcbteacher.mvp.me.mode.bean.CoachRecordBeanList;
import com.norvino.xcbteacher.mvp.me.view.IAllCommentRecordView;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class AllCommentRecordPresentImpl implements IAllCommentRecordPresent {
    /**
     * Receives both callbacks. It is set once in the constructor and never replaced.
     */
    private IAllCommentRecordView mDelegateView;

    public AllCommentRecordPresentImpl(IAllCommentRecordView delegateView) {
        this.mDelegateView = delegateView;
    }

    @Override
    public void allCommentRecord(Context context, String userId) {
        TabMeRequestManagement.getInstance().allCommentData(context, userId, new UIDataListener<CoachRecordBeanList>() {
            @Override
            public void onDataChanged(CoachRecordBeanList bean) {
                mDelegateView.showRecordList(bean);
            }

            @Override
            public void onErrorHappened(int code, String msg) {
                mDelegateView.showErrorMsg(msg);
            }
        });
    }
}
