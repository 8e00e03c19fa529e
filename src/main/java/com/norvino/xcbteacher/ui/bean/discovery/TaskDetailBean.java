/*
 * Response model for a task's detail. It extends ResultCodeBean, so one object carries both the
 * result code and the task's fields. Every value is stored as received through plain getters and
 * setters, with no parsing or derived values. Dates, money, isFull and the price range therefore
 * stay strings, and any conversion is the caller's job. Unset strings and focuslist are null, and
 * unset ints are 0.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

import com.norvino.xcbteacher.ui.bean.ResultCodeBean;

import java.util.ArrayList;

/**
 * 任务详情
 */
public class TaskDetailBean extends ResultCodeBean {

    /**
     * Numeric task id; 0 means it was never set.
     */
    private int activityId;
    private String name;
    private String carType;
    /**
     * Held as an int, while money below is held as text.
     */
    private int credits;
    /**
     * Both dates are raw strings; no format is checked here, so any parsing falls to the reader.
     */
    private String dateDown;
    private String dateUp;
    /**
     * A string, not a boolean, so callers compare text rather than test a flag.
     */
    private String isFull;
    /**
     * An int whose values are not defined or checked here.
     */
    private int hasStudent;
    private String productBrand;
    private String productCarClass;
    private String productCarType;
    private String productPriceRange;
    /**
     * The share link, description and image URL are independent strings, and this class requires
     * none of them.
     */
    private String shareUrl;
    private String shareExplain;
    private String shareImgUrl;
    private String propaganda;
    /**
     * Money as text; StringUtil.formatDoubleToStr can render such a string with two decimals and
     * returns it unchanged if it does not parse.
     */
    private String money;
    /**
     * No initializer, so it is null rather than empty until set; code that iterates it must check
     * for null.
     */
    private ArrayList<FocusDataBean> focuslist;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public String getDateDown() {
        return dateDown;
    }

    public void setDateDown(String dateDown) {
        this.dateDown = dateDown;
    }

    public String getDateUp() {
        return dateUp;
    }

    public void setDateUp(String dateUp) {
        this.dateUp = dateUp;
    }

    public String getIsFull() {
        return isFull;
    }

    public void setIsFull(String isFull) {
        this.isFull = isFull;
    }

    public int getHasStudent() {
        return hasStudent;
    }

    public void setHasStudent(int hasStudent) {
        this.hasStudent = hasStudent;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public String getProductCarClass() {
        return productCarClass;
    }

    public void setProductCarClass(String productCarClass) {
        this.productCarClass = productCarClass;
    }

    public String getProductCarType() {
        return productCarType;
    }

    public void setProductCarType(String productCarType) {
        this.productCarType = productCarType;
    }

    public String getProductPriceRange() {
        return productPriceRange;
    }

    public void setProductPriceRange(String productPriceRange) {
        this.productPriceRange = productPriceRange;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareExplain() {
        return shareExplain;
    }

    public void setShareExplain(String shareExplain) {
        this.shareExplain = shareExplain;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getPropaganda() {
        return propaganda;
    }

    public void setPropaganda(String propaganda) {
        this.propaganda = propaganda;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public ArrayList<FocusDataBean> getFocuslist() {
        return focuslist;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this bean.
     */
    public void setFocuslist(ArrayList<FocusDataBean> focuslist) {
        this.focuslist = focuslist;
    }
}
