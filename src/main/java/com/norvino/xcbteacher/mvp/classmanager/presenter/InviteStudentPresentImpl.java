/*
 * Invites a student to a lesson by phone number. It shows the view's loading state, asks
 * LessionRequestManangement for the invitation, and reports either the returned
 * InvitedStudentInfoListBean or the error message back to the view.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.classmanager.model.LessionRequestManangement;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.InvitedStudentInfoListBean;
import com.norvino.xcbteacher.mvp.classmanager.view.IInviteStudentView;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class InviteStudentPresentImpl implements IInviteStudentPresent
{
    private IInviteStudentView mDelegateView;

    public InviteStudentPresentImpl( IInviteStudentView view )
    {
        mDelegateView = view;
    }

    @Override
    public void inviteStudent( Context context, String lessionId, String phone )
    {
        // Loading is shown before the request is sent. The failure path passes only errorMsg to
        // the view, so errorCode is not forwarded.
        mDelegateView.showLoading();
       LessionRequestManangement.getInstance()
                .getInvitedStudent(context, lessionId, phone, new UIDataListener<InvitedStudentInfoListBean>() {
                    @Override
                    public void onDataChanged(InvitedStudentInfoListBean bean) {
                        mDelegateView.inviteStudentSuccess(bean);
                    }

                    @Override
                    public void onErrorHappened(int errorCode, String errorMsg) {
                        mDelegateView.inviteStudentFailure(errorMsg);
                    }
                });
    }
}
