package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the Getui push SDK (not served by any registry). There is no push channel:
 * initialize() and registerPushIntentService() only record the context and the classes.
 * sendClientId() and sendMessage() hand a client id or a pass-through message to the registered
 * GTIntentService subclass the way the SDK does, by starting it with an Intent
 * (GTIntentService.onStartCommand reads it and calls onReceiveClientId / onReceiveMessageData).
 */
public class PushManager {
    private static PushManager instance;

    private Context context;
    private Class pushServiceClass;
    private Class intentServiceClass;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Only the application context is kept here. The Getui SDK's initialize also starts its push
     * service and connects to obtain a client id, which in this stub comes only from sendClientId.
     */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initialize(Context context, Class userPushService) {
        initialize(context);
        this.pushServiceClass = userPushService;
    }

    public void registerPushIntentService(Context context, Class userIntentService) {
        initialize(context);
        this.intentServiceClass = userIntentService;
    }

    public Class getPushServiceClass() {
        return pushServiceClass;
    }

    /** Delivers a client id to the registered intent service; false when none is registered. */
    public boolean sendClientId(String clientId) {
        return deliver(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    /** Delivers a pass-through message to the registered intent service; false when none is registered. */
    public boolean sendMessage(GTTransmitMessage message) {
        return deliver(new Intent().putExtra(GTIntentService.EXTRA_MESSAGE, message));
    }

    private boolean deliver(Intent intent) {
        if (context == null || intentServiceClass == null) {
            return false;
        }
        intent.setClass(context, intentServiceClass);
        context.startService(intent);
        return true;
    }
}
