/*
 * Holds one article for a list. It has text fields for the title, summary, head image and modify
 * time, counters for reads and praises, and ids for the library entry and its favorites record. An
 * optional AdVersionItemBean rides along in bean, so one list can carry articles next to attached
 * ad items. Every value is stored exactly as set; modifytime is never parsed and the counters are
 * never changed here.
 */
package com.norvino.xcbteacher.ui.bean;

import com.norvino.xcbteacher.common.bean.AdVersionItemBean;
import java.io.Serializable;

/**
 * 文章（内参）
 */
public class DrivingTabloidBean implements Serializable {

    private int type;
    private String summary;
    private String modifytime;
    private String title;
    private String headimage;
    /**
     * Id of the article in the library. It reads as 0 if never set, because int fields start at 0.
     */
    private int libraryid;
    private int readamount;
    /**
     * Favorites record id for this article. It is 0 when absent, so 0 cannot be told apart from an
     * unset value.
     */
    private int libraryfavoritiesid;
    private int praiseamount;
    /**
     * Nothing in this class creates this object, so it stays null until setBean is called and
     * readers of getBean must check for null.
     */
    private AdVersionItemBean bean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getLibraryid() {
        return libraryid;
    }

    public void setLibraryid(int libraryid) {
        this.libraryid = libraryid;
    }

    public int getReadamount() {
        return readamount;
    }

    public void setReadamount(int readamount) {
        this.readamount = readamount;
    }

    public int getLibraryfavoritiesid() {
        return libraryfavoritiesid;
    }

    public void setLibraryfavoritiesid(int libraryfavoritiesid) {
        this.libraryfavoritiesid = libraryfavoritiesid;
    }

    public int getPraiseamount() {
        return praiseamount;
    }

    public void setPraiseamount(int praiseamount) {
        this.praiseamount = praiseamount;
    }

    public AdVersionItemBean getBean() {
        return bean;
    }

    public void setBean(AdVersionItemBean bean) {
        this.bean = bean;
    }
}
