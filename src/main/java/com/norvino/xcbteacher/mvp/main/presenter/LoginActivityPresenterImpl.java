/*
 * Login presenter that hands the version check to UpdateManager and sends credentials through
 * MainRequestManagement. It turns the asynchronous result into onLoginSuccess or onLoginFailure
 * calls on the view given to the constructor.
 */
package com.norvino.xcbteacher.mvp.main.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.main.model.MainRequestManagement;
import com.norvino.xcbteacher.mvp.main.view.ILoginActivityView;
import com.norvino.xcbteacher.ui.bean.OwnerEntity;
import com.norvino.xcbteacher.util.UpdateManager;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class LoginActivityPresenterImpl implements ILoginActivityPresenter {
    /**
     * Held for the presenter's lifetime; it receives every result of onLogin.
     */
    private ILoginActivityView mDelegateView;

    public LoginActivityPresenterImpl(ILoginActivityView view) {
        this.mDelegateView = view;
    }

    @Override
    public void checkVersion(Context context) {
        new UpdateManager(context).checkUpdate();
    }

    @Override
    public void onLogin(Context context, String account, String pwd) {
        MainRequestManagement.getInstance().login(context, account, pwd, new UIDataListener<OwnerEntity>() {

            @Override
            public void onDataChanged(OwnerEntity tData) {
                mDelegateView.onLoginSuccess(tData);
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // Only the error message reaches the view; the numeric error code is not passed
                // on.
                mDelegateView.onLoginFailure(errorMessage);
            }
        });
    }
}
