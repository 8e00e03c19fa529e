/*
 * Application subclass that publishes itself through a static field in onCreate and reads the
 * server address from manifest metadata. In release builds it turns off UMeng's automatic activity
 * timing. It can also close every tracked activity and end the process.
 */
package com.norvino.xcbteacher;

import android.app.Application;
import android.content.Context;

import com.norvino.xcbteacher.common.ActivityStackMgr;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.util.AppInfoUtil;
import com.umeng.analytics.MobclickAgent;

public class AppContext extends Application {

    private static AppContext instance;

    /**
     * 服务器地址，取自 manifest 的 REMOTE_BASE_URL；SystemParams 初始化时读取
     */
    public String baseUrl;
    /**
     * 银行卡流程的来源页面
     */
    public String typeactivity = "";

    /**
     * Returns null until onCreate has run. getContext returns the same object typed as Context.
     */
    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // REMOTE_BASE_URL 是常量，读取它不会初始化 SystemParams
        baseUrl = Utility.getApplicationMetadata(SystemParams.REMOTE_BASE_URL);
        if (Utility.isRelease()) {
            // 页面统计由各 Activity 的 onPageStart/onPageEnd 完成
            MobclickAgent.openActivityDurationTrack(false);
        }
    }

    /**
     * 退出程序
     */
    public void exit() {
        // Finishes the tracked activities before killing this process.
        ActivityStackMgr.getActivityStackMgr().popAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public boolean isRunningForeground() {
        return AppInfoUtil.isRunningForeground();
    }
}
