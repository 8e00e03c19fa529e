/*
 * Reads a reply whose data holds an array of items, each with a name and a sortkey. The parsed
 * StudyItem list is kept in a field, while notifyDataChanged receives only a ResultCodeBean with
 * code and msg. Callers therefore read the items through getStudyitemlist after a success.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.StudyItem;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyItemsRequest extends NetworkHelper<ResultCodeBean> {
	/**
	 * Null until the first reply with code 0; each such reply replaces it with a new list.
	 */
	private ArrayList<StudyItem> studyItemList;

	public StudyItemsRequest(Context context) {
		super(context);
	}
	
	@Override
	protected void disposeResponse(JSONObject response) {
		if (response != null) {

			try {
				int code = response.getInt("code");
				String msg = response.getString("msg");
				
				ResultCodeBean ResultCodeBean=new ResultCodeBean();
				ResultCodeBean.setCode(code);
				ResultCodeBean.setMsg(msg);

				if (code == 0) {
					
					// data is taken as text and parsed again, so it is accepted whether the server
					// sends the array itself or a string containing it.
					String data = response.getString("data");
					studyItemList=new ArrayList<StudyItem>();
					try {

						JSONArray msgJsonList = new JSONArray(data);
						for (int i = 0; i < msgJsonList.length(); i++) {
							JSONObject jsonMsg = (JSONObject) msgJsonList.get(i);
							StudyItem studyItem = new StudyItem();
							studyItem.setName(jsonMsg.getString("name"));
							studyItem.setSortkey(jsonMsg.getString("sortkey"));

							studyItemList.add(studyItem);
						}

					} catch (Exception e) {

					}
					
					// A failure while parsing items does not stop success: the list keeps the
					// items read before the failure, and the bean is still delivered.
					notifyDataChanged(ResultCodeBean);
					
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

	@Override
	protected void disposeVolleyError(VolleyError error) {

		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.response_error));
	}
	
	public ArrayList<StudyItem> getStudyitemlist() {
		return studyItemList;
	}
}
