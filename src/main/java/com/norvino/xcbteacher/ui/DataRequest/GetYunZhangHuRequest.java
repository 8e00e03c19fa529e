/*
 * Fetches a single URL from the server: on code 0 it stores data.yzhurl in a field and then calls
 * notifyDataChanged with only the code and message, so callers read getYzhuurl after that
 * callback. Transport failures, other codes, malformed JSON and a null response are reported
 * through notifyErrorHappened.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetYunZhangHuRequest extends NetworkHelper<ResultCodeBean> {

	/**
	 * Starts empty and keeps its last value when a request fails.
	 */
	private String yzhuurl = "";
	public GetYunZhangHuRequest(Context context) {
		super(context);
	}
	
	public String getYzhuurl() {
		return yzhuurl;
	}
	
	public void setYzhuurl(String yzhuurl) {
		this.yzhuurl = yzhuurl;
	}

	@Override
	protected void disposeVolleyError(VolleyError volleyError) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if (response != null) {
			try {
				int code = response.getInt("code");
				String msg = response.getString("msg");
				ResultCodeBean bean = new ResultCodeBean();
				bean.setCode(code);
				bean.setMsg(msg);
				if (code == 0) {
					// data must be an object containing yzhurl; if either is missing, the
					// JSONException is reported as a format error and the field is left unchanged.
					JSONObject jsonObject = response.getJSONObject("data");
					setYzhuurl(jsonObject.getString("yzhurl"));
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

}
