/*
 * Displays one leave request passed in by the caller. initView binds the back button and text
 * views, and initData fills them from a TeacherLeave read from the intent. Name, reason, dates and
 * status come from that object, while the header image comes from Storage.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.bean.TeacherLeave;

public class LeaveItemDetailActivity extends BaseActivity {
    
    private TextView txtTitle;
    private RemoteSelectableRoundedImageView imgHeader;
    private TextView txtTeacherName;
    private TextView txtStatus;
    private TextView txtStartTime;
    private TextView txtEndTime;
    private TextView txtReason;
    
    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_leave_item_datail);
    }
    
    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgHeader = (RemoteSelectableRoundedImageView) findViewById(R.id.img_header);
        txtTeacherName = (TextView) findViewById(R.id.txt_name);
        txtStatus = (TextView) findViewById(R.id.txt_status);
        txtStartTime = (TextView) findViewById(R.id.txt_start_time);
        txtEndTime = (TextView) findViewById(R.id.txt_end_time);
        txtReason = (TextView) findViewById(R.id.txt_reason);
    }
    
    @Override
    protected void initData() {
        // The caller must put a TeacherLeave under the "teacherLeave" extra; without it, the first
        // getter call throws a NullPointerException. The text views must already be bound by
        // initView.
        TeacherLeave teacherLeave = (TeacherLeave) getIntent().getSerializableExtra("teacherLeave");
        txtTitle.setText(teacherLeave.getTeachername() + "的请假条");
        txtReason.setText(teacherLeave.getReason());
        txtEndTime.setText(teacherLeave.getLeaveenddate());
        txtStartTime.setText(teacherLeave.getLeavestartdate());
        // The status is wrapped in corner brackets, so a display value X shows as 「X」.
        txtStatus.setText("「" + teacherLeave.getStatus_display() + "」");
        txtTeacherName.setText(teacherLeave.getTeachername());
        // The picture comes from Storage.getHeadImageUrl(), not from any field of teacherLeave.
        imgHeader.setImageUrl(Storage.getHeadImageUrl());
    }
    
}
