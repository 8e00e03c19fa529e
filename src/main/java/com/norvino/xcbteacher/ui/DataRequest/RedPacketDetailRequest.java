/*
 * Parses the reply for a single red packet from its "data" object into a RedPacketBean and
 * delivers it through notifyDataChanged. A null body, a non-zero code, a transport failure or any
 * missing field is reported through notifyErrorHappened instead.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.RedPacketBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDetailRequest extends NetworkHelper<RedPacketBean> {

	public RedPacketDetailRequest(Context context) {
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
			String msg = response.getString("msg");
			// "data" is read only on success, so an error reply may omit it. On code 0 it must be
			// an object, not an array.
			if (code == 0) {
				JSONObject json = response.getJSONObject("data");
				RedPacketBean rp = new RedPacketBean();
				// The JSON key "id" fills the red-packet id. This parser reads no surpluscount,
				// isshare or nickname, unlike RedPacketMainRequest, so those bean fields are left
				// unset here.
				rp.setRedPacketId(json.getInt("id"));
				rp.setName(json.getString("name"));
				rp.setCount(json.getInt("count"));
				rp.setOriginatoramount(json.getInt("originatoramount"));
				rp.setReceiveramount(json.getInt("receiveramount"));
				rp.setTeacheramount(json.getInt("teacheramount"));
				rp.setUsedStartTime(json.getString("usedstarttime"));;
				rp.setUsedEndTime(json.getString("usedendtime"));
				rp.setRemark(json.getString("remark"));
				notifyDataChanged(rp);
			} else {
				notifyErrorHappened(code, msg);
			}
		} catch (JSONException e) {
			notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
		}
	}

}
