/*
 * Uploads one file as a multipart POST and passes the result to a UIDataListener. The file goes in
 * a part named "headimage", next to a "token" form field. The uploader is both the success and the
 * error listener of its own request. A reply string goes through disposeResponse to
 * notifyDataChanged. Any VolleyError becomes notifyErrorHappened. Call setUiDataListener before
 * the reply arrives, or the result is silently dropped.
 */
package com.norvino.xcbteacher.volley_framwork;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.util.LogUtil;

import java.io.File;

/**
 * Description: 上传调用类
 */

public class NetWorkMultiUploader implements Response.Listener<String>, Response.ErrorListener{

    private UIDataListener<String> uiDataListener;
    private Context context;


    public NetWorkMultiUploader(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void onResponse(String response) {
        disposeResponse(response);
    }
    public void setUiDataListener(UIDataListener<String> uiDataListener) {
        this.uiDataListener = uiDataListener;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError details are discarded. The UI always gets SystemParams.RESPONSE_ERROR
        // and the net_error string, which is read through the context, so the context must still
        // be usable here.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @SuppressWarnings("deprecation")
    protected MultipartRequest getRequestForHeaderMultiPost(String requestUrl, String filePath){

        MultipartRequest mRequest = new MultipartRequest(requestUrl, this, this);

        // The first attempt times out after 5000 ms, and then Volley's default retry count and
        // backoff multiplier apply.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // add headers params
        mRequest.addHeader("header-name", "value");
        // add form params
        MultipartEntity mMultiPartEntity = mRequest.getMultiPartEntity();
        LogUtil.d("netlog", "token:***");
        // The token is read from Storage each time a request is built, so every upload sends the
        // value current at that moment.
        mMultiPartEntity.addStringPart("token", Storage.getKeyUserToken());
        // add file data

        File f = new File(filePath);
        mMultiPartEntity.addFilePart("headimage", f);

        // Tagging with the context's toString lets all requests from this same context be
        // cancelled together through the queue's cancelAll(tag).
        mRequest.setTag(context.toString());

        return mRequest;
    }

    public void sendPostRequest(String requestUrl, String filePath){
        VolleyUtil.getQueue(getContext()).add(getRequestForHeaderMultiPost(requestUrl, filePath));
    }

    protected void disposeResponse(String response) {
        notifyDataChanged(response);
    }
    /**
     * 将获得的数据传给UI
     *
     */
    protected void notifyDataChanged(String _data){

        // With no listener set, the data is dropped without error.
        if(uiDataListener != null){
            uiDataListener.onDataChanged(_data);
        }
    }
    /**
     * 通知UI出现错误
     *
     */
    protected void notifyErrorHappened(int _errorNo, String _errorMessage){
        if(uiDataListener != null){
            uiDataListener.onErrorHappened(_errorNo, _errorMessage);
        }
    }

}
