/*
 * Extracts only the bankname strings from the reply's data array, in server order, and delivers
 * them as a plain list. Errors follow the same split into null, server-code and format cases as
 * the other request classes.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBankNameRequest extends NetworkHelper<ArrayList<String>>{

	public GetBankNameRequest(Context mContext) {
		super(mContext);
	}

	@Override
	protected void disposeVolleyError(VolleyError error) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
		
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if(response != null){
			try {
				int code = response.getInt("code");
				String msg = "";
				if(response.has("msg")){
					msg = response.getString("msg");
				}
				// Only code 0 yields a list; msg is optional and defaults to empty for the error
				// path.
				if(code == 0){
					JSONArray array = response.getJSONArray("data");
					ArrayList<String> result = new ArrayList<String>();
					if (array != null && array.length() != 0) {
						for(int i = 0; i < array.length(); i++){
							// Other keys in each entry are ignored and duplicate names are kept,
							// so [{bankname:A},{bankname:A}] gives [A, A].
							JSONObject bankname = (JSONObject) array.get(i);
							result.add(bankname.getString("bankname"));
						}
					}
					notifyDataChanged(result);
				} else{
					notifyErrorHappened(code, msg);
				}
			} catch (JSONException e) {
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
			}
		} else{
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
		}
		
	}

}
