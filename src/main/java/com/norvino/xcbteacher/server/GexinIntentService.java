/*
 * Turns push SDK callbacks into in-app events and system notifications. A message payload is
 * parsed as JSON into a NoticePageBean and broadcast inside the app. When the app is not in the
 * foreground, a notification is also posted, and tapping it opens MainActivity or HomeActivity
 * depending on AppConstants.appStatus. Client-id callbacks save the id in Storage and may register
 * the device with the server. A connectivity receiver, registered in onCreate and removed in
 * onDestroy, re-sends the register or unregister request when the network comes back and the
 * matching stored status equals 2.
 */
package com.norvino.xcbteacher.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.AppConstants;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.mvp.main.view.HomeActivity;
import com.norvino.xcbteacher.ui.bean.NoticePageBean;
import com.norvino.xcbteacher.ui.bean.discovery.NotiActivityBean;
import com.norvino.xcbteacher.util.AppInfoUtil;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GexinIntentService extends GTIntentService implements IGexinService {
    private static final String TAG = "GetuiSdkDemo";

    /**
     * Extra keys shared by the in-app broadcast and the notification's tap intent; whatever reads
     * those intents must use these same names.
     */
    public static final String BUSINESS_TYPE = "pageType";
    public static final String NOTI_BEAN = "notiBean";
    public static final String ACTIVITY_OBJ = "activityObj";
    public static final String DATA_KEY = "datakey";
    /**
     * Separator that splits the datakey of type 17 messages into id, name and url.
     */
    public static final String FLAG_ACTIVITY_SPLIT = "\u32a3";

    private static int cnt;

    /**
     * Set to the service itself in onCreate; every broadcast, notification and resource lookup
     * below goes through it.
     */
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for connectivity changes for the whole life of the service; onDestroy
        // unregisters the same receiver instance.
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid
                + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);

        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);
            Log.d(TAG, "receiver payload = " + data);

            try {
                // Malformed JSON or a missing key throws JSONException, which is only printed
                // here, so that message produces neither a broadcast nor a notification.
                processMsgData(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }

    private void processMsgData(String data) throws JSONException {
        NoticePageBean bean = getProcessData(data);
        // setPackage limits delivery of this action to receivers inside this app; the type is sent
        // both as its own extra and inside the bean.
        Intent intent = new Intent("com.norvino.xcbteacher.msg.plyload.action");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(GexinIntentService.BUSINESS_TYPE, bean.getType());
        intent.putExtra(GexinIntentService.NOTI_BEAN, bean);
        mContext.sendBroadcast(intent);

        // In the foreground the broadcast alone informs the UI; a system notification is posted
        // only when the app is not running in front.
        if (AppInfoUtil.isRunningForeground() == false && bean != null) {
            sendNotificationForBusinessPage(bean);
        }

    }

    /**
     * Each of the four keys content, title, type and datakey is required, because getString and
     * getInt throw when a key is absent. For example, {"content":"c","title":"t","type":3} fails
     * on datakey and yields no bean.
     */
    private NoticePageBean getProcessData(String data) throws JSONException {
        JSONObject jo = new JSONObject(data);
        NoticePageBean bean = new NoticePageBean();
        bean.setContent(jo.getString("content"));
        bean.setTitle(jo.getString("title"));
        bean.setType(jo.getInt("type"));
        bean.setDatakey(jo.getString("datakey"));
        return bean;
    }

    /**
     * A null or empty id is ignored. Otherwise the id is stored when none is saved or when it
     * differs from the saved one. On first use of the app the device is registered, even if the id
     * did not change.
     */
    private void setClientid(String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            boolean isEmptyClientID = TextUtils.isEmpty(Storage.getKeyClientId());

            if (isEmptyClientID) {
                Storage.setKeyClientId(clientId);
            } else if (!isEmptyClientID && !Storage.getKeyClientId().equals(clientId)) {
                Storage.setKeyClientId(clientId);
            }
            if (AppInfoUtil.isFirstUseApp()) {
                regitstDeviceByUser();
            }
        }
    }

    /**
     * Builds the tap intent from the bean, wraps it in a PendingIntent keyed by the business type,
     * and hands the notification to sendNoticeByBussinessType, which picks the notification id.
     */
    private void sendNotificationForBusinessPage(NoticePageBean bean) {
        int businessType = bean.getType();
        String title = bean.getTitle();
        String content = bean.getContent();
        String datakey = bean.getDatakey();

        long when = System.currentTimeMillis();

        Intent intent = null;
        Notification notification = null;

        NotiActivityBean activityBean = null;
        // Only type 17 with a non-empty datakey carries an activity. The key splits into parts 0,
        // 1 and 2 as id, name and url, and any further parts are ignored. A key with only two
        // parts gives arr.length 2, so no activity bean is sent.
        if (TextUtils.isEmpty(datakey) == false
                && businessType == 17) {
            String[] arr = datakey.split(FLAG_ACTIVITY_SPLIT);
            if (arr.length > 2) {
                activityBean = new NotiActivityBean();
                activityBean.setName(arr[1]);
                activityBean.setId(arr[0]);
                activityBean.setUrl(arr[2]);
            }
        }

        // Any appStatus other than these three values leaves intent null, and then nothing is
        // posted.
        switch (AppConstants.appStatus) {
        case AppConstants.APPSTATE_FOREGROUND:
        case AppConstants.APPSTATE_BACKGROUND:
            intent = new Intent(mContext, MainActivity.class);
            break;
        case AppConstants.APPSTATE_CLOSE:
            intent = new Intent(mContext, HomeActivity.class);
            break;
        }
        if (intent != null) {
            // If the target activity is already in the task, the activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle extras = new Bundle();
            // The tapped activity receives the type and raw datakey, plus the parsed activity
            // object only for a well-formed type 17 key.
            extras.putInt(BUSINESS_TYPE, businessType);
            extras.putString(DATA_KEY, datakey);
            if (activityBean != null) {
                extras.putSerializable(ACTIVITY_OBJ, activityBean);
            }

            intent.putExtras(extras);

            // Each business type has its own request code, so a newer message only replaces the
            // extras of its own type's notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, businessType, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // when is the receipt time and becomes the notification's timestamp.
            notification = getNotication(mContext, title, content, pendingIntent, when, true);

            sendNoticeByBussinessType(businessType, notification);
        }

    }

    /**
     * Maps each listed business type to a fixed notification id. Posting again with the same id
     * replaces that type's earlier notification, so each type shows at most one. A type with no
     * case here posts nothing.
     */
    private void sendNoticeByBussinessType(int businessType, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // each business type gets its own notification id (type * 10)
        switch (businessType) {
        case AppConstants.SYSTEM_MSG_ORDER_CAR:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_MSG_ORDER_CAR, notification);
            break;
        case AppConstants.SYSTEM_MSG_TEA_LEAVE:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_MSG_TEA_LEAVE, notification);
            break;
        case AppConstants.SYSTEM_MSG_JX_NOTICE:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_MSG_JX_NOTICE, notification);
            break;
        case AppConstants.SYSTEM_MSG_ARTICLE:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_ARTICLE, notification);
            break;
        case AppConstants.SYSTEM_MSG_RED_PACKAGE:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_RED_PACKAGE, notification);
            break;
        case AppConstants.SYSTEM_MSG_FINISH_TRY_DRIVE_RECOMMEND:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_FINISH_TRY_DRIVE_RECOMMEND, notification);
            break;
        case AppConstants.SYSTEM_MSG_FINISH_BUY_CAR_RECOMMEND:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_FINISH_BUY_CAR_RECOMMEND, notification);
            break;
        case AppConstants.SYSTEM_MSG_INVITE_PERSON:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_INVITE_PERSON, notification);
            break;
        case AppConstants.SYSTEM_MSG_RECEIVE_INVITED:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_RECEIVE_INVITED, notification);
            break;
        case AppConstants.SYSTEM_MSG_PERSON_FINISH_TASK:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_PERSON_FINISH_TASK, notification);
            break;
        case AppConstants.SYSTEM_MSG_APPLY_EXIT_GROUP:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_APPLY_EXIT_GROUP, notification);
            break;
        case AppConstants.SYSTEM_MSG_GROUP_PASS_OR_REFUSE:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_GROUP_PASS_OR_REFUSE, notification);
            break;
        case AppConstants.SYSTEM_MSG_DISBANDMENT_GROUP:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_DISBANDMENT_GROUP, notification);
            break;
        case AppConstants.SYSTEM_MSG_DISBANDMENT_GROUPMAN:
            notificationManager.notify(AppConstants.NOTICE_ID_SYSTEM_DISBANDMENT_GROUPMAN, notification);
            break;
        default:
            break;
        }
    }

    /**
     * The heading is always the app_name string; the message content is used for both the body
     * text and the ticker. Auto-cancel dismisses the notification when it is tapped.
     */
    @SuppressWarnings("deprecation")
    private Notification getNotication(Context context, String title, String content,
            PendingIntent pi, long when, boolean isEnableVibrator) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentText(content);
        builder.setTicker(content);
        builder.setSmallIcon(R.drawable.push);

        builder.setAutoCancel(true);
        builder.setWhen(when);
        builder.setContentIntent(pi);

        Notification notification = builder.build();

        if (isEnableVibrator) {
            // In Android's vibrate array the first value is the delay before starting, then on and
            // off times alternate: wait 200 ms, vibrate 500, pause 200, vibrate 500.
            long[] vibrator = new long[] { 200, 500, 200, 500 };
            notification.vibrate = vibrator;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.ledARGB = Color.GREEN;
            notification.defaults = Notification.DEFAULT_VIBRATE;
            // Points the sound at the raw resource push_sound inside this package, using the
            // android.resource scheme.
            notification.sound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.push_sound);
        }
        return notification;
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        // Every client-id callback passes through setClientid, which decides whether to store the
        // id and whether to register.
        setClientid(clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        cmdMessage.getAction();
    }

    @Override
    public void initService() {

    }

    @Override
    public void registDevice() {

    }

    @Override
    public void regitstDeviceByUser() {
        // Sends the server registration request, with this service as the context.
        CommonRequestManagement.getInstance().registerPushRequest(this);
    }

    @Override
    public void logout() {
        // Sends the server unregister request, with this service as the context.
        CommonRequestManagement.getInstance().unRegisterPushRequest(this);
    }

    @Override
    public void stopService() {

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LogUtil.d(TAG, "action:" + action);
            // ConnectivityManager其实是Android手机中的网络管理器
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Nothing is sent while offline. The two status checks are independent, so one
                // connectivity change can send both the register and the unregister request.
                if (NetUtil.isConnected(mContext)) {
                    if (Storage.getRegistUserStatus() == 2) {
                        regitstDeviceByUser();
                    }

                    if (Storage.getUnregistStatus() == 2) {
                        logout();
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Must match the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        this.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

}
