/*
 * Describes one time interval with from and to strings, four int flags and two int counts, each
 * exposed by a getter and setter with no logic.
 */
package com.norvino.xcbteacher.ui.bean;

public class StuAppointInterval {
    private String fmtime ;
    private String totime ;
    private int isfull ;
    /**
     * The field and its accessors are spelled islevae, unlike isleave in LessionDateBean, so code
     * that reads the flag by name must use this spelling.
     */
    private int islevae ;
    private int isbook ;
    /**
     * hascount and totalcount are independent, and isfull is not derived from them. For example,
     * hascount 3 with totalcount 3 can still carry isfull 0.
     */
    private int hascount ;
    private int totalcount ;
    private int isclose ;

    public int getIsclose() {
        return isclose;
    }

    public void setIsclose(int isclose) {
        this.isclose = isclose;
    }

    public int getIslevae() {
        return islevae;
    }

    public void setIslevae(int islevae) {
        this.islevae = islevae;
    }

    public int getHascount() {
        return hascount;
    }

    public void setHascount(int hascount) {
        this.hascount = hascount;
    }

    public int getIsbook() {
        return isbook;
    }

    public void setIsbook(int isbook) {
        this.isbook = isbook;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public String getFmtime() {
        return fmtime;
    }

    public void setFmtime(String fmtime) {
        this.fmtime = fmtime;
    }

    public String getTotime() {
        return totime;
    }

    public void setTotime(String totime) {
        this.totime = totime;
    }

    public int getIsfull() {
        return isfull;
    }

    public void setIsfull(int isfull) {
        this.isfull = isfull;
    }
}
