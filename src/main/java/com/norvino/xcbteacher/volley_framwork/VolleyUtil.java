/*
 * Holds one lazily created Volley request queue for the whole app, shared by every class that
 * sends requests.
 */
package com.norvino.xcbteacher.volley_framwork;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Description: 全局唯一的Volley请求队列
 */
public class VolleyUtil {

    private static RequestQueue mQueue;

    public static synchronized RequestQueue getQueue(Context context) {
        if (mQueue == null) {
            // Built from the application context, so this static queue does not keep the first
            // caller's Activity alive.
            mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mQueue;
    }

    /**
     * Cancels the requests tagged with tag. A null tag (a screen that never set it) cancels nothing.
     */
    public static synchronized void cancelAllRequest(Object tag) {
        if (mQueue != null && tag != null) {
            mQueue.cancelAll(tag);
        }
    }
}
