/*
 * Parses the teacher's subject list into a LessionItemBean of StudyItem entries, each with a name
 * and a sort key. disposeVolleyError reports transport failures as RESPONSE_ERROR with the
 * net_error resource text. disposeResponse reads code and msg and builds the list on code 0, then
 * delivers it through notifyDataChanged. On a server error, a null body or a format error it
 * reports through notifyErrorHappened instead.
 */
package com.norvino.xcbteacher.mvp.me.mode.datasource;

import android.content.Context;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionItemBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.StudyItem;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师科目
 */
public class StudyItemsRequest extends NetworkHelper<LessionItemBean>{
    /**
     * Constructor
     *
     * @param context
     */
    public StudyItemsRequest(Context context) {
        super(context);
    }

    @Override
    protected void disposeVolleyError(VolleyError error) {
        notifyErrorHappened(SystemParams.RESPONSE_ERROR,
                getContext().getResources().getString(R.string.net_error));
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        if (response != null) {
            try {
                int code = response.getInt("code");
                String msg = response.getString("msg");

                LessionItemBean resultResp = new LessionItemBean();
                resultResp.setCode(code);
                resultResp.setMsg(msg);
                if (code == 0) {
                    // data is fetched as a string and parsed again. This works when data is a real
                    // JSON array, which getString turns back into its JSON text, and also when
                    // data is a string holding array text. Any other shape fails to parse and
                    // lands in the format-error branch.
                    String  jsonArray = response.getString("data");
                    ArrayList<StudyItem> studyItems = new ArrayList<StudyItem>();

                    JSONArray studyItemArr = new JSONArray(jsonArray);
                     // Items keep server order; sortkey is stored as text, so a numeric 3 becomes
                     // "3".
                     for (int i = 0;i <  studyItemArr.length() ;i ++) {
                         JSONObject studyItemObj = ( JSONObject ) studyItemArr.get(i);
                         StudyItem studyItem = new StudyItem();
                         studyItem.setName(studyItemObj.getString("name"));
                         studyItem.setSortkey(studyItemObj.getString("sortkey"));
                         studyItems.add(studyItem);
                      }
                    resultResp.setItems(studyItems);
                    notifyDataChanged(resultResp);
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
