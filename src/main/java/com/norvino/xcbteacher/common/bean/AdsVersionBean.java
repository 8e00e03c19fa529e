/*
 * Holds an ad configuration: a show-time string, a switch interval, an ad type and a list of ad
 * items.
 */
package com.norvino.xcbteacher.common.bean;

import com.norvino.xcbteacher.base.BaseBean;

import java.util.ArrayList;

public class AdsVersionBean extends BaseBean{
	private String showtime;
	private int switchtime;
	private int adtype;
	private ArrayList<AdVersionItemBean> adlist;

	public AdsVersionBean(){
		// Starts the list empty so getAdList returns an empty list instead of null until setAdList
		// replaces it.
		adlist = new ArrayList<AdVersionItemBean>();
	}
	public String getShowtime() {
		return showtime;
	}
	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}
	public int getSwitchtime() {
		return switchtime;
	}
	public void setSwitchtime(int switchtime) {
		this.switchtime = switchtime;
	}
	public int getAdtype() {
		return adtype;
	}
	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}
	public ArrayList<AdVersionItemBean> getAdList() {
		return adlist;
	}
	public void setAdList(ArrayList<AdVersionItemBean> list) {
		this.adlist = list;
	}
}
