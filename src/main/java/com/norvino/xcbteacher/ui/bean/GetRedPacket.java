/*
 * Stores seventeen fields as mutable properties with paired getters and setters and no behavior.
 * The ids, count and the three amounts are ints that default to 0. Times, names, retstatus and
 * surpluscount are Strings that default to null. An unset int field therefore cannot be told apart
 * from a real zero. Unlike RedPacketBean, this class does not implement Serializable.
 */
package com.norvino.xcbteacher.ui.bean;

/**
 * 获取领取的红包结果的解析bean
 */
public class GetRedPacket {
	private int count;
	private String usedendtime;
	private String usedtime;
	private String companyname;
	/**
	 * surpluscount is a String here but an int in RedPacketBean, so copying between them needs a
	 * conversion such as Integer.parseInt. That call throws NumberFormatException on null or on
	 * non-numeric text such as "3.0".
	 */
	private String surpluscount;
	/**
	 * The three amounts are ints, so they cannot hold a fraction; a value like 2.5 has to be
	 * scaled or rounded before it is stored.
	 */
	private int teacheramount;
	/**
	 * retstatus is free text; this class enforces no fixed set of values.
	 */
	private String retstatus;
	private String receivetime;
	/**
	 * redpacketsid, receiveid and fromshareid are separate ints; the setters neither link nor
	 * cross-check them.
	 */
	private int redpacketsid;
	private int receiveid;
	private String usedstarttime;
	private int receiveramount;
	private String redpacketsnickname;
	private int originatoramount;
	private String remark;
	private int fromshareid;
	private String redpacketsname;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getReceiveid() {
		return receiveid;
	}

	public void setReceiveid(int receiveid) {
		this.receiveid = receiveid;
	}

	public String getRetstatus() {
		return retstatus;
	}

	public void setRetstatus(String retstatus) {
		this.retstatus = retstatus;
	}

	public int getRedpacketsid() {
		return redpacketsid;
	}

	public void setRedpacketsid(int redpacketsid) {
		this.redpacketsid = redpacketsid;
	}

	public int getOriginatoramount() {
		return originatoramount;
	}

	public void setOriginatoramount(int originatoramount) {
		this.originatoramount = originatoramount;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getTeacheramount() {
		return teacheramount;
	}

	public void setTeacheramount(int teacheramount) {
		this.teacheramount = teacheramount;
	}

	public String getUsedendtime() {
		return usedendtime;
	}

	public void setUsedendtime(String usedendtime) {
		this.usedendtime = usedendtime;
	}

	public String getReceivetime() {
		return receivetime;
	}

	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}

	public String getSurpluscount() {
		return surpluscount;
	}

	public void setSurpluscount(String surpluscount) {
		this.surpluscount = surpluscount;
	}

	public String getUsedtime() {
		return usedtime;
	}

	public void setUsedtime(String usedtime) {
		this.usedtime = usedtime;
	}

	public int getReceiveramount() {
		return receiveramount;
	}

	public void setReceiveramount(int receiveramount) {
		this.receiveramount = receiveramount;
	}

	public String getRedpacketsnickname() {
		return redpacketsnickname;
	}

	public void setRedpacketsnickname(String redpacketsnickname) {
		this.redpacketsnickname = redpacketsnickname;
	}

	public String getUsedstarttime() {
		return usedstarttime;
	}

	public void setUsedstarttime(String usedstarttime) {
		this.usedstarttime = usedstarttime;
	}

	public int getFromshareid() {
		return fromshareid;
	}

	public void setFromshareid(int fromshareid) {
		this.fromshareid = fromshareid;
	}

	public String getRedpacketsname() {
		return redpacketsname;
	}

	public void setRedpacketsname(String redpacketsname) {
		this.redpacketsname = redpacketsname;
	}

}
