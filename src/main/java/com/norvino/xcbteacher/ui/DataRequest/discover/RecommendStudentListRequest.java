/*
 * Turns the reply listing recommendable students into a RecommendStudentListBean. On code 0, each
 * element of the data array becomes a RecommendStudentBean with its id, image URL, name, and a
 * first letter that StringUtil derives from the name. The list is attached to the bean and
 * reported as data. Non-zero codes go to the error path with the server's code and msg. Malformed
 * JSON and a null body go there with SystemParams error constants.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.RecommendStudentBean;
import com.norvino.xcbteacher.ui.bean.discovery.RecommendStudentListBean;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendStudentListRequest extends NetworkHelper<RecommendStudentListBean> {

	public RecommendStudentListRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeResponse(JSONObject jsonObject) {
		if (jsonObject != null) {
            try {
                // 解析数据
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                RecommendStudentListBean bean = new RecommendStudentListBean();
				bean.setCode(code);
                bean.setMsg(msg);
                if (code == 0) {
                	// A missing data key, or one that is not an array, throws JSONException even
                	// when code is 0.
                	JSONArray studentArr = jsonObject.getJSONArray("data");
                	// The list is created before the length check, so a zero-length data array
                	// still yields an empty list rather than no list.
                	ArrayList<RecommendStudentBean> studentList = new ArrayList<RecommendStudentBean>();
                	if(studentArr.length() > 0){
                		int length = studentArr.length();
                		for(int i=0;i<length;i++){
                			// Each entry needs studentid as an int, plus headimageurl and name.
                			// One bad entry throws, and the whole reply becomes a format error.
                			JSONObject obj = studentArr.getJSONObject(i);
                			RecommendStudentBean studentBean = new RecommendStudentBean();
                			studentBean.setStudentId(obj.getInt("studentid"));
                			studentBean.setHeaderImageUrl(obj.getString("headimageurl"));
                			String name = obj.getString("name");
                			studentBean.setName(name);
                			studentBean.setFirstLetter(StringUtil.getFirstLetter(name));
                			studentList.add(studentBean);
                		}
                	}
                	bean.setList(studentList);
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
