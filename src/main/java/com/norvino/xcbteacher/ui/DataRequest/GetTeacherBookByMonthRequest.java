/*
 * Loads a month of per-day booking status. Each element of "data" becomes a LessionDateBean with a
 * date string and three integer flags, isclose, isbook and isleave, and the list goes out through
 * notifyDataChanged. Through notifyErrorHappened, a nonzero code forwards the server's code and
 * msg, a malformed body becomes RESPONSE_FORMAT_ERROR and a null body becomes RESPONSE_IS_NULL.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.LessionDateBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeacherBookByMonthRequest extends NetworkHelper<ArrayList<LessionDateBean>> {

    public GetTeacherBookByMonthRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // Every transport failure is reported alike, with RESPONSE_ERROR and the net_error string
        // resource.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = "";
                // "msg" is optional and stays empty when absent.
                if (response.has("msg")) {
                    msg = response.getString("msg");
                }
                if (code == 0) {
                    JSONArray jsonArray = response.getJSONArray("data");

                    ArrayList<LessionDateBean> lessionDateBeanList = new ArrayList<LessionDateBean>();
                    // An empty "data" array yields an empty list that is still delivered as
                    // success.
                    if (null != jsonArray && jsonArray.length() != 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            LessionDateBean lessionDateBean = new LessionDateBean();
                            JSONObject jsonObject = jsonArray.getJSONObject(j);

                            // All four keys are required per element. For example, a month of 30
                            // entries where one lacks "isleave" delivers no list at all, only
                            // RESPONSE_FORMAT_ERROR.
                            lessionDateBean.setDate(jsonObject.getString("date"));
                            lessionDateBean.setIsclose(jsonObject.getInt("isclose"));
                            lessionDateBean.setIsbook(jsonObject.getInt("isbook"));
                            lessionDateBean.setIsleave(jsonObject.getInt("isleave"));
                            lessionDateBeanList.add(lessionDateBean);
                        }
                    }
                    notifyDataChanged(lessionDateBeanList);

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
