/*
 * Callbacks through which the splash presenter delivers the ad bean or an error message.
 */
package com.norvino.xcbteacher.mvp.main.view;

import com.norvino.xcbteacher.common.bean.AdsVersionBean;

public interface IHomeActivityView {
    void onAdsDataSuccess(AdsVersionBean data);
    void onAdsDataFailure(String errorMessage);
}
