/*
 * Presenter for the splash screen that requests the opening ad and relays the result to the view
 * through its success and failure callbacks. The value returned by the request manager is kept in
 * adsUrl and later serves as the key for reading a stored ad response, so getCachedAdVersionBean
 * only has a key after getAdsData has run.
 */
package com.norvino.xcbteacher.mvp.main.presenter;

import android.content.Context;

import com.norvino.xcbteacher.DataBase.HttpCacheManager;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.bean.AdsVersionBean;
import com.norvino.xcbteacher.common.datasource.AdsVersionRequest;
import com.norvino.xcbteacher.mvp.main.view.IHomeActivityView;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class HomeActivityPresenterImpl implements IHomeActivityPresenter {
    private IHomeActivityView mDelegateView;
    /**
     * Return value of sendGetOpenAdsRequest; null until getAdsData is called, then used as the
     * HttpCacheManager key.
     */
    private String adsUrl;
    public HomeActivityPresenterImpl(IHomeActivityView view) {
        this.mDelegateView = view;
    }

    @Override
    public String getAdsUrl() {
        return adsUrl;
    }

    /**
     * 获取开屏广告数据
     */
    @Override
    public void getAdsData(Context context,String adsType) {
        adsUrl = CommonRequestManagement.getInstance().sendGetOpenAdsRequest(context, new UIDataListener<AdsVersionBean>() {
            @Override
            public void onDataChanged(AdsVersionBean adsVersionBean) {
                mDelegateView.onAdsDataSuccess(adsVersionBean);
            }

            @Override
            public void onErrorHappened(int code, String errorMsg) {
                mDelegateView.onAdsDataFailure(errorMsg);
            }
        }, "startpage");
    }

    @Override
    public AdsVersionBean getCachedAdVersionBean(Context context) {
        AdsVersionRequest mRequest = new AdsVersionRequest(context);
        // The raw cached response stored under adsUrl is handed to AdsVersionRequest, which turns
        // it into a bean.
        AdsVersionBean mVersionBean = mRequest.getCacheAdsBean(HttpCacheManager.getInstance().readCache(adsUrl));
        return mVersionBean;
    }
}
