/*
 * Checks a code read from a scan, using the same verifyClassCheckCode request as the typed-code
 * presenter. It forwards the VerifyQrCodeBean to onReceiveData, or the error code and message to
 * onFailure, on the scan-result view.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.classmanager.model.LessionRequestManangement;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.VerifyQrCodeBean;
import com.norvino.xcbteacher.mvp.classmanager.view.IScanResultActivityView;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class ScanResultPresentImpl implements IScanResultPresenter
{
    private IScanResultActivityView  mDelegateView;
    public ScanResultPresentImpl( IScanResultActivityView view )
    {
        mDelegateView = view;
    }

    @Override
    public void onScanCodeForVerified( Context context, String scanCode )
    {
        // Each call builds a fresh listener, so overlapping scans each report back to the view on
        // their own.
        LessionRequestManangement.getInstance().verifyClassCheckCode( context, scanCode, new UIDataListener<VerifyQrCodeBean>()
        {
            @Override
            public void onDataChanged( VerifyQrCodeBean bean )
            {
                mDelegateView.onReceiveData( bean );
            }

            @Override
            public void onErrorHappened( int errorCode, String errorMsg )
            {
                mDelegateView.onFailure( errorCode, errorMsg );
            }
        } );
    }
}
