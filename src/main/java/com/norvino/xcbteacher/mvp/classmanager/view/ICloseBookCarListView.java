package com.norvino.xcbteacher.mvp.classmanager.view;

/**
 * 关闭课时
 */
public interface ICloseBookCarListView {
}
