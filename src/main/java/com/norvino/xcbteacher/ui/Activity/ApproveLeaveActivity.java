/*
 * Loads the teacher's leave requests from the server into a list, opens a detail screen when a row
 * is tapped, and cancels a leave when the adapter reports a button click. onCreate builds one
 * ArrayList and hands it to the adapter, then sends the list request, whose reply refills that
 * same list. A cancel records its row in cancelIndex before sending, and the cancel reply later
 * reads that field to mark the row cancelled without reloading. Both requests are built on first
 * use, so each listener is attached once and reused.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.TeacherLeaveCancelRequest;
import com.norvino.xcbteacher.ui.DataRequest.TeacherLeaveListRequest;
import com.norvino.xcbteacher.ui.adapter.ApproveLeaveAdapter;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.TeacherLeave;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Activity - 审批请假
 */
public class ApproveLeaveActivity extends BaseActivity implements ApproveLeaveAdapter.Callback{

    private ListView mListView;

    private ApproveLeaveAdapter adapter;

    /**
     * Shared with the adapter; after onCreate only its contents change, never the reference.
     */
    private ArrayList<TeacherLeave> list;

    private TeacherLeaveListRequest teacherLeaveListRequest = null;
    private TeacherLeaveCancelRequest teacherLeaveCancelRequest;

    // 当前正在取消的请假位置
    private int cancelIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_leave);
        mListView = (ListView) findViewById(R.id.lv_approve_leave);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回
            }
        });
        // The adapter keeps this same list instance, so changing the list and calling
        // notifyDataSetChanged is enough to redraw the rows.
        list = new ArrayList<>();
        adapter = new ApproveLeaveAdapter(this, list);
        mListView.setAdapter(adapter);
        sendTeacherLeaveList();//发送请求，获取请假列表

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApproveLeaveActivity.this,LeaveItemDetailActivity.class);
                // The clicked position is used directly as the index into the list.
                TeacherLeave teacherLeave = list.get(position);
                // The cast needs TeacherLeave to implement Serializable, or it throws
                // ClassCastException at runtime.
                intent.putExtra("teacherLeave",(Serializable)teacherLeave);
                startActivity(intent);
            }
        });
    }

    /**
     * 发送请示，获取请假列表
     */
    private void sendTeacherLeaveList() {
        if(teacherLeaveListRequest == null){
            teacherLeaveListRequest = new TeacherLeaveListRequest(this);
            teacherLeaveListRequest.setUiDataListener(new UIDataListener<ArrayList<TeacherLeave>>() {
                @Override
                public void onDataChanged(ArrayList<TeacherLeave> teacherLeaves) {
                    // Clearing and refilling keeps the instance the adapter holds; assigning a new
                    // list here would leave the adapter showing the old one.
                    list.clear();
                    list.addAll(teacherLeaves);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    ToastUtils.showMessage(ApproveLeaveActivity.this,errorMessage,false);
                }
            });
        }

        List<NameValuePair> nameValuePairList = new LinkedList<>();
        nameValuePairList.add(new BasicNameValuePair("token", Storage.getKeyUserToken()));
        teacherLeaveListRequest.sendGETRequest(SystemParams.TEACHER_Leave_List,nameValuePairList);
    }

    /**
     * 取消请假
     */
    private void sendTeacherLeaveCancel(final int index){
        // The cancel listener is created once and cannot see this call's index, so it reads the
        // field instead; e.g. clicking row 2 sets cancelIndex to 2 and the reply then updates
        // list.get(2).
        cancelIndex = index;
        if (teacherLeaveCancelRequest == null){
            teacherLeaveCancelRequest = new TeacherLeaveCancelRequest(this);
            teacherLeaveCancelRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean resultCodeBean) {
                    // The row is changed in place to status 3 with the cancelled label rather than
                    // reloading the whole list from the server.
                    TeacherLeave teacherLeave = list.get(cancelIndex);
                    teacherLeave.setStatus(3);
                    teacherLeave.setStatus_display("已取消");
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    ToastUtils.showMessage(ApproveLeaveActivity.this,errorMessage);
                }
            });
        }
        TeacherLeave teacherLeave = list.get(index);

        List<NameValuePair> nameValuePairList = new LinkedList<>();
        nameValuePairList.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        // The numeric id is turned into text by concatenation and then passed through EncryptUtils
        // before it is sent.
        String leaveId_string = EncryptUtils.encrpty(teacherLeave.getId()+"");
        nameValuePairList.add(new BasicNameValuePair("leaveid", leaveId_string));
        nameValuePairList.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));

        //公共参数
        nameValuePairList.add(new BasicNameValuePair("pagename", "leavelog"));
        nameValuePairList.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        nameValuePairList.add(new BasicNameValuePair("fromappid", "teacher"));
        teacherLeaveCancelRequest.sendGETRequest(SystemParams.TEACHER_Leave_Cancel,nameValuePairList);
    }

    @Override
    public void click(View v) {
        // The clicked view's tag is read as the row position; a missing tag would fail when
        // unboxed to int.
        int position = (Integer)v.getTag();//位置
        sendTeacherLeaveCancel(position);
    }
}
