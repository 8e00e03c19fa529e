/*
 * Serializable holder for one red packet's id, name, three amounts, two counts, usage window,
 * share flag and nickname, exposed through getters and setters with no logic. Numeric fields are
 * ints that default to 0, and text fields are Strings that default to null.
 */
package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;

/**
 * 红包的bean
 */
public class RedPacketBean implements Serializable {

    /**
     * Spelled redPacketId here, redpacketid in RedPacketProcessBean and redpacketsid in
     * GetRedPacket and ShareRedPacket. Any code that matches fields by name sees these as three
     * different keys.
     */
    private int redPacketId;
    private String name;
    /**
     * The three amounts are ints, as in GetRedPacket and RedPacketProcessBean, but ShareRedPacket
     * keeps originatoramount and receiveramount as Strings.
     */
    private int teacheramount;
    private int receiveramount;
    private int originatoramount;
    /**
     * surpluscount and count are independent ints; nothing keeps surpluscount at or below count.
     */
    private int surpluscount;
    private String remark;
    private int count;
    /**
     * The usage window is two unparsed Strings, so nothing checks that the start comes before the
     * end.
     */
    private String usedEndTime;
    private String usedStartTime;
    /**
     * isShare is an int, not a boolean; any int is accepted, and 0 is the unset value.
     */
    private int isShare;
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getSurpluscount() {
        return surpluscount;
    }

    public void setSurpluscount(int surpluscount) {
        this.surpluscount = surpluscount;
    }

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOriginatoramount() {
        return originatoramount;
    }

    public void setOriginatoramount(int originatoramount) {
        this.originatoramount = originatoramount;
    }

    public int getReceiveramount() {
        return receiveramount;
    }

    public void setReceiveramount(int receiveramount) {
        this.receiveramount = receiveramount;
    }

    public int getTeacheramount() {
        return teacheramount;
    }

    public void setTeacheramount(int teacheramount) {
        this.teacheramount = teacheramount;
    }

    public String getUsedStartTime() {
        return usedStartTime;
    }

    public void setUsedStartTime(String usedStartTime) {
        this.usedStartTime = usedStartTime;
    }

    public String getUsedEndTime() {
        return usedEndTime;
    }

    public void setUsedEndTime(String usedEndTime) {
        this.usedEndTime = usedEndTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
