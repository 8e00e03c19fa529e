/*
 * Static helpers that convert between dp and pixels, cache the screen size, and read manifest
 * meta-data to tell release builds from debug builds. UMeng analytics is enabled only in release
 * mode.
 */
package com.norvino.xcbteacher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class Utility {
    /**
     * -1 means not yet read. The first getter call caches the display metrics value for the rest
     * of the process.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    private static String package_mode = null;

    /**
     * Convert DP to pixel
     */
    public static int dip2px(float nDp) {
        float nScale = AppContext.getContext().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: at density 1.5, 7 dp
        // gives 10.5 + 0.5 = 11 px.
        return (int) (nDp * nScale + 0.5f);
    }

    /**
     * Convert pixel to DP
     */
    public static int px2dip(float nPx) {
        float nScale = AppContext.getContext().getResources()
                .getDisplayMetrics().density;
        // Same rounding: at density 1.5, 11 px gives 7.33 + 0.5, which casts to 7 dp.
        return (int) (nPx / nScale + 0.5f);
    }

    public static int getScreenWidth() {
        if (screenWidth == -1) {
            screenWidth = AppContext.getContext().getResources()
                    .getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == -1) {
            screenHeight = AppContext.getContext().getResources()
                    .getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public static String getApplicationMetadata(String key) {
        // Stays empty only when the package lookup throws; a key missing from meta-data gives null
        // from getString.
        String value = "";
        AppContext appContext = AppContext.getInstance();
        Context context = appContext.getApplicationContext();

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(key);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String getPackage_mode() {
        // The result is cached after the first non-null read. A null result leaves the cache
        // unset, so the lookup and the log repeat on every call.
        if (package_mode == null) {
            package_mode = getApplicationMetadata("PACKAGE_MODE");
            Log.d(Utility.class.toString(), "package_mode=" + package_mode);
        }
        return package_mode;
    }

    public static boolean isRelease() {
        // Calling equals on the literal copes with a null mode. If the mode is neither value,
        // isRelease and isDebug both return false.
        return "release".equals(getPackage_mode());
    }

    public static boolean isDebug() {
        return "debug".equals(getPackage_mode());
    }

    public static boolean isEnableUMeng() {
        return isRelease();
    }
}
