/*
 * Holds five String fields, with getters and setters only; every field, the id included, starts as
 * null.
 */
package com.norvino.xcbteacher.ui.bean;

public class CloseLessionBean {


    /**
     * The id is a String rather than a number, so compare ids with equals, not ==.
     */
    private String closeid;
    /**
     * The from and to times are stored as given; nothing checks that one comes before the other or
     * that either is a valid time.
     */
    private String totime;
    private String fmtime;
    private String lessiondate ;
    private String modifytime;

    public String getLessiondate() {
        return lessiondate;
    }

    public void setLessiondate(String lessiondate) {
        this.lessiondate = lessiondate;
    }

    public String getFmtime() {
        return fmtime;
    }

    public void setFmtime(String fmtime) {
        this.fmtime = fmtime;
    }

    public String getCloseid() {
        return closeid;
    }

    public void setCloseid(String closeid) {
        this.closeid = closeid;
    }

    public String getTotime() {
        return totime;
    }

    public void setTotime(String totime) {
        this.totime = totime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }
}
