package com.umeng.socialize.utils;

import android.app.Dialog;

/**
 * Stand-in for UMeng share 6.x (not served by any registry): shows or closes a progress dialog,
 * ignoring a null dialog and one whose window is gone.
 */
public class SocializeUtils {

    public static void safeShowDialog(Dialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (RuntimeException e) {
            // the window of the dialog's activity is already gone
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // the window of the dialog's activity is already gone
        }
    }
}
