/*
 * Lets a teacher file and cancel leave requests by date and by morning, afternoon and evening
 * slots. On creation it binds views and listeners, then fills the list from a JSON string passed
 * in the launching intent. Saving and cancelling each build a fresh request object that sends GET
 * parameters and gets a UI listener. The slot flags set by the button listeners are shared state
 * that both validation and the save request read.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.adapter.MyLeaverAdapter;
import com.norvino.xcbteacher.adapter.MyLeaverAdapter.Callback;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.TeacherLeaveCancelRequest;
import com.norvino.xcbteacher.ui.DataRequest.TeacherLeaveSaveRequest;
import com.norvino.xcbteacher.ui.bean.TeacherLeave;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LeaverequestActivity extends AActivity implements Callback {
	private ListView leaveListView;
	private MyLeaverAdapter adapter;
	/**
	 * Backing list for the adapter; row indexes from the adapter's callback index into this list,
	 * so its order must match what is displayed.
	 */
	ArrayList<TeacherLeave> leaveList;

	ImageView submitView;
	TextView leaveDateText;
	TextView reasonText;
	Button allDayButton;
	Button amButton;
	Button pmButton;
	Button eveningButton;

	int amCount;
	int pmCount;
	int eveningCount;

	/**
	 * Slot selection flags; submitLeave and sendSaveRequest read only the three slot flags, never
	 * allSelected.
	 */
	boolean allSelected = false;
	boolean amSelected = false;
	boolean pmSelected = false;
	boolean eveningSelected = false;

	private TeacherLeaveSaveRequest saveRequest;
	private TeacherLeaveCancelRequest cancelRequest;



	DatePickerDialog.OnDateSetListener dateSetListener = new LeaveDateSetListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaveapply);
		bindViews();
		bindListeners();
		bindDatePicker();
		initTeacherLeaveListByIntent();
	}

	private void bindViews() {
		leaveDateText = (TextView) this.findViewById(R.id.select_date);
		leaveDateText.setClickable(true);
		reasonText = (TextView) this.findViewById(R.id.leavereason);
		allDayButton = (Button) this.findViewById(R.id.allday);
		amButton = (Button) this.findViewById(R.id.am);
		pmButton = (Button) this.findViewById(R.id.pm);
		eveningButton = (Button) this.findViewById(R.id.evening);
		leaveListView = (ListView) this.findViewById(R.id.lv_apply_list);
		submitView = (ImageView) this.findViewById(R.id.submit);
	}

	private void bindListeners() {
		this.findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
		this.findViewById(R.id.submit).setOnClickListener(new SubmitClickListener(this));
		allDayButton.setOnClickListener(new AllDayClickListener(this));
		amButton.setOnClickListener(new AmClickListener(this));
		pmButton.setOnClickListener(new PmClickListener(this));
		eveningButton.setOnClickListener(new EveningClickListener(this));
	}

	/**
	 * Adapter callback: the clicked view's tag must hold the row's Integer index into leaveList,
	 * which cancelLeave uses to find the leave to cancel.
	 */
	@Override
	public void click(View v) {
		cancelLeave((Integer) v.getTag());

	}

	/**
	 * Builds a new adapter on every call rather than notifying the old one, passing this activity
	 * as the callback so row clicks reach click(View).
	 */
	final void refreshAdapter() {
		this.adapter = new MyLeaverAdapter(this, leaveList, this);
		this.leaveListView.setAdapter(adapter);
	}

	private void bindDatePicker() {
		leaveDateText.setOnClickListener(new DatePickerClickListener(this));
	}

	/**
	 * The date text must differ from the placeholder prompt and be non-empty, and at least one
	 * slot must be chosen; on either failure a toast is shown and submitView is re-enabled so the
	 * user can try again.
	 */
	final void submitLeave() {
		saveRequest = new TeacherLeaveSaveRequest(this);
		String dateout = leaveDateText.getText().toString();
		if (!dateout.contentEquals(new StringBuffer("点击选择日期"))
				&& !dateout.equals("")) {
			if (!(amSelected || pmSelected || eveningSelected)) {
				ToastUtils.showMessage(this, "亲,请选择调休时段");
				submitView.setEnabled(true);
			} else {
				this.sendSaveRequest();
				saveRequest.setUiDataListener(new SaveLeaveListener(this));
			}

		} else {
			ToastUtils.showMessage(this, "亲,请选择调休日期");
			submitView.setEnabled(true);
		}
	}

	/**
	 * Slots are sent as "1" or "0", the teacher id comes already encrypted from Storage, and the
	 * leave date is sent as the raw displayed text.
	 */
	private void sendSaveRequest() {
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("deviceid", PhoneHelper
				.getIMEI()));
		nameValuePairs.add(new BasicNameValuePair("teacherid", Storage
				.getLoginUseridEncrpty()));
		nameValuePairs
				.add(new BasicNameValuePair("am", amSelected ? "1" : "0"));
		nameValuePairs
				.add(new BasicNameValuePair("pm", pmSelected ? "1" : "0"));
		nameValuePairs.add(new BasicNameValuePair("evening",
				(eveningSelected ? 1 : 0) + ""));
		nameValuePairs.add(new BasicNameValuePair("reason", reasonText
				.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("leavedate", leaveDateText
				.getText().toString()));
		saveRequest
				.sendGETRequest(SystemParams.TEACHER_Leave_Save, nameValuePairs);
	}

	/**
	 * Each cancel creates its own request, and the listener is given the index so the result can
	 * be tied back to the row.
	 */
	private void cancelLeave(int index) {
		cancelRequest = new TeacherLeaveCancelRequest(this);
		sendCancelRequest(index);
		cancelRequest.setUiDataListener(new CancelLeaveListener(this, index));

	}

	private void sendCancelRequest(int index) {
		TeacherLeave tl = leaveList.get(index);
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("deviceid", PhoneHelper
				.getIMEI()));

		// Only the leave id is encrypted here; the device id is sent as returned by PhoneHelper.
		String leaveid = EncryptUtils.encrpty(tl.getId() + "");
		nameValuePairs.add(new BasicNameValuePair("leaveid", leaveid));
		cancelRequest.sendGETRequest(SystemParams.TEACHER_Leave_Cancel,
				nameValuePairs);
	}

	/**
	 * Any exception while parsing, such as a malformed entry or a missing key, ends the loop and
	 * keeps only the entries read so far; for example, if the third object lacks "status", only
	 * the first two appear. The adapter is refreshed either way.
	 */
	public void initTeacherLeaveListByIntent() {
		Intent intent = getIntent();
		String teacherleaveliststr = intent.getStringExtra("teacherleaveliststr");
		leaveList = new ArrayList<TeacherLeave>();
		try {
			JSONArray jsonArray = new JSONArray(teacherleaveliststr);
			for (int n = 0; n < jsonArray.length(); n++) {
				JSONObject obj = (JSONObject) jsonArray.get(n);
				TeacherLeave tl = new TeacherLeave();
				tl.setId(obj.getInt("id"));
				tl.setLeavedate(obj.getString("leavedate"));
				tl.setReason(obj.getString("reason"));
				tl.setTime_am(obj.getInt("time_am"));
				tl.setTime_pm(obj.getInt("time_pm"));
				tl.setTime_evening(obj.getInt("time_evening"));
				tl.setStatus(obj.getInt("status"));
				leaveList.add(tl);
			}
		} catch (Exception e) {

		}
		refreshAdapter();
	}

	/**
	 * Marks the all-day button and sets allSelected only when all three slots are selected;
	 * nothing here clears the flag again.
	 */
	public void intervaltimeallselect() {
		if (eveningSelected && amSelected && pmSelected) {
			allDayButton.setBackgroundDrawable(getResources().getDrawable(
					R.color.login_btn_enablebg));
			allSelected = true;
		}
	}

}
