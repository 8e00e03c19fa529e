/*
 * Converts the server's JSON reply for a list of library articles into an ArrayList of
 * DrivingTabloidBean and passes it to the inherited notifyDataChanged, or passes a code and
 * message to notifyErrorHappened. disposeVolleyError turns a Volley failure into an error report,
 * and disposeResponse handles a received JSON body. Each branch of disposeResponse ends in a
 * single notify call.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetKnowledgeLibraryRequest extends NetworkHelper<ArrayList<DrivingTabloidBean>> {

    public GetKnowledgeLibraryRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // Every VolleyError is reported the same way, as RESPONSE_ERROR with the net_error string
        // resource, and the error's details are dropped.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                // A missing or non-numeric "code" throws and lands in the format-error branch;
                // "msg" is optional and stays empty when absent.
                int code = response.getInt("code");
                String msg = "";
                if (response.has("msg")) {
                    msg = response.getString("msg");
                }
                if (code == 0) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    ArrayList<DrivingTabloidBean> drivingTabloidBeanList = new ArrayList<DrivingTabloidBean>();
                    // An empty "data" array delivers an empty list as success rather than an
                    // error.
                    if (null != jsonArray && jsonArray.length() != 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            DrivingTabloidBean drivingTabloidBean = new DrivingTabloidBean();
                            JSONObject object = jsonArray.getJSONObject(j);
                            // All eight keys are required in each element. If the third of five
                            // elements lacks "summary", getString throws, nothing is delivered and
                            // the reply becomes RESPONSE_FORMAT_ERROR.
                            drivingTabloidBean.setHeadimage(object.getString("headimage"));
                            drivingTabloidBean.setLibraryid(object.getInt("libraryid"));
                            drivingTabloidBean.setModifytime(object.getString("modifytime"));
                            drivingTabloidBean.setSummary(object.getString("summary"));
                            drivingTabloidBean.setTitle(object.getString("title"));
                            drivingTabloidBean.setLibraryfavoritiesid(object.getInt("libraryfavoritiesid"));
                            drivingTabloidBean.setReadamount(object.getInt("readamount"));
                            drivingTabloidBean.setPraiseamount(object.getInt("praiseamount"));
                            drivingTabloidBeanList.add(drivingTabloidBean);
                        }
                    }
                    notifyDataChanged(drivingTabloidBeanList);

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
