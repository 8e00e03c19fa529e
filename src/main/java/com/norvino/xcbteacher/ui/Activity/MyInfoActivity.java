/*
 * Shows the logged-in teacher's profile, offers the leave-request screen and handles logout.
 * onCreate fills the profile fields synchronously from Storage, starts the leave-list request and
 * shows a progress dialog. The dialog is hidden only by this activity's own onDataChanged or
 * onErrorHappened for that request. A non-null leave list sets the summary text and only then
 * attaches the click handler that opens the leave-request screen. Logout sends a push-unregister
 * request, resets the stored user id to 0 and opens LoginActivity. Both the back button and the
 * hardware back key go to MainActivity and finish this screen.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.ProgressDialogCommon;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.main.view.LoginActivity;
import com.norvino.xcbteacher.mvp.me.view.LeaverequestActivity;
import com.norvino.xcbteacher.ui.DataRequest.PushUnRegisterRequest;
import com.norvino.xcbteacher.ui.DataRequest.TeacherInfoRequest;
import com.norvino.xcbteacher.ui.DataRequest.TeacherLeaveListRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.TeacherLeave;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的信息
 */
public class MyInfoActivity extends AActivity implements UIDataListener<ArrayList<TeacherLeave>> {

    private TextView txtteachername;
    private TextView txtcompanyname;
    private TextView txtgroupname;
    private TextView txtphone;
    private TextView txtidcard;
    private TextView txtleavedays;
    private ImageView headerimage;
    /**
     * Created in onCreate with its toast-only listener. It is used only by sendRequest during
     * logout, so it must exist before the logout button can be pressed.
     */
    private PushUnRegisterRequest pushUnRegisterRequest;

    private ProgressDialogCommon progressDialogCommon;
    private TeacherInfoRequest teacherInfoRequest;
    private TeacherLeaveListRequest teacherLeaveListRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myinfo);
        progressDialogCommon = new ProgressDialogCommon(MyInfoActivity.this);
        // 返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(MyInfoActivity.this, MainActivity.class);
                MyInfoActivity.this.startActivity(in);
                MyInfoActivity.this.finish();
            }
        });
        // 注销
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        LoadRemoteTeacherInfo();//登录信息
        LoadTeacheLeaveList();//请假信息
        // Shown after the leave request has been sent. The profile load above reads Storage
        // directly and needs no dialog.
        progressDialogCommon.Show();
        pushUnRegisterRequest = new PushUnRegisterRequest(this);
        pushUnRegisterRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
            @Override
            public void onDataChanged(ResultCodeBean data) {
                if (data != null)
                    ToastUtils.showMessage(MyInfoActivity.this, data.getMsg(), true);
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                ToastUtils.showMessage(MyInfoActivity.this, errorMessage, false);
            }
        });
    }

    //老师信息
    private void LoadRemoteTeacherInfo() {
        // The views are looked up here rather than in onCreate. txtleavedays must be bound here
        // because onDataChanged writes to it later.
        txtteachername = (TextView) findViewById(R.id.txtteachername);
        txtcompanyname = (TextView) findViewById(R.id.txtcompanyname);
        txtgroupname = (TextView) findViewById(R.id.txtgroupname);
        txtphone = (TextView) findViewById(R.id.txtphone);
        txtidcard = (TextView) findViewById(R.id.txtidcard);
        txtleavedays = (TextView) findViewById(R.id.txtleavedays);
        headerimage = (ImageView) findViewById(R.id.header);

        txtteachername.setText(Storage.init(this).getLoginRealname());
        txtcompanyname.setText(Storage.init(this).getKeyLoginCompanynameName());
        txtgroupname.setText(Storage.init(this).getGroupName());
        txtphone.setText(Storage.init(this).getTeacherPhone());
        txtidcard.setText(Storage.init(this).getLoginIdcard());

        // A stored sex of 1 selects the blue male avatar. Any other value, 0 included, selects the
        // pink one.
        if (Storage.init(this).getTeacherSex() == 1)
            headerimage.setImageDrawable(getResources().getDrawable(R.drawable.man_blue));
        else
            headerimage.setImageDrawable(getResources().getDrawable(R.drawable.women_pink));
    }


    /**
     * 发送请假取消数据
     */
    private void sendLeaveCancelRequest(int leavelistindex) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        params.add(new BasicNameValuePair("teacherid", "" + Storage.init(this).getLoginUserid()));
        teacherInfoRequest.sendGETRequest(SystemParams.TEACHER_Leave_Cancel, params);
    }

    //取请假信息
    public void LoadTeacheLeaveList() {
        // The activity itself is the listener, so the onDataChanged and onErrorHappened below
        // belong to this request. The listener is set before sending so the response has a target.
        teacherLeaveListRequest = new TeacherLeaveListRequest(this);
        teacherLeaveListRequest.setUiDataListener(this);
        sendLeaveListRequest();
    }

    /**
     * 发送获取请假列表请求
     */
    private void sendLeaveListRequest() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        // Prepending "" turns the numeric user id into text, for example 42 becomes "42".
        params.add(new BasicNameValuePair("teacherid", "" + Storage.init(this).getLoginUserid()));
        teacherLeaveListRequest.sendGETRequest(SystemParams.TEACHER_Leave_List, params);
    }

    @Override
    public void onDataChanged(ArrayList<TeacherLeave> data) {
        // With null data nothing is displayed and the leave-request view gets no click handler,
        // but the dialog is still hidden below.
        if (data != null) {
            try {
                // The text shown comes from the request object's summary, not from the returned
                // list, whose entries are not read here.
                String leavesummary = teacherLeaveListRequest.getLeaveSummary();
                txtleavedays.setText(leavesummary);
                //请假
                findViewById(R.id.leave_request).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(MyInfoActivity.this, LeaverequestActivity.class);
                        MyInfoActivity.this.startActivity(in);
                    }
                });
            } catch (Exception ee) {
            }
        }
        progressDialogCommon.Hide();
    }
    @Override
    public void onErrorHappened(int errorCode, String errorMessage) {
        ToastUtils.showMessage(this, errorMessage, false);
        progressDialogCommon.Hide();
    }

    private void sendRequest() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        params.add(new BasicNameValuePair("userid", "" + Storage.init(this).getLoginUserid()));
        // The device token is read through the application context rather than this activity,
        // together with a fixed channel name that tells the server which push registration to
        // drop.
        params.add(new BasicNameValuePair("devicetoken", Storage.init(AppContext.getContext()).getKeyClientId()));
        params.add(new BasicNameValuePair("channel", "igetui"));
        pushUnRegisterRequest.sendGETRequest(SystemParams.PUSH_UNREGISTER, params);
    }

    /**
     * 注销
     */
    public void logout() {
        // The unregister request must be built first, because it reads the stored user id. Running
        // it after setLoginUserid(0) would send "0" instead of the teacher's id.
        sendRequest();
        Storage.init(this).setLoginUserid(0);
        Intent in = new Intent(this, LoginActivity.class);
        startActivity(in);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key, with repeat count 0, launches MainActivity,
        // so holding the key does not start it repeatedly. The event is still passed on to super
        // afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
            finish();
        }
        return super.dispatchKeyEvent(event);
    }
}
