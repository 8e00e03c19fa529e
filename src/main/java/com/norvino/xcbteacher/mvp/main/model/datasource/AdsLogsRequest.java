/*
 * Turns the server's ad resource list for a page into an AdsBean and reports it through the
 * NetworkHelper listener. Any failure goes to the listener as an error: a Volley error gets
 * RESPONSE_ERROR with the localized network message, a non-zero code gets the server's code and
 * msg, bad JSON gets a format error, and a null reply gets RESPONSE_IS_NULL. After a full parse
 * succeeds, the raw reply text is saved in HttpCacheManager under the request URL. getCacheAdsBean
 * then runs the same parsing on that stored text without the network.
 */
package com.norvino.xcbteacher.mvp.main.model.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.DataBase.HttpCacheManager;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.AdsBean;
import com.norvino.xcbteacher.ui.bean.AdsBeanResource;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsLogsRequest extends NetworkHelper<AdsBean> {
    public static final String TAG = "AdsLogsRequest";

    public AdsLogsRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError volleyError) {
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            int code;
            try {
                // The code is required; if it is missing, the catch below reports a format error.
                code = response.getInt("code");
                String msg = "";
                // Here msg is optional and defaults to "", unlike the version and login requests,
                // which require it.
                if (response.has("msg")) {
                    msg = response.getString("msg");
                }
                if (code == 0) {
                    // The four header fields are all required, so any missing one fails the whole
                    // reply as a format error.
                    JSONObject dataJson = response.getJSONObject("data");
                    AdsBean bean = new AdsBean();
                    bean.setAdid(dataJson.getInt("adid"));
                    bean.setAdname(dataJson.getString("adname"));
                    bean.setAdtype(dataJson.getInt("adtype"));
                    bean.setSwitchtime(dataJson.getInt("switchtime"));

                    ArrayList<AdsBeanResource> adItemList = new ArrayList<AdsBeanResource>();
                    // A present but empty resourcelist gives an AdsBean with an empty list, not
                    // null.
                    JSONArray arrJson = dataJson.getJSONArray("resourcelist");
                    if (!(arrJson == null || arrJson.length() == 0)) {
                        AdsBeanResource detailItemBean = null;
                        // Each item needs all four keys. One bad item, say the third of five,
                        // aborts the whole parse before the cache write, so nothing is cached and
                        // no bean is delivered.
                        for (int i = 0; i < arrJson.length(); i++) {
                            detailItemBean = new AdsBeanResource();
                            JSONObject detalJson = arrJson.getJSONObject(i);
                            detailItemBean.setDetailurl(detalJson.getString("detailurl"));
                            detailItemBean.setSourceid(detalJson.getInt("sourceid"));
                            detailItemBean.setSourceurl(detalJson.getString("sourceurl"));
                            detailItemBean.setTitle(detalJson.getString("title"));
                            adItemList.add(detailItemBean);
                        }
                    }
                    bean.setAdsBeanResources(adItemList);
                    // This is reached only after every field has parsed, so the cache holds only
                    // replies that parse. The whole response object is stored, not just "data",
                    // because getCacheAdsBean reads "data" from the top level again.
                    HttpCacheManager.getInstance().addCache(getUrl(), response.toString(),
                            String.valueOf(System.currentTimeMillis()), 0);
                    // The listener is notified only after the cache write.
                    notifyDataChanged(bean);
                } else {
                    notifyErrorHappened(code, msg);
                }
            } catch (JSONException e) {
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
            }
        } else {
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }


    public AdsBean getCacheAdsBean(String cache) {
        // Null or empty text yields null, which lets callers tell "no cache" apart from a parsed
        // bean.
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        AdsBean bean = new AdsBean();
        try {
            // The stored text came from response.toString() in disposeResponse, so it has the same
            // shape and needs the same required keys.
            JSONObject response = new JSONObject(cache);
            JSONObject dataJson = response.getJSONObject("data");
            bean.setAdid(dataJson.getInt("adid"));
            bean.setAdname(dataJson.getString("adname"));
            bean.setAdtype(dataJson.getInt("adtype"));
            bean.setSwitchtime(dataJson.getInt("switchtime"));

            ArrayList<AdsBeanResource> adItemList = new ArrayList<AdsBeanResource>();
            JSONArray arrJson = dataJson.getJSONArray("resourcelist");
            if (!(arrJson == null || arrJson.length() == 0)) {
                AdsBeanResource detailItemBean = null;
                for (int i = 0; i < arrJson.length(); i++) {
                    detailItemBean = new AdsBeanResource();
                    JSONObject detalJson = arrJson.getJSONObject(i);
                    detailItemBean.setDetailurl(detalJson.getString("detailurl"));
                    detailItemBean.setSourceid(detalJson.getInt("sourceid"));
                    detailItemBean.setSourceurl(detalJson.getString("sourceurl"));
                    detailItemBean.setTitle(detalJson.getString("title"));
                    adItemList.add(detailItemBean);
                }
            }
            bean.setAdsBeanResources(adItemList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

}
