/*
 * Returns a device id held in a static field: the telephony device id when it can be read,
 * otherwise ANDROID_ID.
 */
package com.norvino.xcbteacher.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norvino.xcbteacher.AppContext;

public class PhoneHelper {

    private static String imei;

    /**
     * 设备号，取不到时用 ANDROID_ID
     */
    public static String getIMEI() {
        // A lookup runs only while the cached value is empty, so the first non-empty result is
        // reused for the life of the process, and an empty result is looked up again on the next
        // call.
        if (TextUtils.isEmpty(imei)) {
            String deviceId = null;
            try {
                TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            } catch (Exception e) {
                LogUtil.e("PhoneHelper", e.getMessage());
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getAndroidID();
            }
            imei = deviceId;
        }
        return imei;
    }

    public static String getAndroidID() {
        String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string, so getIMEI may cache nothing and retry later.
        return androidId == null ? "" : androidId;
    }
}
