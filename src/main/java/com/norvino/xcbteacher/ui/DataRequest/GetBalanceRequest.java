/*
 * Reads the balance reply and stores its values in this request's own fields rather than in the
 * delivered bean. disposeResponse fills account, alipayAccount, commission, schoolName and
 * unaccount from the data object before calling notifyDataChanged, so the getters already return
 * the new values when that call is made. The ResultCodeBean passed along carries only code and
 * msg.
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

public class GetBalanceRequest extends NetworkHelper<ResultCodeBean>{

	/**
	 * 可用余额
	 */
	private String account;
	/**
	 * 不可用余额
	 */
	private String unaccount;
	
	private String alipayAccount;

	private String schoolName;
	
	private double commission;
	
	public String getUnaccount() {
		return unaccount;
	}

	public void setUnaccount(String unaccount) {
		this.unaccount = unaccount;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public double getCommission() {
		return commission;
	}

	public void setCommission(double commission) {
		this.commission = commission;
	}

	public GetBalanceRequest(Context mContext) {
		super(mContext);
	}

	@Override
	protected void disposeVolleyError(VolleyError error) {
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
				// Both code 0 and code 1 count as success and require a data object; any other
				// code is forwarded as an error with msg, which must be present.
				if (code == 0 || code == 1) {
					JSONObject data = response.getJSONObject("data");
					setAccount(data.getString("able_balance"));
					// The key is read exactly as spelled, alipay_acount, and is optional; when it
					// is absent, the previous alipayAccount value is kept.
					if(data.has("alipay_acount")){
						setAlipayAccount(data.getString("alipay_acount"));
					}
					
					// Fields are set one at a time, so a missing key here, such as commission,
					// throws after account (and possibly alipayAccount) were already updated. The
					// fields are then left partly refreshed while RESPONSE_FORMAT_ERROR is
					// reported.
					setCommission(data.getDouble("commission"));
					setSchoolName(data.getString("school_name"));
					setUnaccount(data.getString("disable_balance"));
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
