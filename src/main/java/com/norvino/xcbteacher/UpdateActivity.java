/*
 * Update dialog activity from the update library that swallows the back key, so the activity never
 * receives it and stays open.
 */
package com.norvino.xcbteacher;

import android.view.KeyEvent;

import com.umeng.update.UpdateDialogActivity;

public class UpdateActivity extends UpdateDialogActivity {
    /**
     * 屏蔽回退键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
