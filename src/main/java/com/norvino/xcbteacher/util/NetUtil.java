/*
 * Reports whether the active network is connected, using either the app context or a given one.
 */
package com.norvino.xcbteacher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvino.xcbteacher.AppContext;

public class NetUtil {

    /**
     * 网络是否可用
     */
    public static boolean CheckNetState() {
        return isConnected(AppContext.getContext());
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which also counts as offline.
        return info != null && info.isConnected();
    }
}
