/*
 * Parses the reply to a QR code check into a VerifyQrCodeBean. On code 0 it also copies the
 * student's name, subject and lesson from "data" before passing the bean to notifyDataChanged.
 * Other codes, malformed replies and null replies go to notifyErrorHappened.
 */
package com.norvino.xcbteacher.mvp.classmanager.model.datasource;

import android.content.Context;

import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.VerifyQrCodeBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证二维码
 */
public class VerifyQrCodeRequest extends NetworkHelper<VerifyQrCodeBean> {
    public VerifyQrCodeRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (null != response) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");

                VerifyQrCodeBean verifyQrCodeBean = new VerifyQrCodeBean();
                verifyQrCodeBean.setCode(code);
                verifyQrCodeBean.setMsg(msg);

                if (code == 0) {
                    // The "data" object is read only on success, so an error reply need not carry
                    // one.
                    JSONObject jsonObject = response.getJSONObject("data");
                    // If any of the three keys is missing, the JSONException below reports a
                    // format error and no bean is delivered, even though code was 0.
                    verifyQrCodeBean.setStudentName(jsonObject.getString("student_name"));
                    verifyQrCodeBean.setSubject(jsonObject.getString("study_subject"));
                    verifyQrCodeBean.setStudyLession(jsonObject.getString("study_lession"));

                    notifyDataChanged(verifyQrCodeBean);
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
