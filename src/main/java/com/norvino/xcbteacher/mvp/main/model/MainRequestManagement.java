/*
 * Sends the main screen's server requests (ads, teacher login, version check and head-image
 * upload) through one shared instance. Each method builds a list of query pairs and passes it with
 * a SystemParams endpoint to a request object. That object parses the reply and reports to the
 * UIDataListener given by the caller. The ad request returns its built URL so a caller can later
 * pass it to getCacheAds and read the stored reply without the network. The upload differs: it
 * handles its own reply, saving the new image URL to Storage and showing a toast.
 */
package com.norvino.xcbteacher.mvp.main.model;

import android.app.Activity;
import android.content.Context;

import com.norvino.xcbteacher.DataBase.HttpCacheManager;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.main.model.bean.CheckVersionInfoBean;
import com.norvino.xcbteacher.mvp.main.model.datasource.AdsLogsRequest;
import com.norvino.xcbteacher.mvp.main.model.datasource.GetVersionRequest;
import com.norvino.xcbteacher.mvp.main.model.datasource.SearchUserByPhoneRequest;
import com.norvino.xcbteacher.ui.bean.AdsBean;
import com.norvino.xcbteacher.ui.bean.OwnerEntity;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.NetWorkMultiUploader;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainRequestManagement {

    /**
     * Created when the class loads, so getInstance normally just returns this object.
     */
    private static MainRequestManagement mInstance = new MainRequestManagement();

    /**
     * The class has no instance fields, so every caller shares an object that holds no request
     * state.
     */
    public static synchronized MainRequestManagement getInstance() {
        if (mInstance == null) {
            mInstance = new MainRequestManagement();
        }

        return mInstance;
    }


    /**
     * 向服务器发送广告请求
     */
    public String sendAdUrlRequest(Activity context, String page, int screenWidth, int screenHeight, UIDataListener<AdsBean> listener) {

        AdsLogsRequest request = new AdsLogsRequest(context);
        // The listener is attached before sending so the parsed AdsBean or the error has a target.
        request.setUiDataListener(listener);
        List<NameValuePair> nvpsList = new LinkedList<NameValuePair>();
        nvpsList.add(new BasicNameValuePair("page", page));
        nvpsList.add(new BasicNameValuePair("appid", "teacher"));
        nvpsList.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode() + ""));
        nvpsList.add(new BasicNameValuePair("screenheight", screenHeight + ""));
        nvpsList.add(new BasicNameValuePair("screenwidth", screenWidth + ""));
        // Built from the same pair list as the request, so the returned string carries exactly the
        // parameters sent, e.g. screenwidth=1080 and screenheight=1920 for a 1080 by 1920 screen.
        String url = StringUtil.urlBuilder(SystemParams.GETRESOURCELISTBYPAGE, nvpsList);
        request.sendGETRequest(SystemParams.GETRESOURCELISTBYPAGE, nvpsList);
        return url;
    }

    /**
     * 从数据库取广告缓存
     */
    public AdsBean getCacheAds(Context context, String url) {
        AdsLogsRequest request = new AdsLogsRequest(context);
        // The cached text may be empty; getCacheAdsBean then returns null, so this method returns
        // null when nothing is stored.
        String cache = HttpCacheManager.getInstance().readCache(url);
        AdsBean bean = request.getCacheAdsBean(cache);
        return bean;
    }


    public void login(Context context, String phone, String password, UIDataListener<OwnerEntity> listener) {

        SearchUserByPhoneRequest request = new SearchUserByPhoneRequest(context);
        request.setUiDataListener(listener);
        List<NameValuePair> nvpsList = new LinkedList<NameValuePair>();
        // Both credentials pass through EncryptUtils.encrpty before they are added, so the
        // parameter list never holds the raw phone or password.
        String encryptUserName = EncryptUtils.encrpty(phone);
        String encryptPassword = EncryptUtils.encrpty(password);
        nvpsList.add(new BasicNameValuePair("phone", encryptUserName));
        nvpsList.add(new BasicNameValuePair("password", encryptPassword));
        request.sendGETRequest(SystemParams.LOGIN_TEACHER, nvpsList);
    }

    /**
     * 检查服务器数据 获取当前最新版本
     */
    public void checkVersion(Context context, UIDataListener<CheckVersionInfoBean> listener) {

        GetVersionRequest request = new GetVersionRequest(context);
        request.setUiDataListener(listener);
        List<NameValuePair> nvpsList = new LinkedList<NameValuePair>();
        // Uses the same "teacher" app id that the ad request sends as appid.
        nvpsList.add(new BasicNameValuePair("fromappid", "teacher"));
        request.sendGETRequest(SystemParams.GET_VERSION, nvpsList);
    }

    public void uploadUserHeader(String path, final Context context) {
        NetWorkMultiUploader uploader = new NetWorkMultiUploader(context);
        // This listener consumes the reply itself, so the method returns nothing and the caller
        // gets no callback.
        uploader.setUiDataListener(new UIDataListener<String>() {
            @Override
            public void onDataChanged(String bean) {
                try {

                    // Expects the shape {"data":{"headimageurl":...}}. If a key is missing, the
                    // JSONException is caught, Storage is not updated and no success toast
                    // appears, but the log line below still runs.
                    JSONObject jsonObject = new JSONObject(bean);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String url = dataObj.getString("headimageurl");
                    Storage.setHeadImageUrl(url);
                    ToastUtils.showMessage(context, "图片上传成功", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.d("devuser", "userinfo ### response : " + bean);
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                // Network and server errors reach the user only as a toast with the given message.
                ToastUtils.showMessage(context, errorMessage);
            }
        });
        uploader.sendPostRequest(SystemParams.UPDATE_IMAGE_URL, path);
    }
}
