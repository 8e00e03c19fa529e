/*
 * Turns the server's advertisement reply into an AdsBean holding the ad's id, name, type and
 * switch time plus its list of resources. Live replies go through disposeResponse, which checks
 * the code field first and only on code 0 builds the bean and passes it to notifyDataChanged. Any
 * other code, a parsing failure, a null reply or a Volley error goes to notifyErrorHappened
 * instead. getCacheAdsBean parses a stored reply string with the same field mapping, but it skips
 * the code check and reports nothing.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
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
	protected void disposeResponse(JSONObject response) {

		if (response != null) {

			try {
				int code = response.getInt("code");
				String msg = "";
				// msg is optional here, so a non-zero code without it is reported with an empty
				// message; a missing code throws and becomes a format error instead.
				if (response.has("msg")) {
					msg = response.getString("msg");
				}

				if (code == 0) {

					JSONObject data = response.getJSONObject("data");
					AdsBean adsBean = new AdsBean();

					adsBean.setAdid(data.getInt("adid"));
					adsBean.setAdname(data.getString("adname"));
					adsBean.setAdtype(data.getInt("adtype"));
					adsBean.setSwitchtime(data.getInt("switchtime"));

					ArrayList<AdsBeanResource> AdsBeanResources = new ArrayList<AdsBeanResource>();
					JSONArray sdCodeList = data.getJSONArray("resourcelist");

					// An empty resourcelist still gives the bean an empty list rather than null.
					if (sdCodeList != null && sdCodeList.length() != 0) {
						for (int i = 0; i < sdCodeList.length(); i++) {
							AdsBeanResource adsBeanResource = new AdsBeanResource();
							JSONObject jsonObject = sdCodeList.getJSONObject(i);

							adsBeanResource.setDetailurl(jsonObject.getString("detailurl"));
							adsBeanResource.setSourceid(jsonObject.getInt("sourceid"));
							adsBeanResource.setSourceurl(jsonObject.getString("sourceurl"));
							adsBeanResource.setTitle(jsonObject.getString("title"));

							AdsBeanResources.add(adsBeanResource);
						}
					}
					adsBean.setAdsBeanResources(AdsBeanResources);

					notifyDataChanged(adsBean);

				} else {
					notifyErrorHappened(code, msg);
				}

			} catch (JSONException e) {
				// A missing or mistyped field in data or in any resource entry lands here, so no
				// partial bean is delivered.
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
			}
		} else {
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
		}
	}

	@Override
	protected void disposeVolleyError(VolleyError error) {

		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.response_error));

	}

	/**
	 * 从缓存的响应中解析广告信息
	 */
	public AdsBean getCacheAdsBean(String response) {
		AdsBean adsBean = new AdsBean();
		try {
			// Invalid JSON, or a missing field read below, ends in the catch. The bean is still
			// returned, holding only the fields set before the failure: if adtype is missing, only
			// adid and adname are set.
			JSONObject responses=new JSONObject(response);
			JSONObject data =responses.getJSONObject("data");
			
			adsBean.setAdid(data.getInt("adid"));
			adsBean.setAdname(data.getString("adname"));
			adsBean.setAdtype(data.getInt("adtype"));
			adsBean.setSwitchtime(data.getInt("switchtime"));
			
			ArrayList<AdsBeanResource> AdsBeanResources = new ArrayList<AdsBeanResource>();
			JSONArray sdCodeList = data.getJSONArray("resourcelist");
			
			if (sdCodeList != null && sdCodeList.length() != 0) {
				for (int i = 0; i < sdCodeList.length(); i++) {
					AdsBeanResource adsBeanResource = new AdsBeanResource();
					JSONObject jsonObject = sdCodeList.getJSONObject(i);
					
					adsBeanResource.setDetailurl(jsonObject.getString("detailurl"));
					adsBeanResource.setSourceid(jsonObject.getInt("sourceid"));
					adsBeanResource.setSourceurl(jsonObject.getString("sourceurl"));
					adsBeanResource.setTitle(jsonObject.getString("title"));
					
					AdsBeanResources.add(adsBeanResource);
				}
			}
			adsBean.setAdsBeanResources(AdsBeanResources);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return adsBean;
	}
}
