package com.norvino.xcbteacher.common;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

/**
 * GexinServiceimpl 推送注册的结果：1 成功（记下本次版本），2 失败（网络恢复时重发）
 */
class PushRegisterListener implements UIDataListener<ResultCodeBean> {

    private final GexinServiceimpl service;

    PushRegisterListener(GexinServiceimpl service) {
        this.service = service;
    }

    @Override
    public void onDataChanged(ResultCodeBean data) {
        service.saveAppVersion();
        Storage.writeRegistUserStatus(1);
    }

    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        Storage.writeRegistUserStatus(2);
    }
}
