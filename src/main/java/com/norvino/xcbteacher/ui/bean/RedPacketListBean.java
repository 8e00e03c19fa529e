/*
 * Adds a list of RedPacketBean entries to the state inherited from ResultCodeBean.
 */
package com.norvino.xcbteacher.ui.bean;

import java.util.ArrayList;

/**
 * 红包列表bean
 */
public class RedPacketListBean extends ResultCodeBean {
	/**
	 * Starts as an empty list, so the getter returns a non-null list unless setRedPacketBeans is
	 * given null.
	 */
	private ArrayList<RedPacketBean> redPacketBeans = new ArrayList<RedPacketBean>();

	public ArrayList<RedPacketBean> getRedPacketBeans() {
		return redPacketBeans;
	}

	public void setRedPacketBeans(ArrayList<RedPacketBean> redPacketBeans) {
		this.redPacketBeans = redPacketBeans;
	}
}
