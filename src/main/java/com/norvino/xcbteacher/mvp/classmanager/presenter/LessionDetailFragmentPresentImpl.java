/*
 * Drives the lesson-detail screen by sending three kinds of request through the
 * LessionRequestManangement singleton: reopen a closed lesson, fetch one day's booking info, and
 * close a lesson with a reason. Each request gets its own listener, which forwards the outcome to
 * the matching success or failure method of the view. The row View and its position are captured
 * in the listeners and handed back unchanged, so the view can update the exact list row that
 * started the action.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;
import android.view.View;

import com.norvino.xcbteacher.mvp.classmanager.model.LessionRequestManangement;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.BookInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.view.ILessionDetailFragmentView;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class LessionDetailFragmentPresentImpl implements ILessionDetailFragmentPresent
{
    private ILessionDetailFragmentView mDelegateView;

    public LessionDetailFragmentPresentImpl( ILessionDetailFragmentView delegateView )
    {
        mDelegateView = delegateView;
    }


    @Override
    public void openClosedLession( Context context, final String lessionId, final View item, final int position )
    {
        // Only the server's message from ResultCodeBean is passed to the view along with the row,
        // not the whole bean.
        LessionRequestManangement.getInstance().openClosedLession( context, lessionId,
                new UIDataListener<ResultCodeBean>()
                {
                    @Override
                    public void onDataChanged( ResultCodeBean resultCodeBean )
                    {
                        mDelegateView.openClosedLessionSuccess(item, position, resultCodeBean.getMsg());
                    }

                    @Override
                    public void onErrorHappened( int errorCode, String errorMsg )
                    {
                        mDelegateView.openClosedLessionFailure(errorMsg);
                    }
                } );
    }

    @Override
    public void lessionDetailData( Context context, String dateStr )
    {
        // The day string is forwarded as given, with a fixed 1 as the third argument. On failure
        // the view receives no code or message.
        LessionRequestManangement.getInstance().bookInfoforDay( context, dateStr, 1,
                new UIDataListener<BookInfoBean>()
                {
                    @Override
                    public void onDataChanged( BookInfoBean resultBean )
                    {
                        mDelegateView.lessionDetailData(resultBean);
                    }

                    @Override
                    public void onErrorHappened( int errorCode, String errorMsg )
                    {

                        mDelegateView.lessionDetailDataFailure();
                    }
                } );
    }


    @Override
    public void closeLession( Context context, String lessionId, final String cancelReason, final View item, final int position )
    {
        // The fixed "0" is forwarded unchanged. cancelReason is final so the error callback can
        // return it to the view together with the code and message.
        LessionRequestManangement.getInstance().closeLessions( context, lessionId, cancelReason, "0",
                new UIDataListener<ResultCodeBean>()
                {
                    @Override
                    public void onDataChanged( ResultCodeBean bean )
                    {
                        mDelegateView.closeLessionSuccess(item, position, bean.getMsg());
                    }

                    @Override
                    public void onErrorHappened( int errorCode, String errorMsg )
                    {
                        mDelegateView.closeLessionFailure( errorCode, errorMsg, cancelReason);
                    }

                } );
    }
}
