/*
 * Lets the teacher pick training items for a comment. The presenter loads the items and
 * loadItemsSuccess binds them to a grid of checkboxes. The adapter calls onChangerBtnOrder as
 * boxes change, so the confirm button tracks whether anything is checked. Confirming returns the
 * checked labels to the caller.
 */
package com.norvino.xcbteacher.mvp.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.MyGridView;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionItemBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.StudyItem;
import com.norvino.xcbteacher.mvp.me.presenter.EvaluationSelectItemImpl;
import com.norvino.xcbteacher.mvp.me.presenter.IEvaluationSelectItemPresenter;
import com.norvino.xcbteacher.ui.adapter.SelectStudyItemAdapter;
import com.norvino.xcbteacher.util.ToastUtils;

import java.util.ArrayList;

public class EvaluationSelectItemActivity extends AActivity implements
		IEvaluationSelectItemActivityView,
		SelectStudyItemAdapter.OnChangeBtnOrderListener {
	private IEvaluationSelectItemPresenter mPresenter;
	private SelectStudyItemAdapter adapter;
	private MyGridView gridView;
	private Button btnConfirm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_train_item);
		initView();
		initData();
	}

	private void initView() {
		gridView = (MyGridView) findViewById(R.id.gridview_study_item);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UMengConstants.addUMengCount("v440_calendar_evaluatingPage", "教学日程_待评价_评价_选择练习项目_返回");
				Intent intent = new Intent();
				// Back returns -1 with an empty intent, which EvaluationActivity ignores because
				// it only accepts code 0.
				setResult(-1, intent);
				finish();
			}
		});
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UMengConstants.addUMengCount("v440_calendar_evaluatingPage", "教学日程_待评价_评价_选择练习项目_确认");
				String name = "";
				// Each grid child is cast to CheckBox, so the adapter's item views must be
				// checkboxes. Example: with A and C checked, name builds up as A;C; and the
				// trailing semicolon is cut, leaving A;C.
				for (int i = 0; i < gridView.getChildCount(); i++) {
					CheckBox checkbox_gv = (CheckBox) gridView.getChildAt(i);
					if (checkbox_gv.isChecked()) {
						name = name.concat(checkbox_gv.getText().toString()
								+ ";");
					}
				}
				// With nothing checked, no result is set and the screen stays open.
				if (!TextUtils.isEmpty(name)) {
					name = name.substring(0, name.length() - 1);
					Intent intent = new Intent();
					intent.putExtra("trainitems", name);
					setResult(0, intent);
					finish();
				}
			}
		});
	}

	private void initData() {
		mPresenter = new EvaluationSelectItemImpl(this);
		mPresenter.projectDataForCoach(this);
	}

	@Override
	public void onChangerBtnOrder() {
		boolean isEnabled = false;
		for (int i = 0; i < gridView.getChildCount(); i++) {
			CheckBox checkbox_gv = (CheckBox) gridView.getChildAt(i);
			if (checkbox_gv.isChecked()) {
				isEnabled = true;
				break;
			}
		}
		// The button is enabled at full opacity when any box is checked; otherwise it is disabled
		// and dimmed to 0.6.
		if (isEnabled == true) {
			btnConfirm.setEnabled(true);
			btnConfirm.setAlpha(1.0f);
		} else {
			btnConfirm.setEnabled(false);
			btnConfirm.setAlpha(0.6f);
		}
	}

	@Override
	public void loadItemsSuccess(LessionItemBean bean) {
		ArrayList<StudyItem> items = bean.getItems();
		// Each successful load replaces the adapter with one built from the newly delivered items.
		adapter = new SelectStudyItemAdapter(this, items);
		gridView.setAdapter(adapter);
	}

	@Override
	public void loadItemsFailure(String message) {
		ToastUtils.showMessage(EvaluationSelectItemActivity.this, message);
	}
}
