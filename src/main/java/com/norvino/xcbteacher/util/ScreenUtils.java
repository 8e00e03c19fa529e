/*
 * Converts dp to pixels using the display density and saves the screen size in Storage.
 */
package com.norvino.xcbteacher.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.norvino.xcbteacher.common.Storage;

public class ScreenUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 1.5 is
        // 15.0, giving 15, and 3 dp at 1.5 is 4.5, giving 5.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    /**
     * 保存屏幕宽高
     */
    public static void setScreenValue(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Storage keeps the pixel width and height for later reads.
        Storage.setScreenWidth(dm.widthPixels);
        Storage.setScreenHeight(dm.heightPixels);
    }
}
