/*
 * Holds one task list entry: strings for name, propaganda, profit, carImage, days and carType, and
 * ints for taskId, status and iscometoaccount. Each field has a plain getter and setter with no
 * checks.
 */
package com.norvino.xcbteacher.ui.bean.discovery;

public class TaskItemBean {

    private String name;
    private int iscometoaccount;
    private String propaganda;
    /**
     * profit, like days, is a String, so numeric use needs a parse that fails on non-numeric text.
     */
    private String profit;
    private String carImage;
    /**
     * taskId, status and iscometoaccount start at 0, so an entry whose setters never ran reads as
     * task 0 with status 0.
     */
    private int taskId;
    private String days;
    private int status;
    private String carType;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPropaganda() {
        return propaganda;
    }

    public void setPropaganda(String propaganda) {
        this.propaganda = propaganda;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIscometoaccount() {
        return iscometoaccount;
    }

    public void setIscometoaccount(int iscometoaccount) {
        this.iscometoaccount = iscometoaccount;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
