/*
 * Sends the network requests for the "me" tab: leave requests, profile info, taught-lesson
 * records, student comments and study items. Each method makes a fresh request object for the
 * given context and attaches the caller's UIDataListener to receive the parsed result. It then
 * adds parameters and sends them to a fixed SystemParams URL. Every request carries the user token
 * read from Storage at call time. Submissions go as POST maps and queries as GET name-value lists,
 * and two of the queries also add the stored corp code. Results reach the caller only through the
 * listener.
 */
package com.norvino.xcbteacher.mvp.me.mode;

import android.content.Context;

import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.me.mode.bean.CoachRecordBeanList;
import com.norvino.xcbteacher.mvp.me.mode.bean.CommentContentBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionItemBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.MeInfoBean;
import com.norvino.xcbteacher.mvp.me.mode.datasource.AllTeacheRecordRequest;
import com.norvino.xcbteacher.mvp.me.mode.datasource.CommentStudentRequest;
import com.norvino.xcbteacher.mvp.me.mode.datasource.CommentedContentByLessionIdRequest;
import com.norvino.xcbteacher.mvp.me.mode.datasource.MeInfoRequest;
import com.norvino.xcbteacher.mvp.me.mode.datasource.StudyItemsRequest;
import com.norvino.xcbteacher.mvp.me.mode.datasource.TeacherLeaveSaveRequest;
import com.norvino.xcbteacher.mvp.me.mode.datasource.WaitTeachRecordRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TabMeRequestManagement {

    /**
     * Created when the class loads, so getInstance finds it already set; the synchronized null
     * check creates one only if the field is null.
     */
    private static TabMeRequestManagement mInstance = new TabMeRequestManagement();

    public static synchronized TabMeRequestManagement getInstance() {

        if (mInstance == null) {
            mInstance = new TabMeRequestManagement();
        }

        return mInstance;
    }

    /**
     * 提交请假申请
     */
    public void submitLeave(Context context, String reason, String leavestartdate, String leaveenddate, UIDataListener<ResultCodeBean> listener) {
        TeacherLeaveSaveRequest teacherLeaveSaveRequest = new TeacherLeaveSaveRequest(context);

        // The listener is attached before sending so the request has a receiver for its result.
        teacherLeaveSaveRequest.setUiDataListener(listener);

        HashMap<String, String> postMap = new HashMap<>();
        // The token is read at call time, so whatever Storage holds then is what is sent, even
        // before a login has stored one.
        postMap.put("token", Storage.getKeyUserToken());
        postMap.put("reason", reason);
        postMap.put("leavestartdate", leavestartdate);
        postMap.put("leaveenddate", leaveenddate);

        teacherLeaveSaveRequest.sendPostRequest(SystemParams.TEACHER_Leave_Save, postMap);
    }

    /**
     * 主页个人信息
     */
    public void meInfo(Context context, UIDataListener<MeInfoBean> listener) {
        MeInfoRequest meInfoRequest = new MeInfoRequest(context);

        meInfoRequest.setUiDataListener(listener);

        List<NameValuePair> params = new LinkedList<>();

        params.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
        // The stored int corp code is turned into a string by concatenating it with an empty
        // string.
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode() + ""));

        meInfoRequest.sendGETRequest(SystemParams.ME_SHOW_DATA_URL, params);
    }

    /**
     * 已评价记录列表
     */
    public void allCommentData(Context context, String teach_date, UIDataListener<CoachRecordBeanList> listener) {
        AllTeacheRecordRequest allTeacheRecordRequest = new AllTeacheRecordRequest(context);

        allTeacheRecordRequest.setUiDataListener(listener);

        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode() + ""));
        // The date filter is passed through as given; this list also sends the corp code.
        params.add(new BasicNameValuePair("teach_date",teach_date ));

        allTeacheRecordRequest.sendGETRequest(SystemParams.ALL_COMMENT_DATA_URL, params);
    }

    /**
     * 待评价记录列表
     */
    public void waitCommentData(Context context, String teach_date, UIDataListener<CoachRecordBeanList> listener) {
        WaitTeachRecordRequest waitTeachRecordRequest = new WaitTeachRecordRequest(context);

        waitTeachRecordRequest.setUiDataListener(listener);

        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
        // Unlike allCommentData, this query sends only the token and date, with no corp code.
        params.add(new BasicNameValuePair("teach_date", teach_date));

        waitTeachRecordRequest.sendGETRequest(SystemParams.WAIT_COMMENT_DATA_URL, params);
    }

    /**
     * 通过课程id提交对学员的评价
     */
    public void commentStudent(Context context, String lession_id, String comment_project, String comment_content, UIDataListener<ResultCodeBean> listener) {
        CommentStudentRequest commentStudentRequest = new CommentStudentRequest(context);

        commentStudentRequest.setUiDataListener(listener);

        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("token", Storage.getKeyUserToken());
        // The lesson ID selects which lesson the comment is attached to, alongside the project and
        // the comment text.
        postMap.put("lession_id", lession_id);
        postMap.put("comment_project", comment_project);
        postMap.put("comment_content", comment_content);

        commentStudentRequest.sendPostRequest(SystemParams.COMMENT_BY_LESSION_ID_URL, postMap);
    }

    /**
     * 获取学习项目
     */
    public void studyItemsData(Context context, UIDataListener<LessionItemBean> listener) {
        StudyItemsRequest studyItemsRequest = new StudyItemsRequest(context);

        studyItemsRequest.setUiDataListener(listener);

        List<NameValuePair> params = new LinkedList<>();

        // The token is the only parameter.
        params.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));

        studyItemsRequest.sendGETRequest(SystemParams.STUDY_ITEM, params);
    }

    /**
     * 获取 评价过的课程评价内容
     */
    public void commentedDataByLessionId(Context context, String lession_id, UIDataListener<CommentContentBean> listener) {
        CommentedContentByLessionIdRequest commentedContentByLessionIdRequest = new CommentedContentByLessionIdRequest(context);

        commentedContentByLessionIdRequest.setUiDataListener(listener);

        List<NameValuePair> params = new LinkedList<>();

        params.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
        // The lesson ID selects which lesson's saved comment is returned to the listener.
        params.add(new BasicNameValuePair("lession_id", lession_id));

        commentedContentByLessionIdRequest.sendGETRequest(SystemParams.COMMENTED_CONTENT_URL, params);
    }
}
