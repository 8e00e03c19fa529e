/*
 * Serializable holder for two Strings, keytrain and remark, each null until its setter runs; it
 * has no other state or logic.
 */
package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;

public class CommentTeacher implements Serializable {

	private String keytrain;
	private String remark;

	public String getKeytrain() {
		return keytrain;
	}

	public void setKeytrain(String keytrain) {
		this.keytrain = keytrain;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
