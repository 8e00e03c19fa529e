/*
 * Groups a post waiting to be published: the draft id it belongs to, an int type and the ordered
 * list of text and picture pieces (PublishEntity) that make it up.
 */
package com.norvino.xcbteacher.ui.bean;

import java.util.ArrayList;

/**
 * 待发布（草稿）的动态
 */
public class FileUploader {

    private String draftId;
    private int type;
    /**
     * The setter stores the caller's list and the getter returns that same list, so changes made
     * through either reference show up in both places.
     */
    private ArrayList<PublishEntity> imageAndTextList;

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<PublishEntity> getImageAndTextList() {
        return imageAndTextList;
    }

    public void setImageAndTextList(ArrayList<PublishEntity> imageAndTextList) {
        this.imageAndTextList = imageAndTextList;
    }
}
