/*
 * Holds the image resource id and label resource id of one tab, both set by the constructor.
 */
package com.norvino.xcbteacher.ui.bean;

public class TabItem {
	public int imageResId;
	public int lableResId;

	public TabItem(int imageResId, int lableResId) {
		this.imageResId = imageResId;
		this.lableResId = lableResId;
	}
}
