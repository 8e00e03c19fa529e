package com.umeng.socialize.bean;

/**
 * Stand-in for UMeng share 6.x (not served by any registry): the share targets the app uses.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
