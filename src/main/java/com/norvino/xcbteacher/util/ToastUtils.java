/*
 * Shows AHDownToast messages. Every overload returns quietly on a null context, and the overloads
 * with a flag pass isSuccess to setBlue.
 */
package com.norvino.xcbteacher.util;

import android.content.Context;

import com.norvino.xcbteacher.common.view.AHDownToast;

/**
 * 提示信息，成功为蓝色，失败为红色
 */
public final class ToastUtils {

    /**
     * The private constructor keeps the class to static use only.
     */
    private ToastUtils() {
    }

    public static void showMessage(Context ctx, String msg) {
        if (ctx == null) {
            return;
        }
        new AHDownToast(ctx, msg).show();
    }

    public static void showMessage(Context ctx, String msg, boolean isSuccess) {
        if (ctx == null) {
            return;
        }
        AHDownToast toast = new AHDownToast(ctx, msg);
        toast.setBlue(isSuccess);
        toast.show();
    }

    public static void showMessage(Context ctx, int resId, boolean isSuccess) {
        if (ctx == null) {
            return;
        }
        // Resolves the string resource, then reuses the text overload.
        showMessage(ctx, ctx.getString(resId), isSuccess);
    }
}
