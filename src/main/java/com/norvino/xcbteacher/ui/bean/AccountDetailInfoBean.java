/*
 * Plain holder for one income record, with getters and setters and no checks. status and type are
 * ints, and the money amounts and the time are kept as strings.
 */
package com.norvino.xcbteacher.ui.bean;

//单条收入详情
public class AccountDetailInfoBean {
    private int status;
    private int type;
    private String phone;
    /**
     * commission and total are strings, so any arithmetic on them needs parsing by the caller.
     */
    private String commission;
    private String time;
    private String total;
    private String studentName;
    private String remark;
    private String teacherName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
