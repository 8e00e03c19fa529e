/*
 * Submits a comment on a student and reports the outcome to the view. The token, user id and
 * comment text go unchanged to TabMeRequestManagement.commentStudent. On success only the message
 * carried by the ResultCodeBean is forwarded, not its code. On failure the error message is
 * forwarded and the numeric code is dropped.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.me.mode.TabMeRequestManagement;
import com.norvino.xcbteacher.mvp.me.view.IEvaluationActivityView;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class EvaluationActivityPresenterImpl implements IEvaluationActivityPresenter {
    private IEvaluationActivityView mDelegateView;

    public EvaluationActivityPresenterImpl(IEvaluationActivityView delegateView) {
        this.mDelegateView = delegateView;
    }

    @Override
    public void sendSubmitComment(Context context, String token, String userId, String commentInfo) {

        TabMeRequestManagement.getInstance().commentStudent(context, token, userId, commentInfo, new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean bean) {
                // Assumes a non-null bean, because getMsg is called on it directly.
                mDelegateView.evaluationSuccess(bean.getMsg());
            }

            @Override
            public void onErrorHappened(int code, String msg) {
                mDelegateView.evaluationFailure(msg);
            }
        });


    }
}
