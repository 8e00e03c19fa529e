/*
 * Checks a class check-in code typed by the user. It hands the code to the
 * LessionRequestManangement singleton and routes the asynchronous reply to the view: the parsed
 * VerifyQrCodeBean goes to processData, and the error code and message go to processFailure.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.classmanager.model.LessionRequestManangement;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.VerifyQrCodeBean;
import com.norvino.xcbteacher.mvp.classmanager.view.IInputVerifyCodeActivityView;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class InputVerifyCodePresenterImpl implements IInputVerifyCodePresenter
{
    private IInputVerifyCodeActivityView mDelegateView;
    public InputVerifyCodePresenterImpl( IInputVerifyCodeActivityView delegateView )
    {
        mDelegateView = delegateView;
    }

    @Override
    public void checkVerifyCode( Context context, String verifyCode )
    {
        // No state is kept between calls, so each call opens its own request with its own
        // listener.
        LessionRequestManangement.getInstance().verifyClassCheckCode( context, verifyCode, new UIDataListener<VerifyQrCodeBean>()
        {
            @Override
            public void onDataChanged( VerifyQrCodeBean bean )
            {
                mDelegateView.processData( bean );
            }

            @Override
            public void onErrorHappened( int errorCode, String errorMsg )
            {
                mDelegateView.processFailure( errorCode, errorMsg );
            }
        } );
    }
}
