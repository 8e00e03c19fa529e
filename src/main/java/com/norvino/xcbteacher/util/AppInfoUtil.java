/*
 * Reads the app's version from the package manager and caches the version name in a static field
 * shared by the static methods. setUseApp fills that field from storage or the package manager and
 * saves a freshly queried name, and isFirstUseApp compares the stored name with the installed one.
 * isforegroud checks whether the top running task is this app and records the answer in
 * AppConstants.appStatus.
 */
package com.norvino.xcbteacher.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.common.AppConstants;
import com.norvino.xcbteacher.common.Storage;

public class AppInfoUtil {

	private static final String TAG = AppInfoUtil.class.getName();
	private static final String PACKAGE_NAME = "com.norvino.xcbteacher";
	// 应用程序的版本号
	private static String currentVersionName;

	/**
	 * 当前应用程序的版本号
	 * 
	 * @return
	 */
	public static String getVersionName() {
		// Queries on every call and overwrites the cache, leaving "" when the package lookup
		// fails.
		try {
			PackageInfo manager = AppContext.getInstance().getPackageManager()
					.getPackageInfo(PACKAGE_NAME, PackageManager.GET_CONFIGURATIONS);
			currentVersionName = manager.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			currentVersionName = "";
		}
		return currentVersionName;
	}

	/**
	 * Returns 0 when the package cannot be found.
	 */
	public int getVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo pi = AppContext.getInstance()
					.getPackageManager()
					.getPackageInfo(PACKAGE_NAME,
							PackageManager.GET_CONFIGURATIONS);
			versionCode = pi.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 如果内存中没有版本号，则从存储中读取；存储中也没有时，取当前版本号并写入存储
	 */
	public static void setUseApp() {
		boolean isNeedSave = false;
		// A name already in storage is kept without rewriting it; only a freshly queried name is
		// saved.
		if (TextUtils.isEmpty(currentVersionName)) {
			isNeedSave = true;
			currentVersionName = Storage.getAppVersion();
			if (TextUtils.isEmpty(currentVersionName)) {
				currentVersionName = getVersionName();
			} else {
				isNeedSave = false;
			}

		}
		if (isNeedSave) {
			Storage.writeAppVersion(currentVersionName);
		}
	}

	/**
	 * 判断app是否用新的或者更新过
	 * 
	 * @return
	 */
	public static boolean isFirstUseApp() {
		String storedVersionName = Storage.getAppVersion();
		String newerVersionName = getVersionName();

		if (storedVersionName.equals(newerVersionName)) {
			return false;
		}
		return true;
	}

	/**
	 * 判断当前当前应用程序处于前台还是后台
	 */
	public static boolean isRunningForeground() {
		// Only the single most recent task is read, and the package of its top activity is
		// compared with the app's own.
		String packageName = ((ActivityManager.RunningTaskInfo) ((ActivityManager) AppContext
				.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0)).topActivity
				.getPackageName();
		if (!TextUtils.isEmpty(packageName)
				&& packageName
						.equals(AppContext.getInstance()
								.getApplicationContext().getPackageName())) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isforegroud(){
		boolean isforegroud=isRunningForeground();
		if(isforegroud){
			AppConstants.appStatus = AppConstants.APPSTATE_FOREGROUND;
		}else{
			// A closed state is not downgraded to background; only a foreground result replaces
			// it.
			if(AppConstants.appStatus != AppConstants.APPSTATE_CLOSE){
				AppConstants.appStatus = AppConstants.APPSTATE_BACKGROUND;
			}
		}
		return isforegroud;
	}
}
