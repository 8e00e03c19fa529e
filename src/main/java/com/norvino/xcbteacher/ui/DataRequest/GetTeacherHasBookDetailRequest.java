/*
 * Loads booked-lesson details grouped by student. Each element of "data" becomes an
 * OrderDetailBean with the student's picture URL, name, phone, id and sex, plus a nested
 * "timedetails" array turned into TimeDetail objects. The finished list is delivered through
 * notifyDataChanged; a nonzero code, a malformed body or a null body goes through
 * notifyErrorHappened instead. Parsing is two nested loops, the outer over students and the inner
 * over each student's time entries.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.OrderDetailBean;
import com.norvino.xcbteacher.ui.bean.TimeDetail;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeacherHasBookDetailRequest extends NetworkHelper<ArrayList<OrderDetailBean>> {

    public GetTeacherHasBookDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // Any VolleyError is reported as RESPONSE_ERROR with the net_error string resource.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = "";
                if (response.has("msg")) {
                    msg = response.getString("msg");
                }
                if (code == 0) {
                    JSONArray jsonArray = response.getJSONArray("data");

                    ArrayList<OrderDetailBean> orderDetailBeanList = new ArrayList<OrderDetailBean>();
                    if (null != jsonArray && jsonArray.length() != 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            OrderDetailBean orderDetailBean = new OrderDetailBean();
                            JSONObject jsonObject = jsonArray.getJSONObject(j);

                            orderDetailBean.setHeadimageurl(jsonObject.getString("headimageurl"));
                            orderDetailBean.setName(jsonObject.getString("name"));
                            orderDetailBean.setPhone(jsonObject.getString("phone"));
                            // "studentid" is read as a string while "sex" is read as an integer.
                            orderDetailBean.setStudentid(jsonObject.getString("studentid"));
                            orderDetailBean.setSex(jsonObject.getInt("sex"));

                            // "timedetails" is required in every student object. A student without
                            // it throws and the whole reply becomes RESPONSE_FORMAT_ERROR.
                            JSONArray timedetails = jsonObject.getJSONArray("timedetails");
                            ArrayList<TimeDetail> timeIntervallist = new ArrayList<TimeDetail>();
                            if (null != timedetails && timedetails.length() != 0) {
                                // The inner counter i is separate from the outer j, so the student
                                // loop keeps its position while that student's entries are read.
                                for (int i = 0; i < timedetails.length(); i++) {
                                    TimeDetail timeDetail = new TimeDetail();
                                    JSONObject object = timedetails.getJSONObject(i);
                                    timeDetail.setFmtime(object.getString("fmtime"));
                                    timeDetail.setIscancel(object.getInt("iscancel"));
                                    timeDetail.setTimedetailid(object.getString("timedetailid"));
                                    timeDetail.setTotime(object.getString("totime"));
                                    timeIntervallist.add(timeDetail);
                                }
                            }
                            // Set for every student, even when the array is empty. With two
                            // students, the first having three entries and the second an empty
                            // array, the result holds two beans whose lists have sizes 3 and 0.
                            orderDetailBean.setTimeIntervallist(timeIntervallist);
                            orderDetailBeanList.add(orderDetailBean);
                        }
                    }
                    notifyDataChanged(orderDetailBeanList);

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
