/*
 * Callback pair for handing the UI either result data or an error code with a message.
 */
package com.norvino.xcbteacher.volley_framwork;

/**
 * Description: UI数据监听接口，在这里能获得返回的数据和错误响应
 */
public interface UIDataListener<T> {
    public void onDataChanged(T _data);
    public void onErrorHappened(int _errorCode, String _errorMessage);

}
