/*
 * Parses the server's list of favourite library articles into DrivingTabloidBean objects. Each
 * bean goes to CollectTabloidDb's singleton through insertCollectTabloid as it is built, and the
 * whole list is then delivered through notifyDataChanged. Element parsing matches the
 * knowledge-library request; the difference is the per-item database call inside the loop, made
 * before the list is complete. Errors go through notifyErrorHappened with the server code, a
 * format code or a null-body code.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.DataBase.CollectTabloidDb;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLibraryFavoritiesListRequest extends NetworkHelper<ArrayList<DrivingTabloidBean>> {

    public GetLibraryFavoritiesListRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // Any VolleyError becomes RESPONSE_ERROR with the net_error string resource.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = "";
                // "msg" is read only when present, so a failing reply may be forwarded with an
                // empty message.
                if (response.has("msg")) {
                    msg = response.getString("msg");
                }
                if (code == 0) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    ArrayList<DrivingTabloidBean> drivingTabloidBeanList = new ArrayList<DrivingTabloidBean>();
                    if (null != jsonArray && jsonArray.length() != 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            DrivingTabloidBean drivingTabloidBean = new DrivingTabloidBean();
                            JSONObject object = jsonArray.getJSONObject(j);
                            drivingTabloidBean.setHeadimage(object.getString("headimage"));
                            drivingTabloidBean.setLibraryid(object.getInt("libraryid"));
                            drivingTabloidBean.setModifytime(object.getString("modifytime"));
                            drivingTabloidBean.setSummary(object.getString("summary"));
                            drivingTabloidBean.setTitle(object.getString("title"));
                            drivingTabloidBean.setLibraryfavoritiesid(object.getInt("libraryfavoritiesid"));
                            drivingTabloidBean.setReadamount(object.getInt("readamount"));
                            drivingTabloidBean.setPraiseamount(object.getInt("praiseamount"));
                            // The insert runs after all eight fields are set, so the stored bean
                            // is complete. Inserts already made for earlier elements are not
                            // undone if a later element throws and the reply ends as
                            // RESPONSE_FORMAT_ERROR.
                            CollectTabloidDb.getInstance().insertCollectTabloid(drivingTabloidBean);
                            drivingTabloidBeanList.add(drivingTabloidBean);
                        }
                    }
                    // With an empty "data" array nothing is inserted and an empty list is
                    // delivered.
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
