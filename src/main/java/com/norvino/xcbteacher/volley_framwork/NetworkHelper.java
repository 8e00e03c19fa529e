/*
 * The base class for JSON requests. A subclass calls sendGETRequest or sendPostRequest, and Volley
 * answers into onResponse or onErrorResponse on this same object. The subclass parses the JSON in
 * disposeResponse and reports the outcome through notifyDataChanged or notifyErrorHappened. Every
 * send overwrites url, so a helper tracks only its latest call. Only one UI listener is kept, and
 * setting another replaces it.
 */
package com.norvino.xcbteacher.volley_framwork;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.StringUtil;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Description: 网络请求基类，子类在disposeResponse中解析返回的JSON并通知UI
 */
public abstract class NetworkHelper<T> implements Response.Listener<JSONObject>, Response.ErrorListener {

    private UIDataListener<T> uiDataListener;
    private Context context;
    private String url;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * The full URL of the last request, GET parameters included. It is the key of HttpCacheManager.
     */
    protected String getUrl() {
        return url;
    }

    public void setUiDataListener(UIDataListener<T> uiDataListener) {
        this.uiDataListener = uiDataListener;
    }

    /**
     * Adapts a NetWorkCallBack into a UIDataListener. The data is dropped, and only success or
     * failure reaches the callback.
     */
    public void setUiDataListener(final NetWorkCallBack callBack) {
        setUiDataListener(new UIDataListener<T>() {
            @Override
            public void onDataChanged(T _data) {
                callBack.upDateUI();
            }

            @Override
            public void onErrorHappened(int _errorCode, String _errorMessage) {
                callBack.reFlashFailed(_errorCode, _errorMessage);
            }
        });
    }

    public void sendGETRequest(String requestUrl, List<? extends NameValuePair> params) {
        // The query string is appended here, so url holds exactly the address that is sent.
        url = StringUtil.urlBuilder(requestUrl, params);
        // The same request as a form post (JSON reply, User-Agent, retry policy), sent as GET with
        // its parameters in the query string.
        send(new NormalPostRequest(url, this, this, null) {
            @Override
            public int getMethod() {
                return Method.GET;
            }
        });
    }

    public void sendPostRequest(String requestUrl, Map<String, String> params) {
        url = requestUrl;
        // For a POST, url is the bare address and the parameters travel in the body.
        send(new NormalPostRequest(url, this, this, params));
    }

    private void send(Request<JSONObject> request) {
        LogUtil.d("netlog", url);
        // Tagged with the context string, so the screen cancels its own requests in onStop.
        request.setTag(context.toString());
        // Every helper adds its request to the single shared queue from VolleyUtil.
        VolleyUtil.getQueue(context).add(request);
    }

    @Override
    public void onResponse(JSONObject response) {
        disposeResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        disposeVolleyError(error);
    }

    protected abstract void disposeResponse(JSONObject response);

    protected void disposeVolleyError(VolleyError error) {
        // Every Volley failure maps to one code and the net_error string. Subclasses may override
        // this method for finer handling.
        notifyErrorHappened(SystemParams.VOLLEY_ERROR_CODE, getContext().getResources().getString(R.string.net_error));
    }

    /**
     * 将获得的数据传给UI
     */
    protected void notifyDataChanged(T _data) {
        // The listener is optional. Without one, results are dropped silently.
        if (uiDataListener != null) {
            uiDataListener.onDataChanged(_data);
        }
    }

    /**
     * 通知UI出现错误
     */
    protected void notifyErrorHappened(int _errorNo, String _errorMessage) {
        // As with data, an error is dropped when no listener is set.
        if (uiDataListener != null) {
            uiDataListener.onErrorHappened(_errorNo, _errorMessage);
        }
    }
}
