/*
 * Turns the app-promotion endpoint's reply into a list of AdInfo for the ad library. A code-0
 * reply is parsed first, then cached under the request URL with a timestamp, and the list goes to
 * listeners. Other codes, malformed JSON and null replies become error notifications. Because
 * parsing runs before caching, a reply whose items lack a field throws, so it is neither cached
 * nor delivered.
 */
package com.norvino.xcbteacher.common.datasource;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.DataBase.HttpCacheManager;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;
import com.uuch.adlibrary.bean.AdInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSpreadRequest extends NetworkHelper<ArrayList<AdInfo>> {

    public AppSpreadRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // Every Volley failure is reported as RESPONSE_ERROR with the localized network-error
        // text.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int result = response.getInt("code");
                String msg = response.getString("msg");

                if(result == 0){
                    // Any missing item field throws JSONException here, which skips both the cache
                    // write and the data notification.
                    ArrayList<AdInfo> list = generateAdInfo(response);
                    HttpCacheManager.getInstance().addCache(getUrl(), response.toString(), String.valueOf(System.currentTimeMillis()),
                            0);
                    notifyDataChanged(list);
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

    /**
     * Public so cached replies can be parsed too; an empty "data" array returns null, not an empty
     * list, and a missing array throws.
     */
    public ArrayList<AdInfo> generateAdInfo(JSONObject response) throws JSONException {
        ArrayList<AdInfo> list = null;
        JSONArray data = response.getJSONArray("data");
        int length = data.length();
        if (length > 0) {
            list = new ArrayList<AdInfo>();
            // Each element needs all five keys, activity_id, imgurl, name, h5_url and
            // activity_type, or the whole parse fails; three elements give a list of three in
            // server order.
            for (int i = 0; i < length; i++) {
                AdInfo adInfo = new AdInfo();
                JSONObject obj = data.getJSONObject(i);
                adInfo.setActivityId(obj.getString("activity_id"));
                adInfo.setActivityImg(obj.getString("imgurl"));
                adInfo.setTitle(obj.getString("name"));
                adInfo.setUrl(obj.getString("h5_url"));
                adInfo.setActivityType(obj.getString("activity_type"));
                list.add(adInfo);
            }
        }
        return list;
    }
}
