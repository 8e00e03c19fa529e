/*
 * Shows a student's practice records and a progress bar for the current training stage. onCreate
 * requests records for the intent's encrypted "processid", with this activity as the UI listener.
 * When data arrives, onDataChanged filters each record's time intervals into the list view, then
 * derives the progress label and bar values from the first record and hands the animation to a
 * background thread. The request object is shared state: fillRecordList changes its records in
 * place before showProgress reads them.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.adapter.MyRecordAdapter;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.StudentRecordRequest;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.StudentRecord;
import com.norvino.xcbteacher.ui.bean.TimeInterval;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 陪练详情
 */
public class TrainningDetailActivity extends AActivity implements
		UIDataListener<ResultCodeBean> {
	TextView progressText;
	int progressPercent;
	ProgressBar progressBar;
	private ListView recordListView;
	private TextView durationText;
	private StudentRecordRequest recordRequest;
	String progressLabel;

	SpannableStringBuilder progressSpan;

	/**
	 * Positions centred on 50, moved apart by the progress label's length, set in showProgress.
	 */
	int progressLeft;
	private int progressRight;

	int progress = 0;

	Handler updateHandler = new UpdateHandler(this);

	/**
	 * Uses the km2 figures while km2study has not passed km2total and km3study is still 0,
	 * otherwise the km3 figures. Example: study 30 of total 120 gives progressPercent 25 and label
	 * "30/120"; its length 6 gives halfWidth 18, so progressLeft 41 and progressRight 59.
	 */
	private void showProgress(StudentRecord record) {
		int total;
		int study;
		if (record.getKm2study() <= record.getKm2total()
				&& record.getKm3study() == 0) {
			study = record.getKm2study();
			total = record.getKm2total();
		} else {
			study = record.getKm3study();
			total = record.getKm3total();
		}
		durationText.setText(total + "分钟");
		progressPercent = (int) (study / (float) total * 100);
		progressLabel = study + "/" + total;
		progressText.setText(progressLabel);
		int labelLength = progressLabel.length();
		int halfWidth =  labelLength * 3;
		progressLeft = 50 - halfWidth / 2;
		progressRight = 50 + halfWidth / 2;
		progressSpan = new SpannableStringBuilder(progressLabel);
		// The bar is updated from a separate thread running ProgressRunnable, not from this
		// method.
		new Thread(new ProgressRunnable(this)).start();
	}

	/**
	 * Keeps an interval if its status is 2 or it has a comment flag of 1, and drops any record
	 * left with no interval. The kept records have their timedetails replaced in place, so the
	 * request's list afterwards holds filtered intervals but still includes the dropped records.
	 */
	private void fillRecordList() {
		ArrayList<StudentRecord> recordList = recordRequest
				.getStudentrecordList();
		ArrayList<StudentRecord> realList = new ArrayList<StudentRecord>();
		for (int i = 0; i < recordList.size(); i++) {
			StudentRecord record = recordList.get(i);
			ArrayList<TimeInterval> realInternalList = new ArrayList<TimeInterval>();
			for (int j = 0; j < record.getTimedetails().size(); j++) {
				TimeInterval timeInterval = record.getTimedetails().get(j);
				if (timeInterval.getStatus() == 2) {
					realInternalList.add(timeInterval);
				} else if (timeInterval.getHascommnet() == 1) {
					realInternalList.add(timeInterval);
				}
			}
			if (realInternalList.size() > 0) {
				record.getTimedetails().clear();
				record.setTimedetails(realInternalList);
				realList.add(record);
			}
		}
		MyRecordAdapter adapter = new MyRecordAdapter(this, realList);
		recordListView.setAdapter(adapter);
	}

	private void requestRecords() {
		recordRequest = new StudentRecordRequest(this);
		recordRequest.setUiDataListener(this);
		Intent intent = getIntent();
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("deviceid", PhoneHelper
				.getIMEI()));
		String processid = EncryptUtils.encrpty(intent
				.getStringExtra("processid"));
		nameValuePairs.add(new BasicNameValuePair("processid", processid));
		recordRequest.sendGETRequest(SystemParams.STUDENT_RECORD,
				nameValuePairs);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainningdetail);
		this.recordListView = (ListView) this.findViewById(R.id.lv_record_list);
		this.durationText = (TextView) this
				.findViewById(R.id.tv_trainning_duration);
		this.progressBar = (ProgressBar) this
				.findViewById(R.id.pb_trainning_progress);
		this.progressText = (TextView) this
				.findViewById(R.id.tv_trainning_progress);
		this.findViewById(R.id.back).setOnClickListener(new BackClickListener3(this));
		requestRecords();
	}

	@Override
	public void onDataChanged(ResultCodeBean bean) {
		fillRecordList();
		// Progress comes from the first record of the request's full list, which may be one that
		// fillRecordList left out of the display.
		if (recordRequest.getStudentrecordList().size() > 0) {
			showProgress(recordRequest.getStudentrecordList().get(0));
		}
	}

	@Override
	public void onErrorHappened(int errorCode, String errorMessage) {
	}
}
