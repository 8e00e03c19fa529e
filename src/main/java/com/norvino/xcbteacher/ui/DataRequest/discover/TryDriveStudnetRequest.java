/*
 * Parses the list of students signed up for a test drive. On code 0, the first object of the data
 * array supplies price, finish count and remark, plus a students array. Each student entry becomes
 * a TaskStudentBean with name, first letter, avatar URL, student id and state. Server errors, a
 * null response and any JSONException go to notifyErrorHappened.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.TaskStudentBean;
import com.norvino.xcbteacher.ui.bean.discovery.TryDriveStudentListBean;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开试车报名学员列表
 *
 */
public class TryDriveStudnetRequest extends NetworkHelper<TryDriveStudentListBean> {
    public TryDriveStudnetRequest(Context context){
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                TryDriveStudentListBean tryDriveStudentListBean = new TryDriveStudentListBean();
                tryDriveStudentListBean.setCode(code);
                tryDriveStudentListBean.setMsg(msg);
                if (code == 0) {
                    JSONArray dataArray = response.getJSONArray("data");
                    // With an empty data array the success callback still fires, but price,
                    // finishnum, remark and the list are never set on the bean.
                    if (dataArray.length() > 0) {
                        JSONObject json = dataArray.getJSONObject(0);//只取第一条数据
                        ArrayList<TaskStudentBean> tryDriveStudent = new ArrayList<TaskStudentBean>();
                        tryDriveStudentListBean.setPrice(json.getInt("price"));
                        tryDriveStudentListBean.setFinishNum(json.getInt("finishnum"));
                        tryDriveStudentListBean.setRemark(json.getString("remark"));
                        // students is required: a missing array throws, whereas an empty one gives
                        // an empty list that is still set on the bean.
                        JSONArray studentArray = json.getJSONArray("students");
                        int length = studentArray.length();
                        //遍历组装数据
                        for (int i = 0; i < length; i++) {
                            TaskStudentBean bean = new TaskStudentBean();
                            JSONObject j = studentArray.getJSONObject(i);
                            String name = j.getString("name");
                            bean.setName(name);
                            // The first letter is computed from the name with
                            // StringUtil.getFirstLetter, not read from the JSON.
                            bean.setFirstLetter(StringUtil.getFirstLetter(name));
                            bean.setHeaderImageUrl(j.getString("headimageurl"));
                            bean.setId(j.getInt("studentid"));
                            // The JSON key state is stored through setStatus.
                            bean.setStatus(j.getInt("state"));
                            tryDriveStudent.add(bean);
                        }
                        tryDriveStudentListBean.setList(tryDriveStudent);
                    }
                    // notifyDataChanged is reached on every code 0 path, whether or not data held
                    // an element.
                    notifyDataChanged(tryDriveStudentListBean);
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
