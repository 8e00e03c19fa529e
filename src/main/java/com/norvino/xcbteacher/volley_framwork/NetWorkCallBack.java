/*
 * A callback for callers that only need to know whether a refresh succeeded or failed, without the
 * parsed data.
 */
package com.norvino.xcbteacher.volley_framwork;

/**
 * Description: 只关心刷新结果的监听，由NetworkHelper.setUiDataListener转成UIDataListener
 */
public interface NetWorkCallBack {

    public void upDateUI();

    public void reFlashFailed(int code, String errorMsg);
}
