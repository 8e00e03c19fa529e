package com.norvino.xcbteacher.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norvino.xcbteacher.util.NetUtil;

/**
 * GexinServiceimpl 的网络变化监听：网络恢复时重发上次失败的推送注册、反注册
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    private final GexinServiceimpl service;

    NetworkChangeReceiver(GexinServiceimpl service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && NetUtil.isConnected(context)) {
            if (Storage.getRegistUserStatus() == 2) {
                service.regitstDeviceByUser();
            }
            if (Storage.getUnregistStatus() == 2) {
                service.logout();
            }
        }
    }
}
