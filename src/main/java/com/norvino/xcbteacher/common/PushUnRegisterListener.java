package com.norvino.xcbteacher.common;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

/**
 * GexinServiceimpl 推送反注册的结果：1 成功（清掉记下的版本），2 失败（网络恢复时重发）
 */
class PushUnRegisterListener implements UIDataListener<ResultCodeBean> {

    PushUnRegisterListener(GexinServiceimpl service) {
    }

    @Override
    public void onDataChanged(ResultCodeBean data) {
        Storage.writeUnregistStatus(1);
        Storage.writeAppVersion("");
    }

    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        Storage.writeUnregistStatus(2);
    }
}
