/*
 * Loads one day's bookable time slots by reading a top-level "lessionunit" and a "data" array of
 * slots into a TeacherBookByDayBean. The bean is delivered through notifyDataChanged, or failure
 * is reported through notifyErrorHappened. The lesson unit is also copied into a field so it can
 * be read with getLessionunit outside the callback. Each slot becomes a StuAppointInterval with
 * two time strings and six integer flags or counts.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.StuAppointInterval;
import com.norvino.xcbteacher.ui.bean.learnTime.TeacherBookByDayBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeacherBookByDayRequest extends NetworkHelper<TeacherBookByDayBean> {

    /**
     * Zero until a reply with code 0 is parsed.
     */
    private int lessionunit;

    public GetTeacherBookByDayRequest(Context context) {
        super(context);
    }

    /**
     * 最近一次成功返回的课时单位
     */
    public int getLessionunit() {
        return lessionunit;
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // Any VolleyError maps to RESPONSE_ERROR with the net_error string resource.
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
                // The bean receives code and msg before the code check, but it is delivered only
                // on success.
                TeacherBookByDayBean teacherBookByDayBean = new TeacherBookByDayBean();
                teacherBookByDayBean.setCode(code);
                teacherBookByDayBean.setMsg(msg);
                if (code == 0) {
                    // "lessionunit" sits beside "data" at the top level, not inside each slot.
                    teacherBookByDayBean.setLessionunit(response.getInt("lessionunit"));
                    // The field is assigned before the slots are parsed. If a slot later throws,
                    // the reply is reported as RESPONSE_FORMAT_ERROR, yet the field already holds
                    // the new value.
                    lessionunit = teacherBookByDayBean.getLessionunit();
                    JSONArray jsonArray = response.getJSONArray("data");

                    ArrayList<StuAppointInterval> appointIntervalList = new ArrayList<StuAppointInterval>();
                    if (null != jsonArray && jsonArray.length() != 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            StuAppointInterval stuAppointInterval = new StuAppointInterval();
                            JSONObject jsonObject = jsonArray.getJSONObject(j);

                            stuAppointInterval.setIslevae(jsonObject.getInt("islevae"));
                            stuAppointInterval.setTotalcount(jsonObject.getInt("totalcount"));
                            stuAppointInterval.setFmtime(jsonObject.getString("fmtime"));
                            stuAppointInterval.setIsclose(jsonObject.getInt("isclose"));
                            stuAppointInterval.setHascount(jsonObject.getInt("hascount"));
                            stuAppointInterval.setTotime(jsonObject.getString("totime"));
                            stuAppointInterval.setIsfull(jsonObject.getInt("isfull"));
                            stuAppointInterval.setIsbook(jsonObject.getInt("isbook"));
                            appointIntervalList.add(stuAppointInterval);
                        }
                        // Called only for a non-empty array. With an empty "data" array the bean
                        // is delivered without setAppointIntervalList being called, keeping
                        // whatever list TeacherBookByDayBean starts with.
                        teacherBookByDayBean.setAppointIntervalList(appointIntervalList);
                    }
                    notifyDataChanged(teacherBookByDayBean);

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
