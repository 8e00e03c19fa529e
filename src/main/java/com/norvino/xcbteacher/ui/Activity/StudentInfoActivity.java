/*
 * Shows the details of one student passed in through the "studentinfo" intent extra and offers
 * actions on that student. onCreate inflates the layout, then loadStudentInfo binds the views and
 * fills them from the StudentInfo object, which the click handlers read later. Tapping the phone
 * row opens a confirm dialog that places a call, and the training-record row opens
 * TrainningDetailActivity keyed by processid. The unbind button asks for confirmation before
 * sending an unbind request that closes the page on success. Several taps are also counted through
 * UMengConstants.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.mvp.studentmanager.view.TrainningDetailActivity;
import com.norvino.xcbteacher.ui.DataRequest.UnbindStudentRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.StudentInfo;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 学员信息页面
 */
public class StudentInfoActivity extends AActivity {

	private RemoteSelectableRoundedImageView header;
	private TextView txtstudentname, txtclassname, txtstudyprocess, txtphone,
			txtaddress, txtage, txtregisterdate, txtrequirement,
			txtpaymentstatus, txtremark, txtTitle;
	/**
	 * Set once in loadStudentInfo from the intent extra and read by every click handler, so the
	 * launching intent must carry a StudentInfo under "studentinfo".
	 */
	private StudentInfo studentInfo;
	/**
	 * Built on the first confirmed unbind and reused afterwards, so its listener is set only once.
	 */
	private UnbindStudentRequest unbindStudentRequest = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.student_info);
		// Runs right after setContentView because it looks up views that exist only in that
		// layout.
		loadStudentInfo();

		// 返回按钮
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UMengConstants.addUMengCount("v440_student_studentInfo", "学员_学员详情_返回");
				finish();
			}
		});

		// 学习进度按钮
		findViewById(R.id.trainning_record).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UMengConstants.addUMengCount("v440_student_studentInfo", "学员_学员详情_学习进度");
						Intent intent = new Intent(StudentInfoActivity.this,
								TrainningDetailActivity.class);
						// processid is turned into a String by concatenation, e.g. 42 becomes
						// "42", so the detail screen receives it as a string extra.
						intent.putExtra("processid",
								studentInfo.getProcessid() + "");
						intent.putExtra("studentname", studentInfo.getName());
						startActivity(intent);
					}
				});

		// 拨打电话
		findViewById(R.id.layout_phone).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String tel = studentInfo.getPhone();
						// A null or empty phone number makes the tap do nothing.
						if(!TextUtils.isEmpty(tel))
							createDialogTel(tel);
					}
				});

		findViewById(R.id.btn_cancel_bind).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						createDialogCancelBind();
					}
				});

	}

	private void createDialogCancelBind() {

		AlertDialog.Builder dialog = new AlertDialog.Builder(StudentInfoActivity.this);
		dialog.setTitle("解除绑定");
		dialog.setMessage(getResources().getString(R.string.cancel_student_bind));
		// Not cancelable, so the dialog closes only through one of its two buttons; the negative
		// button's empty handler just lets it dismiss.
		dialog.setCancelable(false);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// The request is sent only after the user confirms.
				sendUnBindStudent();
				
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		dialog.create().show();
		
	}
	
	private void sendUnBindStudent()
	{
		if(unbindStudentRequest == null)
		{
			unbindStudentRequest = new UnbindStudentRequest(StudentInfoActivity.this);
			unbindStudentRequest.setUiDataListener(new UIDataListener<ResultCodeBean>(){

				@Override
				public void onDataChanged(ResultCodeBean data)
				{
					// On success the server message is shown and the page closes, returning to the
					// previous screen.
					ToastUtils.showMessage(StudentInfoActivity.this, data.getMsg(), true);
					finish() ;
				}

				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
					// On failure the page stays open, so the user can confirm again.
					ToastUtils.showMessage(StudentInfoActivity.this, errorMessage, false);
				}
				
			});
		}
		
		List<NameValuePair> params = new LinkedList<NameValuePair>() ;
		// teacherid is the encrypted login user id from Storage.
		params.add(new BasicNameValuePair("teacherid", Storage.getLoginUseridEncrpty())) ;
		// The student is identified by processid, converted to a string and then encrypted; it is
		// the same value the learning-progress screen receives unencrypted.
		String studentid = EncryptUtils.encrpty(studentInfo.getProcessid() + "");
		params.add(new BasicNameValuePair("studentid", studentid)) ;
		unbindStudentRequest.sendGETRequest(SystemParams.GET_UNBIND_STUDENT, params);
	}

	// 使用dialog拨打电话
	private void createDialogTel(final String tel) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(StudentInfoActivity.this);
		dialog.setMessage(tel);
		dialog.setCancelable(false);
		dialog.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 跳转到拨打电话
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + tel));
				// ACTION_CALL dials straight away rather than opening the dialer, which on Android
				// needs the CALL_PHONE permission.
				startActivity(intent);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.create().show();
	}

	// 加载学员信息
	private void loadStudentInfo() {

		// 头像
		header = (RemoteSelectableRoundedImageView) findViewById(R.id.header);
		// 学员姓名
		txtstudentname = (TextView) findViewById(R.id.txtstudentname);
		// 标题
		txtTitle = (TextView) findViewById(R.id.txt_title);
		// 班级
		txtclassname = (TextView) findViewById(R.id.txtclassname);
		// 学习进度
		txtstudyprocess = (TextView) findViewById(R.id.txtstudyprocess);
		// 电话
		txtphone = (TextView) findViewById(R.id.txtphone);
		// 住址
		txtaddress = (TextView) findViewById(R.id.txtaddress);
		// 年龄
		txtage = (TextView) findViewById(R.id.txtage);
		// 入学日期
		txtregisterdate = (TextView) findViewById(R.id.txtregisterdate);
		// 报考需求
		txtrequirement = (TextView) findViewById(R.id.txtrequirement);
		// 付款情况
		txtpaymentstatus = (TextView) findViewById(R.id.txtpaymentstatus);
		// 备注
		txtremark = (TextView) findViewById(R.id.txtremark);

		// 得到传过来的学员实例化对象
		studentInfo = (StudentInfo) getIntent().getSerializableExtra(
				"studentinfo");

		// 学员头像
		String headImage = studentInfo.getHeadimageurl();
		// 判断学员是否有头像
		if (headImage.equals("")) {
			// 按性别分支，两种情况都展示同一个默认头像
			if (studentInfo.getSex() == 1) {
				header.setImageDrawable(getResources().getDrawable(
						R.drawable.default_header));
			} else {
				header.setImageDrawable(getResources().getDrawable(
						R.drawable.default_header));
			}
		} else {
			// A non-empty URL is handed to the remote image view to load.
			header.setImageUrl(headImage);
		}
		// 学员姓名
		txtstudentname.setText(studentInfo.getName().trim());
		// The trimmed name doubles as the page title.
		txtTitle.setText(studentInfo.getName().trim());
		// 所在班级
		String classNameStr = studentInfo.getClassname();
		// An empty class name shows the "未选班级" placeholder instead of a blank field.
		if (classNameStr.length() == 0) {
			txtclassname.setText("未选班级");
		} else {
			txtclassname.setText(classNameStr);
		}
		// 学员状态
		txtstudyprocess.setText(studentInfo.getStudystatus_display());
		// 联系电话
		txtphone.setText(studentInfo.getPhone());
		// 住址
		txtaddress.setText(studentInfo.getResidence());
		// 年龄
		txtage.setText(studentInfo.getAge());
		// 报名日期
		txtregisterdate.setText(studentInfo.getRegistdate());
		// 报考需求
		txtrequirement.setText(studentInfo.getCertificaterequest());
		// 付款情况
		txtpaymentstatus.setText(studentInfo.getTuitionfeestatus_display());
		// 备注
		txtremark.setText(studentInfo.getRemark());
	}
}
