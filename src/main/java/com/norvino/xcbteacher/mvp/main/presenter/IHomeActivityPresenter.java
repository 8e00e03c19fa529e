/*
 * Contract the splash view uses to request the opening ad and, when that fails, read the last
 * cached ad response.
 */
package com.norvino.xcbteacher.mvp.main.presenter;

import android.content.Context;

import com.norvino.xcbteacher.common.bean.AdsVersionBean;

public interface IHomeActivityPresenter {
    void getAdsData(Context context,String adType);
    String getAdsUrl();
    AdsVersionBean getCachedAdVersionBean(Context context);
}
