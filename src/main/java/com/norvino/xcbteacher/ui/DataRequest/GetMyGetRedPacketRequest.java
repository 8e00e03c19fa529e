/*
 * Maps the server's list of received red packets into GetRedPacket objects and delivers the list
 * through notifyDataChanged, or reports failure through notifyErrorHappened. disposeVolleyError
 * handles transport errors and disposeResponse handles a received body, and each branch ends in
 * one notify call. Each element contributes seventeen fields, mixing integer amounts and ids with
 * string times and names.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.GetRedPacket;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyGetRedPacketRequest  extends NetworkHelper<ArrayList<GetRedPacket>> {

    public GetMyGetRedPacketRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        // Transport failures are reported as RESPONSE_ERROR with the net_error string resource,
        // whatever the VolleyError says.
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = "";
                // An absent "msg" leaves it empty; only "code" is required at this level.
                if (response.has("msg")) {
                    msg = response.getString("msg");
                }
                if (code == 0) {
                    ArrayList<GetRedPacket> getRedPacketsList = new ArrayList<GetRedPacket>();
                    JSONArray jsonArray = response.getJSONArray("data");
                    // An empty "data" array gives an empty list that is still delivered as
                    // success.
                    if (null != jsonArray && jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GetRedPacket getRedPacket = new GetRedPacket();
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            // getInt throws for a missing key or non-numeric text, and any such
                            // throw aborts the whole list into RESPONSE_FORMAT_ERROR.
                            getRedPacket.setCount(object.getInt("count"));
                            getRedPacket.setReceiveid(object.getInt("receiveid"));
                            getRedPacket.setRetstatus(object.getString("retstatus"));
                            getRedPacket.setRedpacketsid(object.getInt("redpacketsid"));
                            getRedPacket.setOriginatoramount(object.getInt("originatoramount"));
                            getRedPacket.setCompanyname(object.getString("companyname"));
                            getRedPacket.setRemark(object.getString("remark"));
                            getRedPacket.setTeacheramount(object.getInt("teacheramount"));
                            getRedPacket.setUsedendtime(object.getString("usedendtime"));
                            getRedPacket.setReceivetime(object.getString("receivetime"));
                            // "surpluscount" is stored as a string, unlike the integer "count"
                            // read above.
                            getRedPacket.setSurpluscount(object.getString("surpluscount"));
                            getRedPacket.setUsedtime(object.getString("usedtime"));
                            getRedPacket.setReceiveramount(object.getInt("receiveramount"));
                            getRedPacket.setRedpacketsnickname(object.getString("redpacketsnickname"));
                            getRedPacket.setUsedstarttime(object.getString("usedstarttime"));
                            getRedPacket.setFromshareid(object.getInt("fromshareid"));
                            getRedPacket.setRedpacketsname(object.getString("redpacketsname"));

                            // The bean is added only after all seventeen fields have been read, so
                            // the list never holds a partly filled entry.
                            getRedPacketsList.add(getRedPacket);
                        }
                    }
                    notifyDataChanged(getRedPacketsList);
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
