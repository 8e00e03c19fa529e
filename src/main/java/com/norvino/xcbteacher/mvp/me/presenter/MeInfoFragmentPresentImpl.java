/*
 * Loads me-info data via TabMeRequestManagement.meInfo, which takes only a context, and hands it
 * to the view. On success the MeInfoBean goes unchanged to showMeDataSuccess. On error only the
 * message goes to showMeDataFailuture, and the code is dropped.
 */
package com.norvino.xcbteacher.mvp.me.presenter;

import android.content.Context;

import com.norvino.xcbteacher.mvp.me.mode.TabMeRequestManagement;
import com.norvino.xcbteacher.mvp.me.mode.bean.MeInfoBean;
import com.norvino.xcbteacher.mvp.me.view.IMeInfoFragmentView;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class MeInfoFragmentPresentImpl implements IMeInfoFragmentPresent {
    private IMeInfoFragmentView mDelegateView;

    public MeInfoFragmentPresentImpl(IMeInfoFragmentView delegateView) {
        this.mDelegateView = delegateView;
    }

    @Override
    public void showDataForMe(Context context) {
        TabMeRequestManagement.getInstance().meInfo(context, new UIDataListener<MeInfoBean>() {
            @Override
            public void onDataChanged(MeInfoBean bean) {
                mDelegateView.showMeDataSuccess(bean);
            }

            @Override
            public void onErrorHappened(int code, String msg) {
                mDelegateView.showMeDataFailuture(msg);
            }
        });
    }
}
