/*
 * Holds WeChat integration constants: a type code, the app id and secret, and the keys for
 * nickname, icon URL and gender.
 */
package com.norvino.xcbteacher.common.third;

public class ThirdConstants {
    public static final int WX_TYPE = 0;
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static final String WX_NICKNAME = "name";
    public static final String WX_ICONURL = "iconurl";
    public static final String WX_GENDER = "gender";
}
