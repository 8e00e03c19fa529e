/*
 * Turns the group-member reply into an InvitedTeacherListBean. On code 0, each element of the data
 * array becomes an InVitedTeacherBean holding the name, image URL and teacher id, plus a first
 * letter that StringUtil derives from the name. A non-zero code, malformed JSON or a null body
 * each report an error instead of data.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.InVitedTeacherBean;
import com.norvino.xcbteacher.ui.bean.discovery.InvitedTeacherListBean;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitedTeacherListRequest extends NetworkHelper<InvitedTeacherListBean> {

	public InvitedTeacherListRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeResponse(JSONObject jsonObject) {
		if (jsonObject != null) {
            try {
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                InvitedTeacherListBean bean = new InvitedTeacherListBean();
				bean.setCode(code);
                bean.setMsg(msg);
                if (code == 0) {
                	JSONArray jsonArray= jsonObject.getJSONArray("data");
                	if(jsonArray != null){
                		int jsonCount = jsonArray.length();
                		// When the array is empty, setList is never called and the bean keeps its
                		// default list. RecommendStudentListRequest, by contrast, always sets a
                		// list.
                		if(jsonCount > 0){
                			ArrayList<InVitedTeacherBean> beanList = new ArrayList<InVitedTeacherBean>();
                			// An element that lacks teacher_name, head_imgurl or teacher_id
                			// throws, which discards the whole list and reports a format error
                			// rather than a partial result.
                			for(int i=0; i< jsonCount; i++){
                				InVitedTeacherBean ivtBean = new InVitedTeacherBean();
                				JSONObject obj = jsonArray.getJSONObject(i);
                				String name = obj.getString("teacher_name");
                				ivtBean.setName(name);
                				ivtBean.setHeaderUrl(obj.getString("head_imgurl"));
                				ivtBean.setId(obj.getInt("teacher_id"));
                				String firstS = StringUtil.getFirstLetter(name);
                				ivtBean.setFirstLetter(firstS);
                				beanList.add(ivtBean);
                			}
                			bean.setList(beanList);
                		}
                	}
                	// Reached for every code-0 reply whose data value is an array, including an
                	// empty one.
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
