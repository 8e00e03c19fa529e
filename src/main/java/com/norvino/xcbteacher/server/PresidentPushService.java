/*
 * onBind returns null, so binding yields no interface; the class overrides nothing else, so start
 * requests get Service's default handling.
 */
package com.norvino.xcbteacher.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的推送服务：GexinPushHelper 把它交给 PushManager.initialize，清单里以 :pushservice 进程声明。
 * 推送通道由推送 SDK 自己维护，服务本身不处理任何命令，消息经 GexinIntentService 回调。
 */
public class PresidentPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
