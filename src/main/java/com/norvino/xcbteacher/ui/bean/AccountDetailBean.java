/*
 * Holds one account record as five plain fields with getters and setters and no other logic; no
 * setter checks its value, so each stores whatever it is given.
 */
package com.norvino.xcbteacher.ui.bean;

//账户记录
public class AccountDetailBean {
    private int commid;
    /**
     * Kept as raw text that nothing here parses or checks; it is null until set.
     */
    private String createTime;
    private int commType;
    private int commStatus;
    /**
     * Stored as a double, so it carries binary floating-point rounding; it reads 0.0 until set.
     */
    private double commission;

    public int getCommid() {
        return commid;
    }

    public void setCommid(int commid) {
        this.commid = commid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public int getCommStatus() {
        return commStatus;
    }

    public void setCommStatus(int commStatus) {
        this.commStatus = commStatus;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }
}
