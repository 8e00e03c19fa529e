/*
 * System helpers: reading the version code, checking first use against the locally stored version,
 * hiding the soft keyboard and handing an APK file to the installer.
 */
package com.norvino.xcbteacher.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.norvino.xcbteacher.common.Storage;

import java.io.File;

public class SysUtils {

    /**
     * 当前版本号
     */
    public static String getVersionCode() {
        return String.valueOf(new AppInfoUtil().getVersionCode());
    }

    /**
     * 本版本是否第一次打开（首次打开时 HomeActivity 保存本地版本号）
     */
    public static boolean isFirstUseApp(Context context) {
        // Compares as strings, so any difference from Storage's saved value, including no saved
        // value, counts as first use.
        return !getVersionCode().equals(Storage.getLocalVersion());
    }

    /**
     * 推送注册成功后记下当前使用的版本
     */
    public static void setRegisterUseApp(Context context) {
        AppInfoUtil.setUseApp();
    }

    public static void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 安装下载的apk
     */
    public static void installAPK(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an Activity start the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.norvino.xcbteacher.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
