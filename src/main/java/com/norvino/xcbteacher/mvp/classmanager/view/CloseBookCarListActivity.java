/*
 * Activity implementing `ICloseBookCarListView`, with no members of its own.
 */
package com.norvino.xcbteacher.mvp.classmanager.view;

import com.norvino.xcbteacher.base.BaseActivity;

public class CloseBookCarListActivity extends BaseActivity implements ICloseBookCarListView {

}
