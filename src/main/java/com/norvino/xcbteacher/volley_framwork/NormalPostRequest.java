/*
 * Volley POST request that sends a caller-supplied map of form fields and parses the reply body as
 * a JSONObject. Volley encodes the body from getParams. It decodes the reply in
 * parseNetworkResponse, then passes the parsed object to the listener through deliverResponse. A
 * bad charset or malformed JSON becomes a ParseError for the error listener, not the success
 * listener. getHeaders adds a User-Agent string built from device and build details.
 */
package com.norvino.xcbteacher.volley_framwork;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.PhoneHelper;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPostRequest extends Request<JSONObject>{
    private Response.Listener<JSONObject> mListener;
    private Map<String, String> mMap;

    public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener, Map<String, String> map) {
        super(Method.POST, url, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mListener = listener;
        mMap = map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The map is returned as given. A null or empty map makes Volley send no body parameters.
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        try {
            // The charset comes from the Content-Type header. When that header names none,
            // Volley's parser falls back to ISO-8859-1.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is derived from the reply's caching headers, so Volley's cache
            // behaviour follows what the server sends.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }


    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String,String> headers = super.getHeaders();


        // The base class returns an immutable empty map, so it is swapped for a HashMap before the
        // put below; otherwise the put would throw.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        //标记手机
        StringBuilder sb = new StringBuilder();
        // Builds key=value pairs joined by "&", e.g.
        // "os=1&sv=<release>&av=5.5.92&dv=<maker><model>&...". dv joins maker and model with no
        // separator, and dvid and imei both take PhoneHelper.getIMEI().
        sb.append("os=").append("1");
        sb.append("&");
        sb.append("sv=").append(Build.VERSION.RELEASE);
        sb.append("&");
        sb.append("av=").append("5.5.92");
        sb.append("&");
        sb.append("dv=").append(Build.MANUFACTURER).append(Build.MODEL);
        sb.append("&");
        sb.append("dvid=").append(PhoneHelper.getIMEI());
        sb.append("&");
        sb.append("imei=").append(PhoneHelper.getIMEI());
        sb.append("&");
        sb.append("androidid=").append(PhoneHelper.getAndroidID());
        LogUtil.d("netlog", sb.toString());
        // This overwrites any User-Agent that came from the base headers.
        headers.put("User-Agent", sb.toString());
        return headers;
    }
}
