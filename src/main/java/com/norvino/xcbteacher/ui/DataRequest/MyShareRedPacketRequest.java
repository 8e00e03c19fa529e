/*
 * Parses a JSON reply listing shared red packets into ShareRedPacket objects and delivers the list
 * through notifyDataChanged. A null body, a non-zero code, a transport failure or malformed JSON
 * is reported through notifyErrorHappened instead.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ShareRedPacket;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShareRedPacketRequest extends NetworkHelper<ArrayList<ShareRedPacket>> {


	public MyShareRedPacketRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeVolleyError(VolleyError e) {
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
			String msg = "";
			// A missing "msg" leaves the empty string, so only "code" and, on success, "data" are
			// required at the top level.
			if (response.has("msg")) {
				msg = response.getString("msg");
			}

			if (code == 0) {
				ArrayList<ShareRedPacket> dataList = new ArrayList<ShareRedPacket>();
				JSONArray arr = response.getJSONArray("data");

				// An empty "data" array delivers an empty list as success, not an error.
				if (arr != null && arr.length() != 0) {
					for (int i = 0; i < arr.length(); i++) {
						ShareRedPacket t = new ShareRedPacket();
						JSONObject json = (JSONObject) arr.get(i);
						t.setRedpacketsid(json.getInt("redpacketsid"));
						t.setSharedatetime(json.getString("sharedatetime"));
						t.setTeacheramount(json.getInt("teacheramount"));
						t.setRemark(json.getString("remark"));
						t.setUsedstarttime(json.getString("usedstarttime"));
						t.setRedpacketsname(json.getString("redpacketsname"));
						t.setCount(json.getInt("count"));
						t.setUsedendtime(json.getString("usedendtime"));
						// Both amounts are read with getString, while teacheramount and count use
						// getInt, so the amounts reach the bean as text.
						t.setOriginatoramount(json.getString("originatoramount"));
						t.setReceiveramount(json.getString("receiveramount"));
						t.setChannel(json.getString("channel"));
						t.setCompanyname(json.getString("companyname"));
						dataList.add(t);
					}
				}

				notifyDataChanged(dataList);
			} else {
				notifyErrorHappened(code, msg);
			}
		} catch (JSONException e) {
			// One missing or mistyped field in any entry aborts the whole list, and no partial
			// list is delivered.
			notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
		}
	}

}
