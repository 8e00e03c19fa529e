/*
 * Holds one menu entry: an int image resource id and a display name. Nothing here checks that the
 * id points to a real resource or that the name is non-null.
 */
package com.norvino.xcbteacher.ui.bean;

/**
 * 菜单项：图标和名称
 */
public class MenuItemBean {
    private int imageResource;
    private String name;

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
