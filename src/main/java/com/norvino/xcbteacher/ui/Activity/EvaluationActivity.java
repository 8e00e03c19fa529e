/*
 * Screen for evaluating one lesson time slot of a student, or for marking that slot absent.
 * onCreate finds the views and wires the listeners first, then fills the header from the
 * "studentrecord" and "timeinterval" extras. Training items are picked in
 * EvaluationSelectItemActivity; onActivityResult writes its ";"-joined string into trainItemsText
 * and sets itemsSelected. Submitting checks that items were picked and that a comment was typed,
 * then sends the items, the remark and the encoded ids in a GET request. The absence action sends
 * only the ids. On success both actions toast, broadcast ACTION_TIMEINTERVAL_STATUS_CHANGED and
 * finish.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Constant;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.DataRequest.SetAppointmentLeaveRequest;
import com.norvino.xcbteacher.ui.DataRequest.SubmitCommentsRequest;
import com.norvino.xcbteacher.ui.bean.StudentRecord;
import com.norvino.xcbteacher.ui.bean.TimeInterval;
import com.norvino.xcbteacher.util.DateUtil;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class EvaluationActivity extends AActivity implements View.OnClickListener{
	private ImageView backButton;
	private RemoteSelectableRoundedImageView studentHeadImage;
	private TextView  studentNameText, lessonDateText, weekdayText, lessonTimeText;
	private EditText commentEdit;
	private Button submitButton, absentButton;
	/**
	 * Hint shown over the comment box only while the box is empty.
	 */
	TextView hintText;
	/**
	 * Shows the chosen items as one ";"-joined string and also acts as the click target that opens
	 * the item picker.
	 */
	private TextView trainItemsText;
	private TimeInterval timeInterval;
	private StudentRecord studentRecord;
	
	/**
	 * Set only when a picker result arrives; submitComments refuses to send while this is false,
	 * whatever trainItemsText shows.
	 */
	private boolean itemsSelected = false;
	
	/**
	 * Each request is created on first use and then reused; its listener is attached only at
	 * creation.
	 */
	private SubmitCommentsRequest submitRequest = null;
	private SetAppointmentLeaveRequest leaveRequest = null;
	/**
	 * Both extras must be present, because a missing one is null and the getter calls below would
	 * throw. Must run after initViews, which finds the views written here.
	 */
	private void bindData() {
		studentRecord = (StudentRecord) getIntent().getSerializableExtra("studentrecord");
		timeInterval = (TimeInterval) getIntent().getSerializableExtra("timeinterval");
		
		studentHeadImage.setImageUrl(studentRecord.getStudentheadimageurl());
		studentNameText.setText(studentRecord.getStudentname());
		lessonDateText.setText(studentRecord.getLessiondate());
		weekdayText.setText(DateUtil.getWeekofDateStr(studentRecord.getLessiondate()));
		// Builds a range such as "08:00 - 09:00" from the slot's start and end times.
		lessonTimeText.setText(timeInterval.getFmtime() + " - " + timeInterval.getTotime());
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back_button);
		studentHeadImage = (RemoteSelectableRoundedImageView)findViewById(R.id.student_head_image);
		studentNameText = (TextView) findViewById(R.id.student_name_text);
		lessonDateText = (TextView) findViewById(R.id.lesson_date_text);
		weekdayText = (TextView) findViewById(R.id.weekday_text);
		lessonTimeText = (TextView) findViewById(R.id.time_interval_text);
		commentEdit = (EditText) findViewById(R.id.coach_comment_edit);
		submitButton = (Button) findViewById(R.id.submit_button); 
		absentButton = (Button) findViewById(R.id.absent_button);
		hintText = (TextView) findViewById(R.id.hint_text);
		trainItemsText = (TextView) findViewById(R.id.train_items_img);
		
		commentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// toString never returns null, so this is effectively the empty-text check.
				if(s.toString() == null || s.toString().equals("")) {
					hintText.setVisibility(View.VISIBLE);
				} else {
					hintText.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		backButton.setOnClickListener(this);
		absentButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		trainItemsText.setOnClickListener(this);
	}

	private void submitComments() {
		if(submitRequest == null) {
			submitRequest = new SubmitCommentsRequest(this);
			submitRequest.setUiDataListener(new UIDataListener<String>() {

				@Override
				public void onDataChanged(String data, boolean status,
						String message) {
					// On failure a fixed prompt asking for an evaluation is shown; the server's
					// message is ignored.
					if(status) {
						ToastUtils.showMessage(getApplicationContext(),"评价成功", false);
						sendBroadcast(new Intent().setAction(Constant.ACTION_TIMEINTERVAL_STATUS_CHANGED));
						finish();
					} else {
						ToastUtils.showMessage(getApplicationContext(),"亲,请您填写评价", false);
					}
				}
			});
		}
		List<BasicNameValuePair> sendData = new LinkedList<BasicNameValuePair>();
		// Validation happens before any parameter is kept; returning early discards the local
		// sendData, so nothing is sent.
		if (!itemsSelected || TextUtils.isEmpty(trainItemsText.getText().toString())) {
			ToastUtils.showMessage(EvaluationActivity.this,"亲,请选择练习项目", true);
			return;
		}
        String keysString = trainItemsText.getText().toString();
        // Each item gets its own indexed key: "A;B;C" yields comments[0]_d_keys=A,
        // comments[1]_d_keys=B and comments[2]_d_keys=C. Trailing empty pieces are dropped by
        // split.
        String[] keys = keysString.split(";");
        for (int i = 0; i < keys.length; i++) {
           String key = String.format("comments[%d]_d_keys", i);
           sendData.add(new BasicNameValuePair(key, keys[i]));
        }
        // The comment is checked only after the item keys are built, but an early return here
        // still sends nothing.
        if (TextUtils.isEmpty(commentEdit.getText().toString())) {
            ToastUtils.showMessage(EvaluationActivity.this,"亲,请填写评价", true);
            return;
        }
        // The remark is attached under index 0 only, whatever the number of items.
        sendData.add(new BasicNameValuePair("comments[0]_d_remark", commentEdit.getText().toString()));
        
        // Both ids go through EncryptUtils.encrpty before being sent, in the same way as in
        // setAppointmentLeave.
        String timeinterval = EncryptUtils.encrpty(timeInterval.getId());
        String appointmentid = EncryptUtils.encrpty(studentRecord.getId());
        
        sendData.add(new BasicNameValuePair("timedetailid", timeinterval));
        sendData.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        sendData.add(new BasicNameValuePair("appointmentid", appointmentid));
		
		submitRequest.sendGETRequest(SystemParams.SUBMIT_COMMENT, sendData);
	}	
	
	private void setAppointmentLeave() {
		if(leaveRequest == null) {
			leaveRequest = new SetAppointmentLeaveRequest(this);
			leaveRequest.setUiDataListener(new UIDataListener<String>() {

				@Override
				public void onDataChanged(String data, boolean status,
						String message) {
					if(status) {
						ToastUtils.showMessage(getApplicationContext(),"缺勤已提交", false);
						sendBroadcast(new Intent().setAction(Constant.ACTION_TIMEINTERVAL_STATUS_CHANGED));
						finish();
					} else {
						// Unlike submitComments, a failure here shows the message returned with
						// the response.
						ToastUtils.showMessage(getApplicationContext(), message, false);
					}
				}
			});
		}
		List<BasicNameValuePair> sendData = new LinkedList<BasicNameValuePair>();
        
        String timeinterval = EncryptUtils.encrpty(timeInterval.getId());
        String appointmentid = EncryptUtils.encrpty(studentRecord.getId());
        
        sendData.add(new BasicNameValuePair("timedetailid", timeinterval));
        sendData.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        sendData.add(new BasicNameValuePair("appointmentid", appointmentid));
		
		leaveRequest.sendGETRequest(SystemParams.SET_APPOINTMENT_LEAVE, sendData);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		// Clears MainActivity's static flagCalendar each time this screen is created.
		MainActivity.flagCalendar = false;
		initViews();
		bindData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker confirms with result code 0. Leaving the picker through its back button also
		// gives 0, but with null data, so the null check is what tells a real selection apart.
		// requestCode is not checked.
		if(resultCode == 0) {
			if(data != null) {
				trainItemsText.setText(data.getStringExtra("trainitems"));
				itemsSelected = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.back_button:
			finish();
			break;
		case R.id.train_items_img:
			// The analytics event is counted before the picker opens, as in the other two button
			// cases.
			UMengConstants.addUMengCount("v440_calendar_evaluatingPage",
					"教学日程_待评价_评价_选择练习项目");
			Intent intent = new Intent(EvaluationActivity.this, EvaluationSelectItemActivity.class);
			startActivityForResult(intent,1);
			break;
		case R.id.submit_button:
			UMengConstants.addUMengCount("v440_calendar_evaluatingPage",
					"教学日程_待评价_评价_评价");
			submitComments();
			break;
		case R.id.absent_button:
			UMengConstants.addUMengCount("v440_calendar_evaluatingPage",
					"教学日程_待评价_评价_缺勤");
			setAppointmentLeave();
			break;
		}
	}
	
	
	
}
