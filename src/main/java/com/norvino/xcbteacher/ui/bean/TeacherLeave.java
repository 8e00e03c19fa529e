/*
 * Holds a teacher's leave record: id, reason, numeric status with its display text, start and end
 * dates and the teacher's name. It also holds the older per-day form: a date plus three slot
 * values. Both forms live in one class, so a record may fill only one of them and leave the other
 * at its defaults: strings null, ints 0.
 */
package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;

/**
 * 教练请假记录
 */
public class TeacherLeave implements Serializable {
	private int id;
	private String reason;
	/**
	 * 0 待审批（可取消），3 已取消
	 */
	private int status;
	/**
	 * Set apart from status, and nothing here keeps the two consistent.
	 */
	private String status_display;
	/**
	 * Dates are kept as text. Nothing checks that the start date comes before the end date.
	 */
	private String leavestartdate;
	private String leaveenddate;
	private String teachername;
	/**
	 * 按天请假（旧版）：日期和上午、下午、晚上
	 */
	private String leavedate;
	/**
	 * Slot values for the morning, afternoon and evening of leavedate. Each reads as 0 when not
	 * set, and this class defines no other codes.
	 */
	private int time_am;
	private int time_pm;
	private int time_evening;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_display() {
		return status_display;
	}

	public void setStatus_display(String status_display) {
		this.status_display = status_display;
	}

	public String getLeavestartdate() {
		return leavestartdate;
	}

	public void setLeavestartdate(String leavestartdate) {
		this.leavestartdate = leavestartdate;
	}

	public String getLeaveenddate() {
		return leaveenddate;
	}

	public void setLeaveenddate(String leaveenddate) {
		this.leaveenddate = leaveenddate;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getLeavedate() {
		return leavedate;
	}

	public void setLeavedate(String leavedate) {
		this.leavedate = leavedate;
	}

	public int getTime_am() {
		return time_am;
	}

	public void setTime_am(int time_am) {
		this.time_am = time_am;
	}

	public int getTime_pm() {
		return time_pm;
	}

	public void setTime_pm(int time_pm) {
		this.time_pm = time_pm;
	}

	public int getTime_evening() {
		return time_evening;
	}

	public void setTime_evening(int time_evening) {
		this.time_evening = time_evening;
	}
}
