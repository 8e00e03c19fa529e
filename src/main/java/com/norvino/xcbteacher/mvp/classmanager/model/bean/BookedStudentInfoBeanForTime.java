/*
 * One student booked into a time slot, filled by BookDetailForDayRequest through the public
 * fields; Serializable like its holder BookedStudentInfoForDayBean.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

import java.io.Serializable;

public class BookedStudentInfoBeanForTime implements Serializable {

    public String headerImageUrl; //学员头像

    public String studentName;  //学员名称

    public String studentSubject; //学员科目

    public String studnetPhone; //学员电话

    public int studentState; //0明天等待约课，1明天继续约课，2明天不再约课，3今天等待排课，4今天继续约课，5今天不求再约

    public int studentId;  //学员Id

    public int bookId; //约课Id

    public int studyedLession; //学习过的课时数
}
