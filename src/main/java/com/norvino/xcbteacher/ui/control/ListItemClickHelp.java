/*
 * Click callback that gives the row view, the clicked widget, the position and which.
 */
package com.norvino.xcbteacher.ui.control;

import android.view.View;

/**
 * indicator里面的点击回调
 */
public interface ListItemClickHelp {
	void onClick(View item,View widget,int position,int which);
}
