package com.umeng.update;

import android.app.Activity;

/**
 * Stand-in for the UMeng update service (not served by any registry): the base of the update
 * prompt page. Nothing starts it: the service that would is gone.
 */
public class UpdateDialogActivity extends Activity {
}
