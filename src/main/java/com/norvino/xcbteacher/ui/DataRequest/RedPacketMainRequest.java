/*
 * Parses the red-packet list reply into a RedPacketListBean that carries the server's code and msg
 * along with the parsed RedPacketBean list, and delivers it through notifyDataChanged on code 0.
 * Null bodies, non-zero codes, transport failures and malformed JSON are reported through
 * notifyErrorHappened.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.RedPacketBean;
import com.norvino.xcbteacher.ui.bean.RedPacketListBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketMainRequest extends NetworkHelper<RedPacketListBean> {

	public RedPacketMainRequest(Context context) {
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
			// code and msg are stored before the check, so the successful result still carries
			// them.
			RedPacketListBean rpList = new RedPacketListBean();
			rpList.setCode(code);
			rpList.setMsg(msg);
			
			if (code == 0) {
				JSONArray arr = response.getJSONArray("data");
				// For an empty "data" array setRedPacketBeans is never called. The delivered bean
				// then holds whatever list it starts with, not a freshly built empty one.
				if (arr != null && arr.length() != 0) {
					ArrayList<RedPacketBean> rp = new ArrayList<RedPacketBean>();
					for (int i = 0; i < arr.length(); i++) {
						RedPacketBean p = new RedPacketBean();
						JSONObject json = (JSONObject) arr.get(i);
						p.setRedPacketId(json.getInt("id"));
						p.setName(json.getString("name"));
						p.setCount(json.getInt("count"));
						p.setOriginatoramount(json.getInt("originatoramount"));
						p.setReceiveramount(json.getInt("receiveramount"));
						p.setTeacheramount(json.getInt("teacheramount"));
						p.setUsedStartTime(json.getString("usedstarttime"));;
						p.setUsedEndTime(json.getString("usedendtime"));
						// surpluscount, isshare and nickname are required here, so a list entry
						// missing any of them fails the whole reply.
						p.setSurpluscount(json.getInt("surpluscount"));
						p.setIsShare(json.getInt("isshare"));
						p.setRemark(json.getString("remark"));
						p.setNickname(json.getString("nickname"));
						
						rp.add(p);
					}
					rpList.setRedPacketBeans(rp);
				}
				notifyDataChanged(rpList);
			} else {
				notifyErrorHappened(code, msg);
			}
		} catch (JSONException e) {
			notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
		}
	}
	
}
