package com.norvino.xcbteacher.mvp.classmanager.model.bean;

import java.io.Serializable;

public class LessionTimeBean implements Serializable {

    public String lessionTime;  //开课时间

    /**
     * This is a String, unlike LessionInfoBean's int, so compare with "0" to "3".
     */
    public String lessionState; //开课状态   0可约，1已关闭，2已上课，3已约满

    public int closeId; //取消id

    public int lessionSwitch;  //开课开关，  0关，1开

    public int bookedPersonCount;  //已经预约了几人
}
