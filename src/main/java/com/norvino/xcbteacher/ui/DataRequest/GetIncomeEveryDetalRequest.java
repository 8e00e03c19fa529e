/*
 * Fills one AccountDetailInfoBean from the reply's data object and delivers it through
 * notifyDataChanged. Unlike the list requests, every field inside data is optional: each key is
 * checked with has before it is read, so a sparse object still succeeds and only the setters for
 * present keys are called. The outer structure stays strict, since code and the data object must
 * exist. Failures go to notifyErrorHappened with the network, null, server-code or format error
 * code.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.AccountDetailInfoBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIncomeEveryDetalRequest extends NetworkHelper<AccountDetailInfoBean> {

    public GetIncomeEveryDetalRequest(Context mContext) {
        super(mContext);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (null != response) {
            try {
                int code = response.getInt("code");
                String msg = "";
                if (response.has("msg")) {
                    msg = response.getString("msg");
                }

                // Only code 0 reads data; msg defaults to empty for the error path.
                if (code == 0) {

                    JSONObject object = response.getJSONObject("data");
                    AccountDetailInfoBean accountDetailInfoBean = new AccountDetailInfoBean();

                    // status and type are read with getInt, so a value that is present but not
                    // numeric, e.g. "done", throws and turns the whole reply into
                    // RESPONSE_FORMAT_ERROR. The other fields are read as strings and accept any
                    // value type.
                    if(object.has("status")){
                        accountDetailInfoBean.setStatus(object.getInt("status"));
                    }

                    if(object.has("phone")){
                        accountDetailInfoBean.setPhone(object.getString("phone"));
                    }

                    if(object.has("commission")){
                        accountDetailInfoBean.setCommission(object.getString("commission"));
                    }

                    if(object.has("time")){
                        accountDetailInfoBean.setTime(object.getString("time"));
                    }

                    if(object.has("total")){
                        accountDetailInfoBean.setTotal(object.getString("total"));
                    }

                    if(object.has("type")){
                        accountDetailInfoBean.setType(object.getInt("type"));
                    }

                    if(object.has("studentname")){
                        accountDetailInfoBean.setStudentName(object.getString("studentname"));
                    }

                    if(object.has("remark")){
                        accountDetailInfoBean.setRemark(object.getString("remark"));
                    }

                    // The finish_teacher key feeds setTeacherName and studentname feeds
                    // setStudentName, so key and setter names differ here.
                    if(object.has("finish_teacher")){
                        accountDetailInfoBean.setTeacherName(object.getString("finish_teacher"));
                    }

                    notifyDataChanged(accountDetailInfoBean);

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
