/*
 * Android service that links the push SDK to the app's server. It starts the SDK, registers or
 * unregisters the device for the logged-in user, and turns incoming push payloads into broadcasts
 * and system notifications. Each start intent may carry a payload extra, which is parsed and
 * broadcast, and shown as a notification when the app is not in the foreground. It may also carry
 * a clientid extra, which is saved to Storage and triggers registration when the installed version
 * differs from the last registered one. Register and unregister results are stored as status 1 or
 * 2, and a connectivity receiver retries any request whose status is 2 once the network returns.
 */
package com.norvino.xcbteacher.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.mvp.main.view.HomeActivity;
import com.norvino.xcbteacher.mvp.main.view.LoginActivity;
import com.norvino.xcbteacher.ui.DataRequest.PushRegisterRequest;
import com.norvino.xcbteacher.ui.DataRequest.PushUnRegisterRequest;
import com.norvino.xcbteacher.ui.bean.NoticePageBean;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.NetUtil;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GexinServiceimpl extends Service implements IGexinService {
    /**
     * Extra key for the push type, used both in the payload broadcast and in the notification's
     * tap intent.
     */
    public static final String BUSINESS_TYPE = "pageType";
    private Context serviceContext; //上下文
    /**
     * Created on first use and reused for later register calls.
     */
    PushRegisterRequest registerRequest = null;
    private PushUnRegisterRequest unregisterRequest; //注册、反注册的request
    private GexinServiceimpl.MyBind binder = new GexinServiceimpl.MyBind(this);
    /**
     * Latest start id, handed to stopSelf by stopService(Intent).
     */
    private int lastStartId;
    /**
     * Filled by getVersionName; an empty value makes the next call look the package up again.
     */
    private String cachedVersion;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while the service
     * exists.
     */
    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);


    /**
     * Builds an auto-cancelling notification with the push icon that opens the given intent when
     * tapped. With useDefaultIcon true, vibration, a green light and default flags are added; the
     * icon is the same either way.
     */
    private Notification buildNotification(Context context, String title, String description, PendingIntent intent, long when, boolean useDefaultIcon) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(description);
        builder.setTicker(description);
        // Use our own icon
        builder.setSmallIcon(R.drawable.push_icon);
        builder.setAutoCancel(true);
        builder.setWhen(when);
        builder.setContentIntent(intent);
        Notification notify = builder.build();
        if (useDefaultIcon) {
            // Alternates wait and vibrate times in milliseconds: wait 200, vibrate 500, twice.
            notify.vibrate = new long[]{200L, 500L, 200L, 500L};   //震动间隔
            notify.flags |= Notification.FLAG_SHOW_LIGHTS;
            notify.ledARGB = Color.GREEN;
            notify.defaults = 3;
        }
        return notify;
    }

    /**
     * Looks the version name up by a fixed package name and caches it. A lookup failure caches an
     * empty string, which counts as uncached, so the next call tries again.
     */
    private String getVersionName(Context context) {
        if (!TextUtils.isEmpty(this.cachedVersion)) {
            return this.cachedVersion;
        } else {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.norvino.xcbteacher", PackageManager.GET_CONFIGURATIONS);
                this.cachedVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                this.cachedVersion = "";
            }

            return this.cachedVersion;
        }
    }

    /**
     * Each handled type has a fixed notification id, so a new push replaces the shown one of the
     * same type, while types 1, 4, 5 and 9 can be shown side by side. Any other type is dropped.
     */
    private void showNotification(int businessType, Notification notify) {
        NotificationManager mNotificationManager = (NotificationManager) serviceContext.getSystemService(Context.NOTIFICATION_SERVICE);
        switch (businessType) {
            case 1:
                mNotificationManager.notify(101, notify);
                break;
            case 4:
                mNotificationManager.notify(400, notify);
                break;
            case 5:
                mNotificationManager.notify(500, notify);
                break;
            case 9:
                mNotificationManager.notify(900, notify);
                break;
        }
    }

    /**
     * 根据不同的push类型显示不同的消息提示
     */
    private void showPushNotice(NoticePageBean noticePageBean) {
        int businessType = noticePageBean.getType();

        String message = noticePageBean.getContent();
        String title = noticePageBean.getTitle();
        NotificationManager mNotificationManager = (NotificationManager) serviceContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle bundle;
        Intent myIntent = null;
        PendingIntent pendingIntent;
        long when = System.currentTimeMillis();

        // Picks the screen a tap opens from the app state. Foreground gets none, so nothing is
        // shown. Background opens MainActivity for a logged-in user (id > 0) and LoginActivity
        // otherwise. Close opens HomeActivity.
        switch (AppConstants.appStatus) {
            case AppConstants.APPSTATE_FOREGROUND:  // 在前台

                break;
            case AppConstants.APPSTATE_BACKGROUND:
                if (Storage.getLoginUserid() > 0) {
                    myIntent = new Intent(serviceContext, MainActivity.class);
                    break;
                } else {
                    myIntent = new Intent(serviceContext, LoginActivity.class);
                    break;
                }
            case AppConstants.APPSTATE_CLOSE:  // 在首页
                myIntent = new Intent(serviceContext, HomeActivity.class);
                break;
            default:
                break;
        }

        if (myIntent != null) {
            // Clears activities above an existing instance of the target, so a tap does not stack
            // another copy.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 跳转到对应的页面
            bundle = new Bundle();
            bundle.putInt(BUSINESS_TYPE, businessType);
            myIntent.putExtras(bundle);
            // The business type is the request code, so each type keeps its own PendingIntent and
            // tapping a shown notification delivers that notification's type.
            pendingIntent = PendingIntent.getActivity(serviceContext, businessType, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);  //设置了击消息后进入的页面
            showNotification(businessType, buildNotification(serviceContext, title, message, pendingIntent, when, true));  //创建Notification
        }
    }

    /**
     * 校验上次注册的version与本次version 是否一致
     */
    private boolean isVersionChanged() {
        // Compares the version saved at the last successful registration with the installed one.
        // After an unregister clears it to "", any non-empty installed version counts as changed.
        String lastVersionName = Storage.getAppVersion();
        LogUtil.d("GexinServiceimpl", "version:" + lastVersionName);
        return !lastVersionName.equals(this.getVersionName(this));
    }

    /**
     * Called by PushRegisterListener on success, so isVersionChanged stays false until the
     * installed version changes.
     */
    final void saveAppVersion() {
        LogUtil.d("GexinServiceimpl", "setUserApp:" + this.getVersionName(this));
        Storage.writeAppVersion(this.getVersionName(this));
    }

    /**
     * The result goes to PushRegisterListener, whose status 1 or 2 is what NetworkChangeReceiver
     * checks before retrying.
     */
    private void registerPush() {
        if (this.registerRequest == null) {
            this.registerRequest = new PushRegisterRequest(this);
        }

        registerRequest.setUiDataListener(new PushRegisterListener(this));

        List<BasicNameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        params.add(new BasicNameValuePair("clientid", Storage.getKeyClientId()));
        params.add(new BasicNameValuePair("channel", "igetui"));
        // The empty-string concatenation turns the corp code into text for the query.
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode() + ""));
        registerRequest.sendGETRequest(SystemParams.PUSH_REGISTER, params);
    }

    /**
     * Same pattern as registerPush, but the request carries no corp code. PushUnRegisterListener
     * records the outcome.
     */
    private void unregisterPush() {
        if (this.unregisterRequest == null) {
            this.unregisterRequest = new PushUnRegisterRequest(this);
        }

        unregisterRequest.setUiDataListener(new PushUnRegisterListener(this));

        List<BasicNameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        params.add(new BasicNameValuePair("clientid", Storage.getKeyClientId()));
        params.add(new BasicNameValuePair("channel", "igetui"));
        unregisterRequest.sendGETRequest(SystemParams.PUSH_UNREGISTER, params);
    }


    /**
     * Uses serviceContext, which is set in onCreate, so this must run after the service is
     * created.
     */
    @Override
    public void initService() {
        PushManager.getInstance().initialize(this.serviceContext);
    }

    @Override
    public void registDevice() {

    }

    /**
     * Called after login and by the connectivity retry; each call sends a new register request.
     */
    @Override
    public void regitstDeviceByUser() {
        this.registerPush();
    }

    /**
     * On success the saved version is cleared, so the next clientid for a logged-in user registers
     * again.
     */
    @Override
    public void logout() {
        this.unregisterPush();
    }

    @Override
    public void stopService() {

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Bound clients receive MyBind and can call this service's methods directly.
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notifications and broadcasts below all use serviceContext, so it is set before anything
        // else runs.
        this.serviceContext = this;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity changes drive the retry of failed register or unregister requests.
        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int reserved, int startId) {
        // Kept so stopService(Intent) can stop this service by its latest start.
        this.lastStartId = startId;
        // If parsing fails part way, the bean keeps only the fields set before the failure and
        // still goes on to the foreground check.
        NoticePageBean pushBean = new NoticePageBean();
        if (intent != null) {
            String extraJson = intent.getStringExtra("payload");
            int businessType = -1;
            if (extraJson != null) {
                LogUtil.d("GexinServiceimpl", "data:" + extraJson);

                JSONObject jdata = null;
                try {
                    // e.g. payload {"content":"c","title":"t","type":4} is broadcast with type 4.
                    // When the app is in the background it is also shown under notification id
                    // 400.
                    jdata = new JSONObject(extraJson);
                    pushBean.setContent(jdata.getString("content"));
                    pushBean.setTitle(jdata.getString("title"));
                    pushBean.setType(jdata.getInt("type"));
                    businessType = pushBean.getType();

                    Intent notifyIntent = new Intent("com.norvino.xcbteacher.msg.plyload.action");
                    notifyIntent.putExtra(BUSINESS_TYPE, businessType);
                    serviceContext.sendBroadcast(notifyIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 判断程序在前台或处在后台
                if (AppContext.getInstance().isRunningForeground()) {
                    // 程序在前台
                    AppConstants.appStatus = AppConstants.APPSTATE_FOREGROUND;
                } else {
                    // 程序在后台
                    if (AppConstants.appStatus != AppConstants.APPSTATE_CLOSE) {
                        // 不在后台的首页
                        AppConstants.appStatus = AppConstants.APPSTATE_BACKGROUND;
                    }
                    // appStatus is BACKGROUND or CLOSE by this point, so showPushNotice finds a
                    // screen for the tap.
                    if (pushBean != null) {
                        showPushNotice(pushBean);
                    }
                }
            }
            // A clientid extra is handled whether or not a payload came with it.
            String clientId = intent.getStringExtra("clientid");
            if (!TextUtils.isEmpty(clientId)) {
                // Saves the id when none is stored or the stored one differs; an identical id is
                // left alone.
                boolean isClientId = TextUtils.isEmpty(Storage.getKeyClientId());
                if (isClientId) {
                    Storage.setKeyClientId(clientId);
                } else if (!isClientId && !Storage.getKeyClientId().equals(clientId)) {
                    Storage.setKeyClientId(clientId);   //设置用户的ClientId
                }
                // Registers only a logged-in user whose installed version differs from the last
                // registered one; e.g. saved "1.0", installed "1.1", user id 5 sends a register
                // request.
                boolean isChanged = this.isVersionChanged();
                if (isChanged && Storage.getLoginUserid() > 0) {   //如果是新版并且已登录的就可以提交通信参数
                    this.regitstDeviceByUser();
                }
            }
        }
        // The superclass result tells the system how to restart this service if it is killed.
        return super.onStartCommand(intent, 1, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        // stopSelf with this id has no effect if a newer start request arrived after it.
        this.stopSelf(this.lastStartId);
        return super.stopService(name);
    }

    /**
     * Returned from onBind so clients in the same process can reach the service instance.
     */
    public class MyBind extends Binder {
        final GexinServiceimpl service;

        public MyBind(GexinServiceimpl service) {
            this.service = service;
        }

        public GexinServiceimpl getService() {
            LogUtil.d("GexinServiceimpl", "getService()");
            return this.service;
        }
    }

    /**
     * 网络恢复时重发上次失败的推送注册、反注册
     */
    static class NetworkChangeReceiver extends BroadcastReceiver {
        final GexinServiceimpl service;

        NetworkChangeReceiver(GexinServiceimpl service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when a network is connected, and only on requests whose last result was a
            // failure (status 2). Both retries can run on the same event.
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

    /**
     * 推送注册结果：成功记下本次版本，状态 1；失败状态 2，网络恢复时重发
     */
    static class PushRegisterListener implements UIDataListener<ResultCodeBean> {
        final GexinServiceimpl service;

        PushRegisterListener(GexinServiceimpl service) {
            this.service = service;
        }

        @Override
        public void onDataChanged(ResultCodeBean data) {
            // Saving the version keeps later clientid intents from registering again until the app
            // is updated.
            service.saveAppVersion();
            Storage.writeRegistUserStatus(1);
        }

        @Override
        public void onErrorHappened(int errorCode, String errorMessage) {
            Storage.writeRegistUserStatus(2);
        }
    }

    /**
     * 推送反注册结果：成功清掉记下的版本，状态 1；失败状态 2，网络恢复时重发
     */
    static class PushUnRegisterListener implements UIDataListener<ResultCodeBean> {

        PushUnRegisterListener(GexinServiceimpl service) {
        }

        @Override
        public void onDataChanged(ResultCodeBean data) {
            Storage.writeUnregistStatus(1);
            // Clearing the saved version makes isVersionChanged true for the next logged-in
            // clientid, so the device is registered again.
            Storage.writeAppVersion("");
        }

        @Override
        public void onErrorHappened(int errorCode, String errorMessage) {
            // Status 2 makes NetworkChangeReceiver call logout again when connectivity returns.
            Storage.writeUnregistStatus(2);
        }
    }
}
