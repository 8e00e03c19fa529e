/*
 * Holds a shared red packet's id, name, company, remark, share date, usage window, channel, count
 * and amounts as plain fields with getters and setters and no logic.
 */
package com.norvino.xcbteacher.ui.bean;

/**
 * 分享红包
 */
public class ShareRedPacket {
	private String remark;
	/**
	 * usedendtime and usedstarttime are stored unparsed; nothing checks their order.
	 */
	private String usedendtime;
	/**
	 * An int that defaults to 0, so 0 also stands for "not set".
	 */
	private int redpacketsid;
	private String companyname;
	private String redpacketsname;
	private String sharedatetime;
	private String usedstarttime;
	private int teacheramount;
	private int count;
	/**
	 * channel is free text; this class enforces no allowed values.
	 */
	private String channel;
	/**
	 * originatoramount and receiveramount are Strings here, while teacheramount is an int and the
	 * same-named fields in RedPacketBean and RedPacketProcessBean are ints. Arithmetic on them
	 * needs parsing first: Integer.parseInt("5") gives 5, but null or "5.0" throws
	 * NumberFormatException.
	 */
	private String originatoramount;
	private String receiveramount;

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public int getRedpacketsid() {
		return redpacketsid;
	}

	public void setRedpacketsid(int redpacketsid) {
		this.redpacketsid = redpacketsid;
	}

	public String getSharedatetime() {
		return sharedatetime;
	}

	public void setSharedatetime(String sharedatetime) {
		this.sharedatetime = sharedatetime;
	}

	public int getTeacheramount() {
		return teacheramount;
	}

	public void setTeacheramount(int teacheramount) {
		this.teacheramount = teacheramount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUsedstarttime() {
		return usedstarttime;
	}

	public void setUsedstarttime(String usedstarttime) {
		this.usedstarttime = usedstarttime;
	}

	public String getRedpacketsname() {
		return redpacketsname;
	}

	public void setRedpacketsname(String redpacketsname) {
		this.redpacketsname = redpacketsname;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUsedendtime() {
		return usedendtime;
	}

	public void setUsedendtime(String usedendtime) {
		this.usedendtime = usedendtime;
	}

	public String getOriginatoramount() {
		return originatoramount;
	}

	public void setOriginatoramount(String originatoramount) {
		this.originatoramount = originatoramount;
	}

	public String getReceiveramount() {
		return receiveramount;
	}

	public void setReceiveramount(String receiveramount) {
		this.receiveramount = receiveramount;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
