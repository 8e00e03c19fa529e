/*
 * Parses a JSON reply listing red-packet share records into RedPacketProcessBean objects and hands
 * the list to notifyDataChanged from NetworkHelper, or reports a failure through
 * notifyErrorHappened. disposeVolleyError covers transport failures and disposeResponse covers a
 * received body. In disposeResponse, a null body, a non-zero code and any JSONException each end
 * in one error call and no data call. Each record carries four phone lists of the same three-field
 * shape, filled by four copies of one loop.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.RedPacketProcessBean;
import com.norvino.xcbteacher.ui.bean.ShareRedPacketDetailBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShareRedPacketProcessRequest extends NetworkHelper<ArrayList<RedPacketProcessBean>> {

	public MyShareRedPacketProcessRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeVolleyError(VolleyError e) {
		// Transport failures never reach disposeResponse, so no server message exists here and the
		// localized net_error string is used under RESPONSE_ERROR.
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
		
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if (response == null) {
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
			return;
		}

		try {
			int code = response.getInt("code");
			// "msg" is optional here: when it is absent, a non-zero code is reported with an empty
			// message instead of failing the parse.
			String msg = "";
			if (response.has("msg")) {
				msg = response.getString("msg");
			}

			if (code == 0) {
				ArrayList<RedPacketProcessBean> rpList = new ArrayList<RedPacketProcessBean>();
				// getJSONArray throws when "data" is missing or not an array, which lands in the
				// catch as a format error. An empty array instead yields an empty list that is
				// still delivered as success.
				JSONArray arr = response.getJSONArray("data");
				if (arr != null && arr.length() != 0) {
					for (int i = 0; i < arr.length(); i++) {
						RedPacketProcessBean rp = new RedPacketProcessBean();
						JSONObject json = (JSONObject) arr.get(i);
						// Every field is required: one missing key, or a value getInt cannot
						// convert, aborts the whole reply, so a partial list is never delivered.
						rp.setRedpacketid(json.getInt("redpacketid"));
						rp.setReceiveramount(json.getInt("receiveramount"));
						rp.setOriginatoramount(json.getInt("originatoramount"));
						rp.setSharedatetime(json.getString("sharedatetime"));
						rp.setTeacheramount(json.getInt("teacheramount"));
						rp.setCompanyname(json.getString("companyname"));
						rp.setRedpacketname(json.getString("redpacketname"));
						
						//注册
						JSONArray jsonArray1 = json.getJSONArray("accountphonelist");
						// Each of the four phone-list keys must be present even when its array is
						// empty, and each entry must carry phone, receivetime and headimageurl.
						ArrayList<ShareRedPacketDetailBean> shareRedPacketDetailBeansR = new ArrayList<ShareRedPacketDetailBean>();
						if (jsonArray1 != null && jsonArray1.length() != 0) {
							for (int j = 0; j < jsonArray1.length(); j++) {
								JSONObject object1 = (JSONObject) jsonArray1.get(j);
								ShareRedPacketDetailBean srb = new ShareRedPacketDetailBean();
								srb.setPhone(object1.getString("phone"));
								srb.setReceivetime(object1.getString("receivetime"));
								srb.setHeadimageurl(object1.getString("headimageurl"));
								shareRedPacketDetailBeansR.add(srb);
							}
						}
						// The bean receives a list even when the JSON array has no entries, so
						// readers get an empty list here, not null.
						rp.setAccountphonelist(shareRedPacketDetailBeansR);
						
						//报名
						JSONArray jsonArray2 = json.getJSONArray("enrollphonelist");
						ArrayList<ShareRedPacketDetailBean> shareRedPacketDetailBeansE = new ArrayList<ShareRedPacketDetailBean>();
						if (jsonArray2 != null && jsonArray2.length() != 0) {
							for (int j = 0; j < jsonArray2.length(); j++) {
								JSONObject object1 = (JSONObject) jsonArray2.get(j);
								ShareRedPacketDetailBean srb = new ShareRedPacketDetailBean();
								srb.setPhone(object1.getString("phone"));
								srb.setReceivetime(object1.getString("receivetime"));
								srb.setHeadimageurl(object1.getString("headimageurl"));
								shareRedPacketDetailBeansE.add(srb);
							}
						}
						rp.setEnrollphonelist(shareRedPacketDetailBeansE);
						
						//科目一
						JSONArray jsonArray3 = json.getJSONArray("km1phonelist");
						ArrayList<ShareRedPacketDetailBean> shareRedPacketDetailBeansK1 = new ArrayList<ShareRedPacketDetailBean>();
						if (jsonArray3 != null && jsonArray3.length() != 0) {
							for (int j = 0; j < jsonArray3.length(); j++) {
								JSONObject object1 = (JSONObject) jsonArray3.get(j);
								ShareRedPacketDetailBean srb = new ShareRedPacketDetailBean();
								srb.setPhone(object1.getString("phone"));
								srb.setReceivetime(object1.getString("receivetime"));
								srb.setHeadimageurl(object1.getString("headimageurl"));
								shareRedPacketDetailBeansK1.add(srb);
							}
						}
						rp.setKm1phonelist(shareRedPacketDetailBeansK1);
						
						//领取
						JSONArray jsonArray4 = json.getJSONArray("receivephonelist");
						ArrayList<ShareRedPacketDetailBean> shareRedPacketDetailBeansR1 = new ArrayList<ShareRedPacketDetailBean>();
						if (jsonArray4 != null && jsonArray4.length() != 0) {
							for (int j = 0; j < jsonArray4.length(); j++) {
								JSONObject object1 = (JSONObject) jsonArray4.get(j);
								ShareRedPacketDetailBean srb = new ShareRedPacketDetailBean();
								srb.setPhone(object1.getString("phone"));
								srb.setReceivetime(object1.getString("receivetime"));
								srb.setHeadimageurl(object1.getString("headimageurl"));
								shareRedPacketDetailBeansR1.add(srb);
							}
						}
						rp.setReceivephonelist(shareRedPacketDetailBeansR1);
						
						// Records keep the server's order because they are appended in index
						// order.
						rpList.add(rp);
					}
				}
				notifyDataChanged(rpList);
			} else {
				notifyErrorHappened(code, msg);
			}
		} catch (JSONException e) {
			// Every nested JSONException maps to the same RESPONSE_FORMAT_ERROR, so the message
			// does not say which key was bad.
			notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
		}
		
	}

}
