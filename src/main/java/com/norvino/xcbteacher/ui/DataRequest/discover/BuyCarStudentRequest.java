/*
 * Parses the buy-car student list reply into a BuyCarStudentListBean. On code 0 it reads the first
 * element of data for price, exchange count, remark and verify count, then turns each entry of its
 * students array into a TaskStudentBean. Other codes, a null body and malformed JSON go to
 * notifyErrorHappened; network failures use NetworkHelper's inherited handling.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.BuyCarStudentListBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskStudentBean;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyCarStudentRequest extends NetworkHelper<BuyCarStudentListBean>{

	public BuyCarStudentRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeResponse(JSONObject jsonObj) {
		if(jsonObj != null){
			try {
				int code = jsonObj.getInt("code");
				String msg = jsonObj.getString("msg");
				BuyCarStudentListBean resultBean = new BuyCarStudentListBean();
				resultBean.setCode(code);
				resultBean.setMsg(msg);
				if(code == 0){
					JSONArray data = jsonObj.getJSONArray("data");
					// Only data[0] is read. With an empty array the bean is delivered with code
					// and msg only, and setList and the price and count setters are never called.
					if (data.length() > 0) {
						JSONObject datas = data.getJSONObject(0);
						ArrayList<TaskStudentBean> studentlists = new ArrayList<TaskStudentBean>();
						resultBean.setPrice(datas.getInt("price"));
						resultBean.setExchangeNum(datas.getInt("exchangenum"));
						resultBean.setRemark(datas.getString("remark"));
						resultBean.setVerifyNum(datas.getInt("verifynum"));
						JSONArray students = datas.getJSONArray("students");
						int len = students.length();
						for(int i=0; i < len; i++) {
							TaskStudentBean task = new TaskStudentBean();
							JSONObject obj = students.getJSONObject(i);
							String name = obj.getString("name");
							task.setName(name);
							// The first letter is computed from the name here and stored with each
							// student.
							task.setFirstLetter(StringUtil.getFirstLetter(name));
							task.setHeaderImageUrl(obj.getString("headimageurl"));
							// The server fields studentid and state are stored as the bean's id
							// and status.
							task.setId(obj.getInt("studentid"));
							task.setStatus(obj.getInt("state"));
							studentlists.add(task);
						}
						resultBean.setList(studentlists);
					}
					notifyDataChanged(resultBean);
				}else{
					notifyErrorHappened(code, msg);
				}
			} catch (JSONException e) {
				// A student entry missing any field lands here and drops the whole result,
				// including the already parsed price and counts.
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
			}
		}else{
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
		}
	}

}
