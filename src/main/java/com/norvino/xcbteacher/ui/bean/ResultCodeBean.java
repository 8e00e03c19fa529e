package com.norvino.xcbteacher.ui.bean;

import com.norvino.xcbteacher.base.BaseBean;

/**
 * 接口返回的 code、msg，以及原样保留的 data 文本
 */
public class ResultCodeBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
