/*
 * Serializable holder for one time slot: fmtime and totime strings, an id, three int flags and a
 * list of CommentTeacher entries. Each field sits behind a plain getter and setter with no checks,
 * and the ints read 0 until set.
 */
package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also writes the commentTeacherlist elements, so each CommentTeacher placed in
 * the list must itself be serializable, or writeObject throws NotSerializableException.
 */
public class TimeInterval implements Serializable {
	private ArrayList<CommentTeacher> commentTeacherlist;
	private String fmtime;
	private String totime;
	private int hasevaluation;
	private String id;
	private int hascommnet;
	private int status;

	public ArrayList<CommentTeacher> getCommentTeacherlist() {
		return commentTeacherlist;
	}

	public void setCommentTeacherlist(
			ArrayList<CommentTeacher> commentTeacherlist) {
		this.commentTeacherlist = commentTeacherlist;
	}

	public String getFmtime() {
		return fmtime;
	}

	public void setFmtime(String fmtime) {
		this.fmtime = fmtime;
	}

	public String getTotime() {
		return totime;
	}

	public void setTotime(String totime) {
		this.totime = totime;
	}

	public int getHasevaluation() {
		return hasevaluation;
	}

	public void setHasevaluation(int hasevaluation) {
		this.hasevaluation = hasevaluation;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getHascommnet() {
		return hascommnet;
	}

	public void setHascommnet(int hascommnet) {
		this.hascommnet = hascommnet;
	}
	
	public int getStatus() {
        return status;
    }
	
	public void setStatus(int status) {
        this.status = status;
    }
}
