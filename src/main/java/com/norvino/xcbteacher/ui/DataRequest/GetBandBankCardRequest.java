/*
 * Builds a list of UserBankCard objects from the server reply and delivers it through
 * notifyDataChanged. A network failure, a null reply, a non-zero code and malformed JSON each go
 * to notifyErrorHappened with a distinct code.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.UserBankCard;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBandBankCardRequest extends NetworkHelper<ArrayList<UserBankCard>>{

	public GetBandBankCardRequest(Context mContext) {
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
				// Code 0 is the only success value; other codes are forwarded with msg, which is
				// empty when the reply omits it.
				if(code == 0){
					ArrayList<UserBankCard> bankCardList = new ArrayList<UserBankCard>();
					JSONArray dataArray = response.getJSONArray("data");
					// An empty data array delivers an empty list, so callers see no cards rather
					// than an error.
					if (dataArray != null && dataArray.length() != 0) {
						for(int i = 0; i < dataArray.length(); i++){
							UserBankCard userBankCard = new UserBankCard();
							// Each element is cast to JSONObject and must carry all six keys. The
							// id is read with getInt, so a non-numeric id such as "a1" throws and
							// the whole reply becomes RESPONSE_FORMAT_ERROR.
							JSONObject bankCard = (JSONObject) dataArray.get(i);
							userBankCard.setBankusername(bankCard.getString("bankusername"));
							userBankCard.setBankcardno(bankCard.getString("bankcardno"));
							userBankCard.setBankname(bankCard.getString("bankname"));
							userBankCard.setCardtype(bankCard.getString("cardtype"));
							userBankCard.setBankphone(bankCard.getString("bankphone"));
							userBankCard.setId(bankCard.getInt("id"));
							bankCardList.add(userBankCard);
						}
					}
					notifyDataChanged(bankCardList);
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
