/*
 * Pairs an unread count with a list of OwnerMessageBean items.
 */
package com.norvino.xcbteacher.ui.bean;

import java.util.ArrayList;

public class OwnerMsgListBean {
	private int unread;
	/**
	 * Explicitly null until setOwnerMessageBeans runs, so callers must check for null before
	 * iterating. The getter returns the stored list itself, not a copy.
	 */
	private ArrayList<OwnerMessageBean> ownerMessageBeans = null;

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public ArrayList<OwnerMessageBean> getOwnerMessageBeans() {
		return ownerMessageBeans;
	}

	public void setOwnerMessageBeans(ArrayList<OwnerMessageBean> ownerMessageBeans) {
		this.ownerMessageBeans = ownerMessageBeans;
	}
}
