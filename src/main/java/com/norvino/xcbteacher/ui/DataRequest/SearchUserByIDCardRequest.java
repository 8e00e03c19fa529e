/*
 * Parses a server reply whose data is an array of person records into a list of OwnerEntity
 * objects, one per entry, in order. On code 0 the whole list goes to notifyDataChanged. A non-zero
 * code, a parse failure, a null reply or a Volley error goes to notifyErrorHappened instead. Every
 * field is read with getString, so each listed key must be present in every entry, or the whole
 * reply is reported as a format error.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.OwnerEntity;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按身份证号查询用户信息
 */
public class SearchUserByIDCardRequest extends NetworkHelper<ArrayList<OwnerEntity>> {

	public SearchUserByIDCardRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeResponse(JSONObject response) {

		if (response != null) {

			try {
				int code = response.getInt("code");
				String msg = response.getString("msg");

				if (code == 0) {

					ArrayList<OwnerEntity> studentlist = new ArrayList<OwnerEntity>();
					JSONArray dataArray = response.getJSONArray("data");
					// An empty data array produces an empty list, which is still delivered as a
					// success.
					if (dataArray != null && dataArray.length() != 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							OwnerEntity ownerEntity = new OwnerEntity();
							// The cast requires each entry to be a JSON object; any other value
							// type throws ClassCastException, which the JSONException handler does
							// not catch.
							JSONObject data = (JSONObject) dataArray.get(i);
							// getString converts non-string values to text, so numeric values such
							// as age arrive as strings.
							ownerEntity.setIdcard(data.getString("idcard"));
							ownerEntity.setSex(data.getString("sex"));
							ownerEntity.setLoginuser(data.getString("loginuser"));
							ownerEntity.setTeachremark(data.getString("teachremark"));
							ownerEntity.setId(data.getString("id"));
							ownerEntity.setCorpcode(data.getString("corpcode"));
							ownerEntity.setPeopleremark(data.getString("peopleremark"));
							ownerEntity.setEntrytime(data.getString("entrytime"));
							ownerEntity.setRecordstatus(data.getString("recordstatus"));
							ownerEntity.setCorpname(data.getString("corpname"));
							// The JSON key net is stored through setNetAddress, so the entity's
							// property name differs from the key.
							ownerEntity.setNetAddress(data.getString("net"));
							ownerEntity.setStatus(data.getString("status"));
							ownerEntity.setLessiontime(data.getString("lessiontime"));
							ownerEntity.setCreateuser(data.getString("createuser"));
							ownerEntity.setPhone(data.getString("phone"));
							ownerEntity.setJob(data.getString("job"));
							ownerEntity.setBirthday(data.getString("birthday"));

							ownerEntity.setModifytime(data.getString("modifytime"));
							ownerEntity.setModifyuser(data.getString("modifyuser"));
							ownerEntity.setCertificatenumber(data.getString("certificatenumber"));
							ownerEntity.setCertificaterange(data.getString("certificaterange"));
							ownerEntity.setName(data.getString("name"));

							ownerEntity.setResidence(data.getString("residence"));
							ownerEntity.setAge(data.getString("age"));
							ownerEntity.setHeadimageurl(data.getString("headimageurl"));
							ownerEntity.setCertificateend(data.getString("certificateend"));
							ownerEntity.setCar(data.getString("car"));
							ownerEntity.setExamcourse(data.getString("examcourse"));
							ownerEntity.setCertificatebegin(data.getString("certificatebegin"));
							ownerEntity.setCreatetime(data.getString("createtime"));

							studentlist.add(ownerEntity);

						}
					}

					notifyDataChanged(studentlist);

				} else {
					notifyErrorHappened(code, msg);
				}

			} catch (JSONException e) {
				// One malformed record discards the records already parsed, so no partial list is
				// delivered.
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

}
