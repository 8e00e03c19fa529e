/*
 * Singleton that sends app-wide requests and records their outcome: an ad list served from the
 * HTTP cache when possible, push registration and unregistration with a success or failure flag in
 * Storage, the offset between server and local clocks, the open-ads page request, and a
 * fire-and-forget tracking GET. Each method builds a request object, attaches a UIDataListener and
 * parameters, and sends a GET through it. Results reach callers through listeners, except in
 * appSpread, which can also return a cached list directly.
 */
package com.norvino.xcbteacher.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.norvino.xcbteacher.DataBase.HttpCacheManager;
import com.norvino.xcbteacher.common.bean.AdsVersionBean;
import com.norvino.xcbteacher.common.datasource.AdsVersionRequest;
import com.norvino.xcbteacher.common.datasource.AppSpreadRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetServiceTimeRequest;
import com.norvino.xcbteacher.ui.DataRequest.PushRegisterRequest;
import com.norvino.xcbteacher.ui.DataRequest.PushUnRegisterRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.DateTimeUtil;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.util.SysUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;
import com.norvino.xcbteacher.volley_framwork.UploadworkRequest;
import com.norvino.xcbteacher.volley_framwork.VolleyUtil;
import com.uuch.adlibrary.bean.AdInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CommonRequestManagement {

    /**
     * Created when the class loads, so getInstance returns this object without creating another.
     */
    private static CommonRequestManagement mInstance = new CommonRequestManagement();

    public static synchronized CommonRequestManagement getInstance() {
        if (mInstance == null) {
            mInstance = new CommonRequestManagement();
        }
        return mInstance;
    }

    /**
     * Returns the cached list when isCache is true and the cache parses; otherwise it returns null
     * and the result comes later through uiDataListener, so callers must handle both paths.
     */
    public ArrayList<AdInfo> appSpread(final Context context, boolean isCache, final UIDataListener<ArrayList<AdInfo>> uiDataListener) {
        final AppSpreadRequest request = new AppSpreadRequest(context);
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("fromappid", "teacher"));
        String url = StringUtil.urlBuilder(SystemParams.APP_SPREAD_URL, params);
        ArrayList<AdInfo> adInfo = null;
        if (isCache) {
            try {
                // The cache is looked up by the full URL including fromappid. No cache yet (null)
                // or a JSONException falls through to the network request.
                JSONObject jsonObject = new JSONObject(HttpCacheManager.getInstance().readCache(url));
                // A null result from generateAdInfo is treated like a cache miss.
                adInfo = request.generateAdInfo(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On a cache hit no request is sent and the listener is never called.
        if (adInfo == null) {
            request.setUiDataListener(uiDataListener);
            request.sendGETRequest(SystemParams.APP_SPREAD_URL, params);
        }
        return adInfo;
    }

    public void unRegisterPushRequest(final Context context) {
        final PushUnRegisterRequest request = new PushUnRegisterRequest(context);
        UIDataListener<ResultCodeBean> uiDataListener = new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean resultCodeBean) {
                // Success sets the unregister status to 1 and clears the stored app version;
                // failure sets it to 2.
                Storage.writeUnregistStatus(1);
                Storage.writeAppVersion("");
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                Storage.writeUnregistStatus(2);
            }
        };
        request.setUiDataListener(uiDataListener);
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        params.add(new BasicNameValuePair("clientid", Storage.getKeyClientId()));
        params.add(new BasicNameValuePair("channel", "igetui"));
        request.sendGETRequest(SystemParams.PUSH_UNREGISTER, params);
    }

    public void registerPushRequest(final Context context) {
        final PushRegisterRequest request = new PushRegisterRequest(context);
        UIDataListener<ResultCodeBean> uiDataListener = new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean resultCodeBean) {
                // Success marks the device as registered through SysUtils and stores status 1;
                // errors store 2.
                SysUtils.setRegisterUseApp(context);
                Storage.writeRegistUserStatus(1);
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                Storage.writeRegistUserStatus(2);
            }
        };
        request.setUiDataListener(uiDataListener);
        List<NameValuePair> params = new LinkedList<>();
        // Sends the device IMEI with the encrypted user id, push client id and corp code; channel
        // is always "igetui".
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        params.add(new BasicNameValuePair("clientid", Storage.getKeyClientId()));
        params.add(new BasicNameValuePair("channel", "igetui"));
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode() + ""));
        request.sendGETRequest(SystemParams.PUSH_REGISTER, params);
    }

    public void getServiceTime(Context context) {
        final GetServiceTimeRequest request = new GetServiceTimeRequest(context);
        UIDataListener<ResultCodeBean> uiDataListener = new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean resultCodeBean) {
                // Local time is read when the response arrives, so the stored difference also
                // absorbs the request's travel time; both strings use one pattern so they parse
                // the same way.
                String localTime = DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                String serviceTime = request.getServicetime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // A parse failure is printed and no difference is written, as on a network
                    // error, so any earlier stored value stays.
                    Date dateService = format.parse(serviceTime);
                    Date dateLocal = format.parse(localTime);
                    Storage.setTimeDifference(DateTimeUtil.compareTwoDateStr(dateService, dateLocal));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
            }
        };
        request.setUiDataListener(uiDataListener);
        request.sendGETRequest(SystemParams.GET_SERVICE_TIME, null);
    }

    public String sendGetOpenAdsRequest(Context context, UIDataListener<AdsVersionBean> listener, String page) {
        AdsVersionRequest adsVersionRequest = new AdsVersionRequest(context);
        adsVersionRequest.setUiDataListener(listener);
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("appid", "teacher"));
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode() + ""));
        params.add(new BasicNameValuePair("screenheight", Storage.getScreenHeight() + ""));
        params.add(new BasicNameValuePair("Version", Storage.getLocalVersion() + ""));
        // City and province are always sent empty.
        params.add(new BasicNameValuePair("school_city", ""));
        params.add(new BasicNameValuePair("school_province", ""));
        // useragent is added only when a user agent string is stored; its bytes in the platform
        // default charset are Base64-encoded.
        if (!TextUtils.isEmpty(Storage.getUa())) {
            String ua = Base64.encodeToString(Storage.getUa().getBytes(), Base64.DEFAULT);
            params.add(new BasicNameValuePair("useragent", ua));
        }
        adsVersionRequest.sendGETRequest(SystemParams.GETRESOURCELISTBYPAGE, params);
        // The returned URL is built by StringUtil.urlBuilder from the same parameter list that was
        // sent.
        return StringUtil.urlBuilder(SystemParams.GETRESOURCELISTBYPAGE, params);
    }

    public void uploadGet(Context context, String url) {
        // __TS__ becomes the current time in milliseconds and every other listed macro becomes
        // -999; for example "w=__WIDTH__&t=__TS__" turns into "w=-999&t=" followed by the
        // millisecond count. Macros not listed stay in the URL unchanged.
        url = url.replace("__TS__", System.currentTimeMillis() + "")
                .replace("__DOWN_X__", -999 + "").replace("__DOWN_Y__", -999 + "")
                .replace("__UP_Y__", -999 + "").replace("__UP_X__", -999 + "")
                .replace("__WIDTH__", -999 + "").replace("__HEIGHT__", -999 + "")
                .replace("__LON__", -999 + "").replace("__LAT__", -999 + "")
                .replace("__SDX__", -999 + "").replace("__SDY__", -999 + "")
                .replace("__SUY__", -999 + "").replace("__SUX__", -999 + "")
                .replace("__ADW__", -999 + "").replace("__ADH__", -999 + "");
        // Queued directly on the Volley queue with no listener, so nothing here reads the
        // response.
        UploadworkRequest request = new UploadworkRequest(url, null, null);
        VolleyUtil.getQueue(context).add(request);
    }
}
