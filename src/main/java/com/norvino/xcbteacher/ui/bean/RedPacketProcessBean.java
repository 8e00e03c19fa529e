/*
 * Holds one red packet's id, name, company, share date, three int amounts and four lists of
 * ShareRedPacketDetailBean entries. Getters and setters expose each field, and toString prints all
 * of them. The four lists start null, and each setter stores the caller's list reference. Later
 * changes to that list therefore show through both the getter and toString.
 */
package com.norvino.xcbteacher.ui.bean;

import java.util.ArrayList;

public class RedPacketProcessBean {
	private int redpacketid;
	/**
	 * The four lists share one element type and are independent; nothing stops the same entry from
	 * appearing in more than one of them.
	 */
	private ArrayList<ShareRedPacketDetailBean> accountphonelist; //注册的
	private int receiveramount;
	private int originatoramount;
	/**
	 * Kept as an unparsed String that is null until set.
	 */
	private String sharedatetime;//发起日期
	/**
	 * All three amounts are ints that default to 0, so an unset amount reads the same as a real
	 * zero.
	 */
	private int teacheramount;
	private ArrayList<ShareRedPacketDetailBean> enrollphonelist; //报名传送
	private ArrayList<ShareRedPacketDetailBean> km1phonelist;//练车一
	private ArrayList<ShareRedPacketDetailBean> receivephonelist; //领取
	private String companyname;
	private String redpacketname;

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getRedpacketname() {
		return redpacketname;
	}

	public void setRedpacketname(String redpacketname) {
		this.redpacketname = redpacketname;
	}

	public int getRedpacketid() {
		return redpacketid;
	}

	public void setRedpacketid(int redpacketid) {
		this.redpacketid = redpacketid;
	}

	public int getReceiveramount() {
		return receiveramount;
	}

	public void setReceiveramount(int receiveramount) {
		this.receiveramount = receiveramount;
	}

	public int getOriginatoramount() {
		return originatoramount;
	}

	public void setOriginatoramount(int originatoramount) {
		this.originatoramount = originatoramount;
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

	public ArrayList<ShareRedPacketDetailBean> getAccountphonelist() {
		return accountphonelist;
	}

	public void setAccountphonelist(ArrayList<ShareRedPacketDetailBean> accountphonelist) {
		this.accountphonelist = accountphonelist;
	}

	public ArrayList<ShareRedPacketDetailBean> getEnrollphonelist() {
		return enrollphonelist;
	}

	public void setEnrollphonelist(ArrayList<ShareRedPacketDetailBean> enrollphonelist) {
		this.enrollphonelist = enrollphonelist;
	}

	public ArrayList<ShareRedPacketDetailBean> getKm1phonelist() {
		return km1phonelist;
	}

	public void setKm1phonelist(ArrayList<ShareRedPacketDetailBean> km1phonelist) {
		this.km1phonelist = km1phonelist;
	}

	public ArrayList<ShareRedPacketDetailBean> getReceivephonelist() {
		return receivephonelist;
	}

	public void setReceivephonelist(ArrayList<ShareRedPacketDetailBean> receivephonelist) {
		this.receivephonelist = receivephonelist;
	}

	/**
	 * Builds the text by plain concatenation. Null Strings and lists print as null, and a set list
	 * prints through ArrayList.toString as [a, b], using each element's own toString. String
	 * fields are wrapped in single quotes; numbers and lists are not. For example, redpacketid 7
	 * with no lists set begins RedPacketProcessBean{redpacketid=7, accountphonelist=null.
	 */
	@Override
	public String toString() {
		return "RedPacketProcessBean{" +
				"redpacketid=" + redpacketid +
				", accountphonelist=" + accountphonelist +
				", receiveramount=" + receiveramount +
				", originatoramount=" + originatoramount +
				", sharedatetime='" + sharedatetime + '\'' +
				", teacheramount=" + teacheramount +
				", enrollphonelist=" + enrollphonelist +
				", km1phonelist=" + km1phonelist +
				", receivephonelist=" + receivephonelist +
				", companyname='" + companyname + '\'' +
				", redpacketname='" + redpacketname + '\'' +
				'}';
	}
}
