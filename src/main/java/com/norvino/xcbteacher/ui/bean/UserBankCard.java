/*
 * Holds one bound bank card: record id, holder name, card number, bank name, card type and the
 * phone tied to the card, all stored as given. It is Serializable, so a card can be passed on as
 * one value.
 */
package com.norvino.xcbteacher.ui.bean;

import java.io.Serializable;

/**
 * 绑定的银行卡
 */
public class UserBankCard implements Serializable {
    private int id;
    private String bankusername;
    /**
     * The card number is a String, so leading zeros survive and numbers too long for an int or
     * long cannot overflow.
     */
    private String bankcardno;
    private String bankname;
    /**
     * Card type is text, and this class defines no allowed values.
     */
    private String cardtype;
    private String bankphone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBankusername() {
        return bankusername;
    }

    public void setBankusername(String bankusername) {
        this.bankusername = bankusername;
    }

    public String getBankcardno() {
        return bankcardno;
    }

    public void setBankcardno(String bankcardno) {
        this.bankcardno = bankcardno;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getBankphone() {
        return bankphone;
    }

    public void setBankphone(String bankphone) {
        this.bankphone = bankphone;
    }
}
