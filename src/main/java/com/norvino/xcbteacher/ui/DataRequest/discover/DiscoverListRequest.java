/*
 * Parses the discovery feed reply into a DiscoveryListBean whose list holds one DiscoverBean per
 * entry of data. Each entry supplies id, banner_url, publish_time, h5_url and name. Code 0
 * delivers the bean; other codes, network failures, a null body and malformed JSON all go to
 * notifyErrorHappened.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.DiscoverBean;
import com.norvino.xcbteacher.ui.bean.discovery.DiscoveryListBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现列表请求
 */
public class DiscoverListRequest extends NetworkHelper<DiscoveryListBean>{
	
	public DiscoverListRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeVolleyError(VolleyError error) {
		// Every network failure is collapsed to RESPONSE_ERROR with the localized net_error text,
		// whatever the VolleyError says.
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));

	}

	@Override
	protected void disposeResponse(JSONObject jsonObj) {
		if(jsonObj != null){
			try {
				int code = jsonObj.getInt("code");
				String msg = jsonObj.getString("msg");
				DiscoveryListBean resultBean = new DiscoveryListBean();
				resultBean.setCode(code);
				resultBean.setMsg(msg);
				if(code == 0){
					JSONArray jsonDatas = jsonObj.getJSONArray("data");
					ArrayList<DiscoverBean> lists = new ArrayList<DiscoverBean>();
					// When data is empty, setList is never called, so the bean is delivered with
					// code and msg but no list assigned.
					if (jsonDatas != null && jsonDatas.length() != 0) {
						for(int i=0;i< jsonDatas.length(); i++) {
							DiscoverBean discover = new DiscoverBean();
							JSONObject obj = jsonDatas.getJSONObject(i);
							// id is stored as a string here, and publish_time is kept as the
							// server sends it.
							discover.setId(obj.getString("id"));
							discover.setBannerUrl(obj.getString("banner_url"));
							discover.setPublishTime(obj.getString("publish_time"));
							discover.setH5Url(obj.getString("h5_url"));
							discover.setName(obj.getString("name"));
							lists.add(discover);
						}
						resultBean.setList(lists);
					}
					notifyDataChanged(resultBean);
				}else{
					notifyErrorHappened(code, msg);
				}
			} catch (JSONException e) {
				// One entry missing any of the five fields lands here, so the whole feed is
				// reported as a format error.
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
			}
		}else{
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
		}

	}

}
