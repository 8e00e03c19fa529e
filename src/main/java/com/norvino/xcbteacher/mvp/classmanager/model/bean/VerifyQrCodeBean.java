/*
 * A response holder that extends ResultCodeBean with three strings for the verified student; the
 * lesson count is also kept as a string, and all three fields stay null until they are set.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

/**
 * 课堂校验码验证结果：签到学员的姓名、科目和课时
 */
public class VerifyQrCodeBean extends ResultCodeBean {

    private String studentName;

    private String subject;

    private String studyLession;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStudyLession() {
        return studyLession;
    }

    public void setStudyLession(String studyLession) {
        this.studyLession = studyLession;
    }
}
