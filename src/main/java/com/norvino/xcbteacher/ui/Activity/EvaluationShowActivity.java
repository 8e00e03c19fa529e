/*
 * Read-only summary of one student's lesson day, built from the "studentrecord" extra. bindData
 * shows the head image, the name and the date. It then sorts the record's time details by status
 * into a pending text and an evaluated text, two ranges per line, or "无" when a group is empty.
 * The full list of details, including every status, is handed to EvaluationShowAdapter.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.adapter.EvaluationShowAdapter;
import com.norvino.xcbteacher.ui.bean.StudentRecord;
import com.norvino.xcbteacher.ui.bean.TimeInterval;

import java.util.ArrayList;

public class EvaluationShowActivity extends BaseActivity {
	private RemoteSelectableRoundedImageView headImage;
	private TextView  studentNameText, evaluatedTimesText, pendingTimesText;
	private ListView timeDetailList;
	private TextView dateText;
	private void initViews() {
		headImage = (RemoteSelectableRoundedImageView) findViewById(R.id.head_image);
		studentNameText = (TextView) findViewById(R.id.student_name);
		evaluatedTimesText = (TextView) findViewById(R.id.evaluated_times_text);
		pendingTimesText = (TextView) findViewById(R.id.time_interval_text);
		timeDetailList = (ListView) findViewById(R.id.detail_listview);
		dateText = (TextView) findViewById(R.id.date_text);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});;
	}
	
	private void bindData() {
		// The extra is required, since a null record would make the getters below throw.
		StudentRecord studentRecord = (StudentRecord) getIntent().getSerializableExtra("studentrecord");
		headImage.setImageUrl(studentRecord.getStudentheadimageurl());
		studentNameText.setText(studentRecord.getStudentname());
		
		dateText.setText(studentRecord.getLessiondate());
		
		// Ranges are laid out two per line: odd-numbered entries end with eight spaces and
		// even-numbered ones with a newline. Three pending slots give "08:00-09:00
		// 09:00-10:00\n10:00-11:00        ".
		String evaluatedTimes = "", pendingTimes = "";
		// status 0 and 3 are listed as pending, status 2 as evaluated
		ArrayList<TimeInterval> timeDetailL = studentRecord.getTimedetails();
		ArrayList<TimeInterval> evaluatedinterval = new ArrayList<TimeInterval>();
		int evaluatedTimesNum = 0, pendingTimesNum = 0;
		for(int i = 0; i < timeDetailL.size(); i++) {
			TimeInterval timeinterval = timeDetailL.get(i);
			// Statuses other than 0, 2 and 3 appear in neither text, though they stay in the list
			// below.
			if(timeinterval.getStatus() == 0 || timeinterval.getStatus() == 3) {
				++pendingTimesNum;
				evaluatedinterval.add(timeinterval);
				if(pendingTimesNum %2 == 0){
    				pendingTimes = pendingTimes.concat(timeinterval.getFmtime() + "-" + timeinterval.getTotime() + "\n");
				} else {
					pendingTimes = pendingTimes.concat(timeinterval.getFmtime() + "-" + timeinterval.getTotime() + "        ");
				}
    				
			} else {
				if(timeinterval.getStatus() == 2) {
					++evaluatedTimesNum;
					
					if(evaluatedTimesNum %2 == 0){
						evaluatedTimes = evaluatedTimes.concat(timeinterval.getFmtime() + "-" + timeinterval.getTotime() + "\n");
						
					} else {
						evaluatedTimes = evaluatedTimes.concat(timeinterval.getFmtime() + "-" + timeinterval.getTotime() + "        ");
						
					}
				}
				
			}
			
		}
		if(!pendingTimes.equals("")) {
			pendingTimesText.setText(pendingTimes);
		} else {
			pendingTimesText.setText("无");
		}
		if(!evaluatedTimes.equals("")) {
			evaluatedTimesText.setText(evaluatedTimes);
		} else {
			evaluatedTimesText.setText("无");
		}
		
		// The adapter receives the unfiltered list, not just the pending or evaluated slots.
		timeDetailList.setAdapter(new EvaluationShowAdapter(this, timeDetailL));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_show);
		
		initViews();
		bindData();
	}

	
}
