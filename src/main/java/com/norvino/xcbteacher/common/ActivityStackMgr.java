/*
 * Lazily created singleton holding activities in push order, so the last one pushed is finished
 * first when popAllActivity empties the stack.
 */
package com.norvino.xcbteacher.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 统一管理打开的Activity
 */
public class ActivityStackMgr {

    private static ActivityStackMgr mInstance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized ActivityStackMgr getActivityStackMgr() {
        if (mInstance == null) {
            mInstance = new ActivityStackMgr();
        }
        return mInstance;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * 出栈，不结束Activity
     */
    public void popNofinishActivity(Activity activity) {
        // Stack.remove drops only the first equal entry, so an activity pushed twice stays in
        // once.
        activityStack.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            // Activities already finishing are skipped, but every entry is still removed.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
