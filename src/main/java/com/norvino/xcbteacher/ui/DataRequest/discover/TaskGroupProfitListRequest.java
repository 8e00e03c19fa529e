/*
 * Parses the member list shown on a group page. On code 0, each element of the data array becomes
 * a TaskGroupProfitBean holding avatar URL, contribution, group level and teacher name, and these
 * are collected in order into a TaskGroupProfitListBean. The list is set even when data is empty,
 * so the success callback always receives a list object. Non-zero codes, a null response and any
 * JSONException take the notifyErrorHappened path.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupProfitBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskGroupProfitListBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组团，团总页面成员详情
 *
 */
public class TaskGroupProfitListRequest extends NetworkHelper<TaskGroupProfitListBean> {
    public TaskGroupProfitListRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                TaskGroupProfitListBean taskGroupProfitListBean = new TaskGroupProfitListBean();
                taskGroupProfitListBean.setCode(code);
                taskGroupProfitListBean.setMsg(msg);
                if (code == 0) {
                    JSONArray dataArray = response.getJSONArray("data");
                    ArrayList<TaskGroupProfitBean> list=new ArrayList<TaskGroupProfitBean>();
                    // The length guard only skips the loop; with zero elements the empty list
                    // still flows on to setList and success.
                    if (dataArray.length()>0){
                        int length=dataArray.length();
                        for (int i=0;i<length;i++){
                            JSONObject json=dataArray.getJSONObject(i);
                            TaskGroupProfitBean bean=new TaskGroupProfitBean();
                            bean.setHeaderUrl(json.getString("head_imgurl"));
                            bean.setContribution(json.getString("contribution"));
                            // group_level is read as an int, while contribution is kept as text
                            // rather than parsed as a number.
                            bean.setGroupLevel(json.getInt("group_level"));
                            bean.setTeacherName(json.getString("teacher_name"));
                            list.add(bean);
                        }
                    }
                    //将list传
                    taskGroupProfitListBean.setList(list);
                    notifyDataChanged(taskGroupProfitListBean);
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
