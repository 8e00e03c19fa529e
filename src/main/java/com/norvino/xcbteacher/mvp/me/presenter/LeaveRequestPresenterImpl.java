/*
 * Submits a leave request through TabMeRequestManagement.submitLeave and reports back to the view.
 * Its three strings are forwarded in order as token, description and time. On success both the
 * result code and the message reach submitSuccess, so the view can decide from the code. On
 * failure only the message is passed on.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.me.mode.TabMeRequestManagement;
import com.norvino.xcbteacher.mvp.me.view.ILeaveRequestView;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class LeaveRequestPresenterImpl implements ILeaveRequestPresenter {
    private ILeaveRequestView mDelegateView;

    public LeaveRequestPresenterImpl(ILeaveRequestView delegateView) {
        this.mDelegateView = delegateView;
    }

    @Override
    public void submitLeave(Context context, String token, String desc, String time) {
        TabMeRequestManagement.getInstance().submitLeave(context, token, desc, time, new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean bean) {
                mDelegateView.submitSuccess(bean.getCode(), bean.getMsg());
            }

            @Override
            public void onErrorHappened(int code, String msg) {
                mDelegateView.submitFailure(msg);

            }
        });
    }
}
