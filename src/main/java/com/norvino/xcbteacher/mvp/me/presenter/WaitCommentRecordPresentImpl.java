/*
 * Requests the records still awaiting comment for a user id through
 * TabMeRequestManagement.waitCommentData and delivers them to the view. It has the same shape as
 * the all-comment presenter: the CoachRecordBeanList reaches showRecordList, and on failure only
 * the message reaches showErrorMsg.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.me.mode.TabMeRequestManagement;
import com.norvino.xcbteacher.mvp.me.mode.bean.CoachRecordBeanList;
import com.norvino.xcbteacher.mvp.me.view.IWaitCommentRecordView;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class WaitCommentRecordPresentImpl implements IWaitCommentRecordPresent {
    /**
     * Sole receiver of both callbacks, assigned in the constructor.
     */
    private IWaitCommentRecordView mDelegateView;

    public WaitCommentRecordPresentImpl(IWaitCommentRecordView delegateView) {
        this.mDelegateView = delegateView;
    }

    @Override
    public void waitCommentData(Context context, String userId) {
        /**
         * 待点评数据申请
         */
        TabMeRequestManagement.getInstance().waitCommentData(context, userId, new UIDataListener<CoachRecordBeanList>() {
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
