/*
 * A plain Volley GET to the given address, with the response body delivered as a string. It only
 * fixes the method on top of StringRequest.
 */
package com.norvino.xcbteacher.volley_framwork;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Description: 上报广告监测地址的GET请求，监听可以为null
 */
public class UploadworkRequest extends StringRequest {

    public UploadworkRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }
}
