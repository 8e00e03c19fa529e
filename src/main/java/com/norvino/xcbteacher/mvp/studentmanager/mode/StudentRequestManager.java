/*
 * Sends the request for one student's training progress. A single StudentRequestManager is shared
 * through getInstance. studentStudyProgressData builds a new TrainingRequest for each call,
 * attaches the caller's listener, and sends a GET with the stored user token, the student id and
 * the paging cursor. TrainingRequest parses the reply and passes it to that listener.
 */
package com.norvino.xcbteacher.mvp.studentmanager.mode;

import android.content.Context;

import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.studentmanager.mode.bean.TrainingDetailBean;
import com.norvino.xcbteacher.mvp.studentmanager.mode.dataSource.TrainingRequest;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StudentRequestManager {
    /**
     * Created when the class loads, so getInstance normally returns this object and the null
     * branch is only a fallback.
     */
    private static StudentRequestManager mInstance = new StudentRequestManager();

    public static synchronized StudentRequestManager getInstance() {
        if (mInstance == null) {
            mInstance = new StudentRequestManager();
        }
        return mInstance;
    }

    /**
     * lastId is sent as the "lastid" parameter; the reply is delivered asynchronously to
     * uiDataListener as a TrainingDetailBean or an error.
     */
    public void studentStudyProgressData(Context context, String studentId, String lastId, UIDataListener<TrainingDetailBean> uiDataListener) {
        TrainingRequest trainingRequest = new TrainingRequest(context);
        trainingRequest.setUiDataListener(uiDataListener);
        List<NameValuePair> pairs = new LinkedList<NameValuePair>();
        pairs.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
        pairs.add(new BasicNameValuePair("studentid", studentId));
        pairs.add(new BasicNameValuePair("lastid", lastId));
        trainingRequest.sendGETRequest(SystemParams.STUDENT_STUDY_STATUS_URL, pairs);
    }
}
