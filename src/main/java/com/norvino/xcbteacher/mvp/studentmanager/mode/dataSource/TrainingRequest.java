/*
 * Turns the JSON reply of the study-progress endpoint into a TrainingDetailBean and reports it
 * through the NetworkHelper callbacks. disposeResponse reads "code" and "msg" first. Only code 0
 * goes on to parse the "data" object, with its nested "appointments" and "time_details" arrays. A
 * success reaches listeners through notifyDataChanged, and every other outcome through
 * notifyErrorHappened.
 */
package com.norvino.xcbteacher.mvp.studentmanager.mode.dataSource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.studentmanager.mode.bean.LessionForDateBean;
import com.norvino.xcbteacher.mvp.studentmanager.mode.bean.StudentTimeDetailBean;
import com.norvino.xcbteacher.mvp.studentmanager.mode.bean.TrainingDetailBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingRequest extends NetworkHelper<TrainingDetailBean> {
    public TrainingRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        // A null response is reported as SystemParams.RESPONSE_IS_NULL instead of being parsed.
        if (response != null) {
            try {
                // getInt and getString throw JSONException when a key is missing or of the wrong
                // type, so any malformed field ends in the format-error branch below.
                int resultCode = response.getInt("code");
                String msg = response.getString("msg");
                TrainingDetailBean trainingDetailData = new TrainingDetailBean();
                trainingDetailData.setCode(resultCode);
                trainingDetailData.setMsg(msg);
                // A non-zero code passes the server's own code and message to the error callback;
                // the bean built so far is not delivered.
                if (resultCode == 0) {
                    JSONObject dataObject = response.getJSONObject("data");
                    trainingDetailData.setName(dataObject.getString("name"));
                    trainingDetailData.setHeaderImageUrl(dataObject.getString("image_url"));
                    trainingDetailData.setStudiedTime(dataObject.getInt("study"));
                    trainingDetailData.setTotalTime(dataObject.getInt("total"));
                    // An empty "appointments" array yields an empty list rather than null, so
                    // callers can iterate without a null check.
                    JSONArray jsonArray = dataObject.getJSONArray("appointments");
                    ArrayList<LessionForDateBean> dateBeans = new ArrayList<LessionForDateBean>();
                    int length = jsonArray.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            LessionForDateBean dateBean = new LessionForDateBean();
                            dateBean.setBookId(jsonObject.getInt("id"));
                            dateBean.setDate(jsonObject.getString("appoint_date"));
                            JSONArray timeDetaliArray = jsonObject.getJSONArray("time_details");
                            int detailLength = timeDetaliArray.length();
                            ArrayList<StudentTimeDetailBean> studentTimeDetailBeans = new ArrayList<StudentTimeDetailBean>();
                            // Each "time_details" entry becomes one StudentTimeDetailBean, with
                            // its integer "status" and its "detail_time" text.
                            for (int j = 0; j < detailLength; j++) {
                                StudentTimeDetailBean studentTimeDetailBean = new StudentTimeDetailBean();
                                JSONObject detailObject = timeDetaliArray.getJSONObject(j);
                                studentTimeDetailBean.setStatus(detailObject.getInt("status"));
                                studentTimeDetailBean.setDetailTime(detailObject.getString("detail_time"));
                                studentTimeDetailBeans.add(studentTimeDetailBean);
                            }
                            dateBean.setStudentTimeDetailBeans(studentTimeDetailBeans);
                            dateBeans.add(dateBean);
                        }
                    }
                    trainingDetailData.setLessionForDateBeans(dateBeans);
                    // Delivered only after every date and time slot has parsed; one bad entry
                    // abandons the whole reply.
                    notifyDataChanged(trainingDetailData);
                } else {
                    notifyErrorHappened(resultCode, msg);
                }
            } catch (JSONException e) {
                // A parse failure anywhere reports SystemParams.RESPONSE_FORMAT_ERROR, so
                // listeners never get a partly filled bean.
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
            }
        } else {
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }
}
