/*
 * Wraps android.util.Log so that debug and error lines are written only when
 * SystemParams.DEVELOPER_MODE or Utility.isDebug() is true. The one-argument overloads use the
 * fixed tag.
 */
package com.norvino.xcbteacher.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.norvino.xcbteacher.Utility;
import com.norvino.xcbteacher.common.SystemParams;

/**
 * 日志输出，只在调试包里打印
 */
public class LogUtil {

    private static final String TAG = "xcbteacher";

    private static boolean isLog() {
        return SystemParams.DEVELOPER_MODE || Utility.isDebug();
    }

    public static void d(String tag, String msg) {
        if (isLog()) {
            // String.valueOf turns a null msg into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isLog()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Unlike the log methods, toast always shows, whatever the debug flags.
     */
    public static void toast(String msg, Context ctx) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
