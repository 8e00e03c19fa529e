/*
 * One student's display data, shared by two requests. InvitedStudentInfoListRequest fills all five
 * fields, while LessionStudentDetailRequst sets only image, phone and name and leaves both ints at
 * 0.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

public class StudentInfoBean {

    private String headerImage;

    private String studentName;

    /**
     * Read from study_lessions in the invited-list reply; stays 0 for lesson student lists.
     */
    private int studiedLession;

    private String phoneNumber;

    /**
     * An int read with getInt from study_subject, whereas BookedStudentInfoBeanForTime keeps the
     * same key as a String.
     */
    private int subject;

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getStudiedLession() {
        return studiedLession;
    }

    public void setStudiedLession(int studiedLession) {
        this.studiedLession = studiedLession;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
