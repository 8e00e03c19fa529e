package com.norvino.xcbteacher.common.zoom;

import android.view.View;

/**
 * <p>
 * 檔名稱 ：SDK16.java
 * 檔描述 ：用於适配SystemVersion >= 16
 * 
 */
public class SDK16 {
	/**
	 * View.postOnAnimation exists only from API 16, so callers must check the version first.
	 */
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
