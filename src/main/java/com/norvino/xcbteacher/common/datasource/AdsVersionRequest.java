/*
 * Handles the ad-version endpoint's reply for a NetworkHelper request. When the JSON envelope has
 * code 0, it caches the raw reply under the request URL with the current time, turns the "data"
 * object into an AdsVersionBean with Gson, and notifies listeners. Any other code, malformed JSON
 * or a null reply becomes an error notification. getCacheAdsBean rebuilds the bean from a cached
 * string through the same createAdsBean, so cached and live replies parse identically.
 */
package com.norvino.xcbteacher.common.datasource;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.norvino.xcbteacher.DataBase.HttpCacheManager;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.bean.AdVersionItemBean;
import com.norvino.xcbteacher.common.bean.AdsVersionBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsVersionRequest extends NetworkHelper<AdsVersionBean> {

    public final static String TAG = "AdsVersionRequest";

    public AdsVersionRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // Every Volley failure maps to RESPONSE_ERROR with the localized network-error text;
        // details of the VolleyError are not passed on.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                // getInt and getString throw JSONException when "code" or "msg" is absent, which
                // sends the reply to the format-error branch below.
                int result = response.getInt("code");
                String msg = response.getString("msg");

                if(result == 0){
                    // The raw reply is cached before parsing, so it is stored even if
                    // createAdsBean later yields null.
                    HttpCacheManager.getInstance().addCache(getUrl(), response.toString(), String.valueOf(System.currentTimeMillis()),
                            0);
                    // createAdsBean swallows its own JSON errors, so listeners can receive a null
                    // bean for a code-0 reply without a usable "data" object.
                    AdsVersionBean bean = createAdsBean(response);
                    notifyDataChanged(bean);
                }else {
                    notifyErrorHappened(result,msg);
                }
            } catch (JSONException e) {
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
            }

        } else {
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }

    private AdsVersionBean createAdsBean(JSONObject jsonObj){
        AdsVersionBean bean = null;

        if(jsonObj!=null){
            try{
                // A missing or non-object "data" field throws here and is caught below, leaving
                // bean null.
                JSONObject dataObj = jsonObj.getJSONObject("data");
                if(dataObj!=null){
                    bean = new Gson().fromJson(dataObj.toString(),AdsVersionBean.class);
                    // Gson only saw the inner "data" object, so code and msg are copied from the
                    // outer envelope by hand.
                    bean.setCode(jsonObj.getInt("code"));
                    bean.setMsg(jsonObj.getString("msg"));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        return bean;
    }

    /**
     * Expects the string stored by addCache; null or unparseable input returns null instead of
     * throwing.
     */
    public AdsVersionBean getCacheAdsBean(String response) {
        AdsVersionBean bean = null;
        if(response!=null){
            try {
                JSONObject jsonObj = new JSONObject(response);
                bean = createAdsBean(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return bean;
    }

    //按照switch的positon对服务器的配置项排序
    private class SortbySwithPostion implements Comparator<AdVersionItemBean> {

        @Override
        public int compare(AdVersionItemBean lhs, AdVersionItemBean rhs) {

            // Orders items by ascending switch position, e.g. 1 before 3; equal positions also
            // return 1.
            if(lhs.getSwitchpostion()<rhs.getSwitchpostion())
                return -1;
            return 1;
        }
    }

}
