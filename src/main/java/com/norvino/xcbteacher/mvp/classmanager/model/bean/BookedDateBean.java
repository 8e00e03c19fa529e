/*
 * One bookable date from the can_book_date array, with its week label and booking state kept as
 * strings just as they were read.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.bean;

public class BookedDateBean {

    private String bookDate;

    private String week;

    /**
     * Stored as a String, so a check for booked students compares against the text "1", not an
     * int.
     */
    private String bookState; //1 0  如果是1   则已有学员约课

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getBookState() {
        return bookState;
    }

    public void setBookState(String bookState) {
        this.bookState = bookState;
    }
}
