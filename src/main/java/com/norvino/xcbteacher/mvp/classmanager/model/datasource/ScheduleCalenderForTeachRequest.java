/*
 * Parses the schedule reply for a date into a ScheduleCalenderInfoBean. On code 0 it reads the
 * "data" object: the selected date, the bookable total, the "closed_list" strings and the
 * "lession_info" objects, each turned into a LessionInfoBean. The filled bean then goes to
 * notifyDataChanged. A non-zero code, any missing key or a null reply goes to notifyErrorHappened
 * instead, and no partly filled bean is passed on.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.ScheduleCalenderInfoBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取指定日期的预约情况
 */
public class ScheduleCalenderForTeachRequest extends NetworkHelper<ScheduleCalenderInfoBean> {

    public ScheduleCalenderForTeachRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (null != response) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");

                ScheduleCalenderInfoBean scheduleCalenderInfoBean = new ScheduleCalenderInfoBean();
                scheduleCalenderInfoBean.setCode(code);
                scheduleCalenderInfoBean.setMsg(msg);

                if (code == 0) {
                    // On success "data" is required. Without it getJSONObject throws and the whole
                    // reply is reported as a format error.
                    JSONObject jsonObject = response.getJSONObject("data");
                    scheduleCalenderInfoBean.setSelectDate(jsonObject.getString("select_date"));
                    scheduleCalenderInfoBean.setCanBookTotalCount(jsonObject.getInt("can_book_total_count"));

                    // closed_list entries are kept as plain strings in server order. An empty
                    // array yields an empty list rather than null, and a missing key throws into
                    // the format-error branch.
                    ArrayList<String> switchBeanList = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("closed_list");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        int arrLength = jsonArray.length();
                        for (int i = 0; i < arrLength; i++) {
                            String str = jsonArray.getString(i);
                            switchBeanList.add(str);
                        }
                    }
                    scheduleCalenderInfoBean.setSwitchBeanList(switchBeanList);

                    ArrayList<LessionInfoBean> lessionInfoBeanList = new ArrayList<LessionInfoBean>();
                    // Each element must be an object holding all four keys, or the JSONException
                    // aborts the loop and nothing is delivered. Two valid entries, for example,
                    // give a list of two beans in the same order.
                    JSONArray lessionInfoArray = jsonObject.getJSONArray("lession_info");
                    if (null != lessionInfoArray && lessionInfoArray.length() > 0) {
                        int arrLength = lessionInfoArray.length();

                        for (int i = 0; i < arrLength; i++) {
                            JSONObject oneLessionInfo = lessionInfoArray.getJSONObject(i);
                            LessionInfoBean lessionInfoBean = new LessionInfoBean();
                            lessionInfoBean.setBookedPersonCount(oneLessionInfo.getInt("have_book_count"));
                            lessionInfoBean.setCloseId(oneLessionInfo.getInt("close_id"));
                            // State and time are stored as read. The time string is what
                            // CoachScheduleActivityPresenterImpl later joins into mLessions for a
                            // one-key close.
                            lessionInfoBean.setLessionStatus(oneLessionInfo.getInt("lesstion_state"));
                            lessionInfoBean.setTime(oneLessionInfo.getString("lesstion_time"));

                            lessionInfoBeanList.add(lessionInfoBean);
                        }
                    }

                    scheduleCalenderInfoBean.setLessionInfoList(lessionInfoBeanList);
                    // notifyDataChanged runs only after both lists are set, so a listener never
                    // receives the bean without them.
                    notifyDataChanged(scheduleCalenderInfoBean);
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
