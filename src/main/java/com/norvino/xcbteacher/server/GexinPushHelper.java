/*
 * Lazily created singleton that connects the app to the push SDK's PushManager. It registers
 * GexinIntentService as the callback service and initializes with PresidentPushService, passing
 * the application context in both cases.
 */
package com.norvino.xcbteacher.server;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class GexinPushHelper {

    private Class userPushService = PresidentPushService.class;
    
    private static GexinPushHelper mInstance;

    /**
     * Synchronized, so concurrent first calls still create exactly one instance.
     */
    public synchronized static GexinPushHelper getInstance() {
        if (mInstance == null) {
            mInstance = new GexinPushHelper();
        }
        return mInstance;

    }
    
    public void registerPushIntentService(Context context) {
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GexinIntentService.class);
    }

    public void initPushService(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext(), userPushService);
    }
}
