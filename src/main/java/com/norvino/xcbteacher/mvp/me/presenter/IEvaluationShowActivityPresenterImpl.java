/*
 * Fetches the comment stored for one lesson id via TabMeRequestManagement.commentedDataByLessionId
 * and passes the outcome to the view. On success the CommentContentBean reaches
 * commentedDataSuccess as received. On failure only the message goes to commentedDataFailure, and
 * the code argument is ignored.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.me.mode.TabMeRequestManagement;
import com.norvino.xcbteacher.mvp.me.mode.bean.CommentContentBean;
import com.norvino.xcbteacher.mvp.me.view.IEvaluationShowActivityView;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class IEvaluationShowActivityPresenterImpl implements IEvaluationShowActivityPresenter {
    /**
     * Set once by the constructor and used by both callbacks, so it must be non-null before
     * commentedData runs.
     */
    private IEvaluationShowActivityView mDelegateView;

    public IEvaluationShowActivityPresenterImpl(IEvaluationShowActivityView delegateView) {
        this.mDelegateView = delegateView;
    }

    @Override
    public void commentedData(Context context, String lessonId) {
        TabMeRequestManagement.getInstance().commentedDataByLessionId(context, lessonId, new UIDataListener<CommentContentBean>() {
            @Override
            public void onDataChanged(CommentContentBean bean) {
                mDelegateView.commentedDataSuccess(bean);

            }

            @Override
            public void onErrorHappened(int code, String msg) {
                mDelegateView.commentedDataFailure(msg);
            }
        });
    }
}
