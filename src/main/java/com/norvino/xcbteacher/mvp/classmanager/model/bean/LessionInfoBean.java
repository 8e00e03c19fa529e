/*
 * One lesson period for a day as parsed by LessionInfoListForDayRequest: its time, a status code,
 * the booked count and a close id.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

public class LessionInfoBean {

    /**
     * The four constants match the lessionStatus values 0 to 3, so status checks can use them
     * instead of bare numbers.
     */
    public static final int CAN_BOOK_STATUS = 0;  //可约

    public static final int CLOSED_STATUS = 1;  //已关闭

    public static final int OLDED_STATUS = 2;   //已上课

    public static final int BOOK_FULL_STATUS = 3; //已约满

    private String time; //课程时间

    /**
     * Filled with getInt from lesstion_state, while LessionTimeBean keeps the value from that same
     * key as a String.
     */
    private int lessionStatus; //课程开关状态。      0可约，1已关闭，2已上课，3已约满

    private int bookedPersonCount; //已约人数

    private int closeId;    //取消id

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLessionStatus() {
        return lessionStatus;
    }

    public void setLessionStatus(int lessionStatus) {
        this.lessionStatus = lessionStatus;
    }

    public int getBookedPersonCount() {
        return bookedPersonCount;
    }

    public void setBookedPersonCount(int bookedPersonCount) {
        this.bookedPersonCount = bookedPersonCount;
    }

    public int getCloseId() {
        return closeId;
    }

    public void setCloseId(int closeId) {
        this.closeId = closeId;
    }
}
