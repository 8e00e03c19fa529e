/*
 * Holds one date string and three int flags, isbook, isleave and isclose, with getters and
 * setters. The flags default to 0 and accept any int, because no setter limits them to 0 or 1.
 */
package com.norvino.xcbteacher.ui.bean;

public class LessionDateBean {
	private String date ;
	private int isbook ;
	private int isleave ;
	private int isclose ;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getIsbook() {
		return isbook;
	}

	public void setIsbook(int isbook) {
		this.isbook = isbook;
	}

	public int getIsleave() {
		return isleave;
	}

	public void setIsleave(int isleave) {
		this.isleave = isleave;
	}

	public int getIsclose() {
		return isclose;
	}

	public void setIsclose(int isclose) {
		this.isclose = isclose;
	}
}
