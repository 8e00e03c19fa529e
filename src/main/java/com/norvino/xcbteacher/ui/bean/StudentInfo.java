/*
 * Holds one student under the coach, as parsed from the student list, plus a local selection flag.
 * Comparable orders students by firstletter, so a sorted list falls into letter sections with "#"
 * at the end. Ids, sex and study status are ints; the other fields are text. Every value is stored
 * as given.
 */
package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;

/**
 * 教练名下的学员（学员列表接口的一项），firstletter 为姓名拼音首字母（A-Z，其他为“#”）
 */
public class StudentInfo implements Serializable, Comparable<StudentInfo> {
    private String name;
    private String firstletter;
    private String birthday;
    private int classid;
    private String classname;
    /**
     * corpcode is an int here, while OwnerEntity keeps the same name as text.
     */
    private int corpcode;
    private String corpname;
    private String idcard;
    private int personid;
    private String phone;
    private int processid;
    /**
     * The display text is set apart from studystatus. Nothing here keeps the two in step, so a
     * caller that changes one must also change the other.
     */
    private String studystatus_display;
    private int sex;
    private String age;
    private String registdate;
    private String coursenum;
    private String coursetime;
    private String residence;
    /**
     * Numeric study status, which reads as 0 when unset. Its codes are not defined in this class.
     */
    private int studystatus;
    private String certificaterequest;
    private String tuitionfeestatus_display;
    private String remark;
    private String headimageurl;
    /**
     * Local selection state that is not part of the parsed data. It starts false and is read
     * through getisSelect.
     */
    private boolean isSelect;

    /**
     * 按首字母排序，“#”排在最后
     */
    @Override
    public int compareTo(StudentInfo another) {
        // Checks for "#" on both sides first, so a "#" entry never reaches the plain string
        // comparison below.
        boolean hash = "#".equals(firstletter);
        boolean anotherHash = "#".equals(another.firstletter);
        if (hash || anotherHash) {
            // If both are "#", the result is 0. If only this one is "#", the result is 1, so it
            // sorts after; if only the other is "#", the result is -1. For example, this="#"
            // against other="B" gives 1, so B comes first.
            return hash == anotherHash ? 0 : (hash ? 1 : -1);
        }
        // String.compareTo compares UTF-16 code units, so "A" against "C" gives -2 and lowercase
        // letters sort after all uppercase ones. A null firstletter on either side throws
        // NullPointerException here, because neither null side was caught by the "#" checks.
        return firstletter.compareTo(another.firstletter);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstletter() {
        return firstletter;
    }

    public void setFirstletter(String firstletter) {
        this.firstletter = firstletter;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setCorpcode(int corpcode) {
        this.corpcode = corpcode;
    }

    public void setCorpname(String corpname) {
        this.corpname = corpname;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setPersonid(int personid) {
        this.personid = personid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getProcessid() {
        return processid;
    }

    public void setProcessid(int processid) {
        this.processid = processid;
    }

    public String getStudystatus_display() {
        return studystatus_display;
    }

    public void setStudystatus_display(String studystatus_display) {
        this.studystatus_display = studystatus_display;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRegistdate() {
        return registdate;
    }

    public void setRegistdate(String registdate) {
        this.registdate = registdate;
    }

    public void setCoursenum(String coursenum) {
        this.coursenum = coursenum;
    }

    public void setCoursetime(String coursetime) {
        this.coursetime = coursetime;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public int getStudystatus() {
        return studystatus;
    }

    public void setStudystatus(int studystatus) {
        this.studystatus = studystatus;
    }

    public String getCertificaterequest() {
        return certificaterequest;
    }

    public void setCertificaterequest(String certificaterequest) {
        this.certificaterequest = certificaterequest;
    }

    public String getTuitionfeestatus_display() {
        return tuitionfeestatus_display;
    }

    public void setTuitionfeestatus_display(String tuitionfeestatus_display) {
        this.tuitionfeestatus_display = tuitionfeestatus_display;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeadimageurl() {
        return headimageurl;
    }

    public void setHeadimageurl(String headimageurl) {
        this.headimageurl = headimageurl;
    }

    /**
     * Getter for isSelect; the flag is false until setIsSelect is called.
     */
    public boolean getisSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
