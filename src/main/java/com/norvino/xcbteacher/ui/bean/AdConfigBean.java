package com.norvino.xcbteacher.ui.bean;

/**
 * 广告包里的一条广告配置（LogoActivity 只声明了它的列表）
 */
public class AdConfigBean {
}
