/*
 * Builds the activity list from the server reply. Code and msg go into a TaskItemListBean, and on
 * code 0 every object in the data array is mapped, in order, to a TaskItemBean with id, car image
 * and type, days, account flag, name, profit, state and propaganda fields. Success, a non-zero
 * code, malformed JSON and a null response each end in exactly one notify call.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.TaskItemBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskItemListBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表
 *
 */
public class TaskListRequest extends NetworkHelper<TaskItemListBean> {
    public TaskListRequest(Context context){
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                TaskItemListBean taskItemListBean = new TaskItemListBean();
                taskItemListBean.setCode(code);
                taskItemListBean.setMsg(msg);
                if (code == 0) {
                    // 成功时data的应该是个JsonArray
                    JSONArray dataArray = response.getJSONArray("data");
                    ArrayList<TaskItemBean> beanList = new ArrayList<TaskItemBean>();
                    // An empty data array skips the loop, and an empty list is still set and
                    // delivered as success.
                    if (dataArray != null && dataArray.length() != 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            TaskItemBean taskItemBean = new TaskItemBean();
                            JSONObject dataJson = dataArray.getJSONObject(i);
                            taskItemBean.setTaskId(dataJson.getInt("id"));
                            taskItemBean.setCarImage(dataJson.getString("car_img"));
                            taskItemBean.setCarType(dataJson.getString("car_type"));
                            taskItemBean.setDays(dataJson.getString("days"));
                            // iscometoaccount is required as an integer; a missing key throws, and
                            // every item already parsed is dropped, because the catch branch
                            // delivers nothing but the error.
                            taskItemBean.setIscometoaccount(dataJson
                                    .getInt("iscometoaccount"));
                            taskItemBean.setName(dataJson.getString("name"));
                            taskItemBean.setProfit(dataJson.getString("profit"));
                            // The JSON key is state, but it is stored through setStatus.
                            taskItemBean.setStatus(dataJson.getInt("state"));
                            taskItemBean.setPropaganda(dataJson.getString("propaganda"));
                            beanList.add(taskItemBean);
                        }
                    }
                    // beanList is set on every success path, including when it is empty.
                    taskItemListBean.setTaskItemBeenList(beanList);
                    notifyDataChanged(taskItemListBean);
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
