/*
 * Carries one value, the path of an ad package, through a plain getter and setter.
 */
package com.norvino.xcbteacher.ui.bean;

/**
 * 广告包地址
 */
public class AdUrlbean {
    private String packagePath;

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }
}
