/*
 * Builds and sends the user-related POST requests: feedback and two variants of the phone
 * verification code. Each method creates a new request object, attaches the caller's listener,
 * fills a parameter map and posts it to a SystemParams URL, and the result arrives later through
 * the UIDataListener. Both verification-code methods sign a map of the fields with
 * EncryptUtils.createSign, then send those same fields plus "sign". The fields sent must therefore
 * match the ones signed.
 */
package com.norvino.xcbteacher.ui.DataRequest.userinfo;

import android.content.Context;

import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.SendVertifyCodeRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.HashMap;

/**
 * 用户相关的http请求
 * 
 */
public class UserInfoReqManager {

	/**
	 * The instance is created eagerly when the class loads, and nothing here assigns null to it,
	 * so getInstance hands out this same object.
	 */
	private static UserInfoReqManager mInstance = new UserInfoReqManager();

	public static synchronized UserInfoReqManager getInstance() {
		if (mInstance == null) {
			mInstance = new UserInfoReqManager();
		}
		return mInstance;
	}

	/**
	 * 发送意见反馈
	 * 
	 * @param context
	 * @param content
	 * @param contact
	 * @param callback
	 */
	public void sendFeedBack(Context context, String content, String contact,
			UIDataListener<ResultCodeBean> callback) {

		// Each call gets its own request object, so the callbacks of two feedback submissions are
		// kept apart.
		FeedBackRequest feedBackRequest = new FeedBackRequest(context);
		feedBackRequest.setUiDataListener(callback);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("fromappid", "teacher");
		// The user is identified by the stored encrypted login id. "fromappid" is fixed to
		// "teacher" in the feedback, knowledge-library and other requests shown.
		params.put("userid", Storage.getLoginUseridEncrpty());
		params.put("contact", contact);

		feedBackRequest
				.sendPostRequest(SystemParams.FEEDBACK_ACTION_URL, params);
	}

	/**
	 * 获取手机认证码[deviceid, phone, timestamp, sign]--带deviceid参数
	 * 
	 * @param context
	 * @param phone
	 * @param callback
	 */
	public void sendVertifyCode(Context context, String phone,
			UIDataListener<ResultCodeBean> callback) {
		SendVertifyCodeRequest sendRequest = new SendVertifyCodeRequest(context);

		sendRequest.setUiDataListener(callback);
		// The timestamp is read once and put into both maps, so the signed value and the sent
		// value are identical.
		final String timestamp = String.valueOf(System.currentTimeMillis());
		HashMap<String, String> source_params = new HashMap<String, String>();
		source_params.put("deviceid", PhoneHelper.getIMEI());
		source_params.put("phone", phone);
		source_params.put("timestamp", timestamp);
		// The sign covers deviceid, phone and timestamp only; the "sign" entry itself is added to
		// the second map afterwards.
		String sign = EncryptUtils.createSign(context, source_params);

		HashMap<String, String> params = new HashMap<String, String>();
		// getIMEI is called a second time here, so the sent deviceid matches the signed one only
		// if both calls return the same value.
		params.put("deviceid", PhoneHelper.getIMEI());
		params.put("phone", phone);
		params.put("timestamp", timestamp);
		params.put("sign", sign);

		// This variant posts to MOBILE_VERIFYCODE, while the method without deviceid posts to
		// MOBILE_VERIFYCODE_URL.
		sendRequest.sendPostRequest(SystemParams.MOBILE_VERIFYCODE, params);

	}

	/**
	 * 获取手机认证码[phone, timestamp, sign]
	 * --没有带deviceid参数
	 * 
	 * @param context
	 * @param phone
	 * @param callback
	 */
	public void sendVertifyCodeNODeviceId(Context context, String phone,
			UIDataListener<ResultCodeBean> callback) {
		SendVertifyCodeRequest sendRequest = new SendVertifyCodeRequest(context);

		sendRequest.setUiDataListener(callback);
		// This uses the same shared-timestamp scheme as above, but signs and sends only phone and
		// timestamp.
		final String timestamp = String.valueOf(System.currentTimeMillis());
		HashMap<String, String> source_params = new HashMap<String, String>();
		source_params.put("phone", phone);
		source_params.put("timestamp", timestamp);
		String sign = EncryptUtils.createSign(context, source_params);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("timestamp", timestamp);
		params.put("sign", sign);

		sendRequest.sendPostRequest(SystemParams.MOBILE_VERIFYCODE_URL, params);

	}
}
