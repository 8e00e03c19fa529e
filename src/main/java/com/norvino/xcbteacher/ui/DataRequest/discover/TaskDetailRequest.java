/*
 * Turns the detail response for one activity into a TaskDetailBean. Code and msg are copied first,
 * and on code 0 the first element of the data array supplies the activity's scalar fields and its
 * list of images. Fields are read with strict getters, so any absent or wrongly typed key aborts
 * the whole parse in the JSONException branch, and the caller gets a format error instead of a
 * partly filled bean. A non-zero code goes to notifyErrorHappened with the server's own code and
 * msg.
 */
package com.norvino.xcbteacher.ui.DataRequest.discover;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.discovery.FocusDataBean;
import com.norvino.xcbteacher.ui.bean.discovery.TaskDetailBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情
 *
 */
public class TaskDetailRequest extends NetworkHelper<TaskDetailBean> {
    public TaskDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");

                String msg = response.getString("msg");

                TaskDetailBean taskDetailBean = new TaskDetailBean();
                taskDetailBean.setCode(code);
                taskDetailBean.setMsg(msg);

                if (code == 0) {
                    // On success, data must be an array; if it is missing or is an object,
                    // getJSONArray throws and the format-error branch runs.
                    JSONArray dataArray = response.getJSONArray("data");
                    // An empty data array is not treated as an error: the bean still reaches
                    // notifyDataChanged with only code and msg set, so readers of the bean cannot
                    // assume the detail fields are filled.
                    if (dataArray.length() > 0) {
                        // 只取第一条数据
                        JSONObject dataJson = dataArray.getJSONObject(0);
                        JSONArray resourceArray;
                        taskDetailBean.setActivityId(dataJson.getInt("id"));
                        taskDetailBean.setCarType(dataJson.getString("car_type"));
                        taskDetailBean.setCredits(dataJson.getInt("credits"));
                        taskDetailBean.setDateDown(dataJson.getString("date_down"));
                        taskDetailBean.setDateUp(dataJson.getString("date_up"));
                        taskDetailBean.setIsFull(dataJson.getString("is_full"));
                        taskDetailBean.setName(dataJson.getString("name"));
                        taskDetailBean.setProductBrand(dataJson.getString("brand"));
                        taskDetailBean.setProductCarClass(dataJson.getString("car_class"));
                        taskDetailBean.setProductCarType(dataJson.getString("product_car_type"));
                        taskDetailBean.setProductPriceRange(dataJson.getString("car_price_range"));
                        taskDetailBean.setShareUrl(dataJson.getString("share_url"));
                        taskDetailBean.setShareExplain(dataJson.getString("abstract"));
                        taskDetailBean.setShareImgUrl(dataJson.getString("banner_img_url"));
                        taskDetailBean.setPropaganda(dataJson.getString("propaganda"));
                        taskDetailBean.setMoney(dataJson.getString("money"));
                        // has_student is the only optional key read here; when it is absent the
                        // setter is skipped and the bean keeps whatever value it already holds.
                        if (dataJson.has("has_student")){
                            taskDetailBean.setHasStudent(dataJson.getInt("has_student"));
                        }
                        // 解析resourcelist
                        resourceArray = dataJson.getJSONArray("resourcelist");
                        // Each resourcelist entry becomes a FocusDataBean of imgid and imgurl,
                        // kept in array order; an empty array yields an empty list, which is still
                        // set on the bean.
                        ArrayList<FocusDataBean> resourceList = new ArrayList<FocusDataBean>();
                        if (resourceArray != null) {
                            int resourceLength = resourceArray.length();
                            if (resourceLength > 0) {
                                for (int m = 0; m < resourceLength; m++) {
                                    FocusDataBean focusDataBean = new FocusDataBean();
                                    JSONObject resourceObject = resourceArray.getJSONObject(m);
                                    focusDataBean.setId(resourceObject.getInt("imgid"));
                                    focusDataBean.setImgUrl(resourceObject.getString("imgurl"));
                                    resourceList.add(focusDataBean);
                                }
                            }
                        }
                        taskDetailBean.setFocuslist(resourceList);
                    }
                    notifyDataChanged(taskDetailBean);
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
