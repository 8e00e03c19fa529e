/*
 * A Volley POST whose body is the multipart form held in mMultiPartEntity, and whose reply is
 * delivered as a raw string. Callers fill getMultiPartEntity() and call addHeader before adding
 * the request to the queue, because Volley reads the headers, content type and body when it sends
 * the request.
 */
package com.norvino.xcbteacher.volley_framwork;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norvino.xcbteacher.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: multipart/form-data的POST请求，返回原始字符串
 */
public class MultipartRequest extends Request<String> {

    private Response.Listener<String> mListener;
    private MultipartEntity mMultiPartEntity = new MultipartEntity();
    private Map<String, String> mHeaders = new HashMap<String, String>();

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
    }

    public MultipartEntity getMultiPartEntity() {
        return mMultiPartEntity;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the live map, so a header added later still goes out if it is added before the
        // request is sent.
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        // Built from the same builder as getBody, so the boundary in the header matches the one in
        // the body.
        return mMultiPartEntity.getContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            mMultiPartEntity.writeTo(bos);
        } catch (IOException e) {
            LogUtil.e("netlog", "multipart body: " + e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // The cache headers are parsed so that Volley can apply them to this response.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // The listener may be null, in which case the response is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
