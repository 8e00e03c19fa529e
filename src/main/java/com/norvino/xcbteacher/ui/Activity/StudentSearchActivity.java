/*
 * Filters a student list received through the "list" intent extra by name and shows the matches.
 * The cancel text view doubles as the confirm button. A text watcher relabels it according to
 * whether the trimmed input is empty, and the click handler branches on that label, either closing
 * the page or running refreshStudentList. The search fills the shared list field, which a new
 * adapter displays and whose positions the item click handler uses to open StudentInfoActivity.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.adapter.MyStudentInfoAdapter;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.ui.bean.StudentInfo;
import com.norvino.xcbteacher.util.ChineseToPinyinHelper;
import com.norvino.xcbteacher.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 筛选学员页面
 */
public class StudentSearchActivity extends BaseActivity {

	private ListView listView;
	private TextView txtView;
	/**
	 * studentlist is the full list from the intent and is only read; list holds the current
	 * matches and is rebuilt on each search.
	 */
	private ArrayList<StudentInfo> list, studentlist;
	private MyStudentInfoAdapter adapterstudentinfo;
	private EditText editText;

	@Override
	protected void initContentLayout() {
		super.initContentLayout();
		setContentView(R.layout.activity_student_search);
	}

	@Override
	protected void initView() {
		editText = (EditText) findViewById(R.id.edittext);
		txtView = (TextView) findViewById(R.id.txt_cancel);
		listView = (ListView) findViewById(R.id.lv_student);
		studentlist = (ArrayList<StudentInfo>) getIntent()
				.getSerializableExtra("list");
		list = new ArrayList<StudentInfo>();

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {

				String name = text.toString().trim();
				// Whitespace-only input counts as empty, so the button keeps the cancel label.
				if (!TextUtils.isEmpty(name)) {
					// 显示确定
					txtView.setText("确认");
				} else {
					// 显示取消
					txtView.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		txtView.setOnClickListener(new View.OnClickListener() {

			// The label set by the text watcher decides the action, so the string compared here
			// must match the one set in onTextChanged.
			@Override
			public void onClick(View view) {
				// 当前为确定
				if (txtView.getText().toString().equals("确认")) {
					// 刷新列表
					refreshStudentList(editText.getText().toString().trim());

				} else {
					StudentSearchActivity.this.finish();
				}
			}
		});
	}

	// 刷新学员列表
	private void refreshStudentList(String name) {
		// Cleared first so each search starts with no matches.
		list.clear();
		// 验证输入的是否全部为字母（按拼音查找）
		boolean isPinyin = name.matches("^[a-zA-Z]+$");
		// 如果是拼音
		if (isPinyin) {
			// Input made only of ASCII letters is matched against each name's pinyin from
			// ChineseToPinyinHelper; e.g. "zh" keeps any name whose pinyin contains "zh".
			for (int i = 0; i < studentlist.size(); i++) {
				// 找到拼音包含name的名字
				if (ChineseToPinyinHelper.getPinYin(studentlist.get(i).getName())
						.contains(name)) {
					list.add(studentlist.get(i));
				}
			}

		}
		// 如果是中文
		else {
			// Any other input is matched as a substring of the name itself.
			for (int i = 0; i < studentlist.size(); i++) {
				// 找到包含name的名字
				if (studentlist.get(i).getName().contains(name))
					list.add(studentlist.get(i));
			}
			// The no-result toast is shown only in this branch; a letter search with no matches
			// just shows an empty list.
			if(list.size()==0){
				ToastUtils.showMessage(StudentSearchActivity.this, "没有找到该名字的学员");
			}
		}

		// 刷新学员列表
		adapterstudentinfo = new MyStudentInfoAdapter(
				StudentSearchActivity.this, list);
		// A new adapter is set on every search.
		listView.setAdapter(adapterstudentinfo);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				UMengConstants.addUMengCount("v440_student", "学员_查看学员");
				// 点击进入该学员的详情页面
				Intent intent = new Intent(StudentSearchActivity.this,
						StudentInfoActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes list, the filtered matches, not studentlist.
				StudentInfo studentInfo = list.get(position);
				// Passed under "studentinfo", the key StudentInfoActivity reads in
				// loadStudentInfo.
				bundle.putSerializable("studentinfo", (Serializable) studentInfo);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}
}
