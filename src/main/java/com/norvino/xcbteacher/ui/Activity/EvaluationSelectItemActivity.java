/*
 * Grid of checkboxes from which the user picks training items to return to EvaluationActivity.
 * onCreate requests the item list with deviceid and corpcode, and a successful response creates
 * SelectStudyItemAdapter and attaches it to the grid. Confirming puts the adapter's
 * getSelectedItems under "trainitems" and finishes with result code 0, which is the code the
 * caller checks. The activity implements the adapter's OnChangeBtnOrderListener so that the
 * confirm button's enabled state can follow the checkboxes.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.MyGridView;
import com.norvino.xcbteacher.ui.DataRequest.StudyItemsRequest;
import com.norvino.xcbteacher.ui.adapter.SelectStudyItemAdapter;
import com.norvino.xcbteacher.ui.adapter.SelectStudyItemAdapter.OnChangeBtnOrderListener;
import com.norvino.xcbteacher.ui.bean.StudyItem;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class EvaluationSelectItemActivity extends AActivity implements OnChangeBtnOrderListener {
	/**
	 * Assigned only when the item request succeeds; confirm reads the selection from it.
	 */
	SelectStudyItemAdapter itemAdapter;
	private Button confirmButton;
	
	MyGridView itemGrid;
	
	StudyItemsRequest studyItemsRequest = null;
	public void loadStudyItemList() {
		if(studyItemsRequest == null) {
			studyItemsRequest = new StudyItemsRequest(this);
			studyItemsRequest.setUiDataListener(new UIDataListener<ArrayList<StudyItem>>() {

				@Override
				public void onDataChanged(ArrayList<StudyItem> data,
						boolean status, String message) {
					// A failed response leaves the grid without an adapter and shows nothing.
					if(status) {
						itemAdapter = new SelectStudyItemAdapter(EvaluationSelectItemActivity.this, data);
						itemGrid.setAdapter(itemAdapter);
					}
					
				}

			});
		}
		List<BasicNameValuePair> sendData = new LinkedList<BasicNameValuePair>();
		sendData.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
		// Concatenating with "" turns the stored corpcode into a string.
		sendData.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode()+""));
		studyItemsRequest.sendGETRequest(SystemParams.STUDY_ITEM, sendData);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_study_item);
		itemGrid = (MyGridView) findViewById(R.id.item_gridview);
		loadStudyItemList();
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton = (Button) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("trainitems",itemAdapter.getSelectedItems());
				// Result code 0 rather than RESULT_OK; EvaluationActivity.onActivityResult tests
				// for 0.
				EvaluationSelectItemActivity.this.setResult(0,intent);
				EvaluationSelectItemActivity.this.finish();
			}
		});
	}

	@Override
	public void onChangerBtnOrder() {
		boolean isSelected = false;
		// Scans the grid's current child views, casting each one to CheckBox; the first checked
		// box is enough to enable confirm.
		for(int i = 0; i < itemGrid.getChildCount(); i++) {
			CheckBox checkbox = (CheckBox) itemGrid.getChildAt(i);
			if(checkbox.isChecked()) {
				isSelected = true;
				break;
			}
		}
		if(isSelected) {
			confirmButton.setEnabled(true);
			// Full opacity when enabled and 0.6 when disabled, so the button's state is visible.
			confirmButton.setAlpha(1.0f);
		} else {
			confirmButton.setEnabled(false);
			confirmButton.setAlpha(0.6f);
		}
	}

	
}
