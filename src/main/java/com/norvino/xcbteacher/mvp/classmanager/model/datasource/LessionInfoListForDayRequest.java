/*
 * Parses one day's lesson periods into a LessionInfoListForDayBean. With code 0 it reads
 * select_date, then maps each lession_info element to a LessionInfoBean in array order. The bean
 * is delivered only after the loop. Any other code, a null reply or a JSONException goes to
 * notifyErrorHappened instead.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionInfoBean;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.LessionInfoListForDayBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessionInfoListForDayRequest extends NetworkHelper<LessionInfoListForDayBean> {
    public LessionInfoListForDayRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");
                LessionInfoListForDayBean bean = new LessionInfoListForDayBean();
                bean.setCode(code);
                bean.setMsg(msg);

                if (code == 0) {
                    JSONObject object = response.getJSONObject("data");
                    bean.setSelectDate(object.getString("select_date"));
                    ArrayList<LessionInfoBean> lessionInfoList = new ArrayList<>();
                    // For example, three lession_info elements give three beans in the same order,
                    // and an empty array gives an empty list that is still set on the bean.
                    JSONArray array = object.getJSONArray("lession_info");
                    if (array != null && array.length() > 0) {
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject proObj = array.getJSONObject(i);
                            LessionInfoBean lessionInfoBean = new LessionInfoBean();
                            lessionInfoBean.setBookedPersonCount(proObj.getInt("have_book_count"));
                            lessionInfoBean.setCloseId(proObj.getInt("close_id"));
                            // The status is read with getInt, so it can be compared with the
                            // LessionInfoBean constants 0 to 3; a value that is not a number
                            // throws and ends as a format error.
                            lessionInfoBean.setLessionStatus(proObj.getInt("lesstion_state"));
                            lessionInfoBean.setTime(proObj.getString("lesstion_time"));
                            lessionInfoList.add(lessionInfoBean);
                        }

                    }
                    bean.setLessionInfoList(lessionInfoList);
                    notifyDataChanged(bean);
                } else {
                    notifyErrorHappened(code, msg);
                }
            } catch (JSONException e) {
                // One bad element discards the whole list, not just that entry.
                notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
            }
        } else {
            notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
        }
    }
}
