/*
 * Shows the details of a red packet the user has shared, built only from extras in the launching
 * Intent. The company name and the received amount fill two text views, and a serialized list goes
 * to MyShareDetailAdapter. The int extra len is passed as maxnumber only when sharetype is "km1";
 * every other type passes an empty string.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.ui.adapter.MyShareDetailAdapter;

import java.util.ArrayList;

public class MyShareDetailActivity extends BaseActivity {

	private ImageView imgBack;
	private ListView listView;
	private MyShareDetailAdapter adapter;
	private TextView txtmoney, txtname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContentLayout() {
		super.initContentLayout();
		setContentView(R.layout.activity_mysharedetail);
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.listview_sharedetail);
		imgBack = (ImageView) findViewById(R.id.img_back_btn);
		txtmoney = (TextView) findViewById(R.id.txt_money);
		txtname = (TextView) findViewById(R.id.txt_name);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View lView) {
				finish();
			}
		});
		// All of these extras must be supplied by the caller; len falls back to 0 when it is
		// absent.
		String companyName = getIntent().getStringExtra("companyname");
		String receivemoney = getIntent().getStringExtra("receivemoney");
		String sharetype = getIntent().getStringExtra("sharetype");
		int len = getIntent().getIntExtra("len", 0);
		txtname.setText("您已成功分享了" + companyName + "的红包");

		txtmoney.setText(receivemoney);
		ArrayList list = (ArrayList) getIntent().getSerializableExtra("list");
		String maxnumber = "";
		// For "km1" with len 5 the adapter gets "5"; for any other type len is ignored and the
		// adapter gets "".
		if (sharetype.equals("km1")) {
			maxnumber = len+"";
		}
		adapter = new MyShareDetailAdapter(this, list, maxnumber, sharetype);
		listView.setAdapter(adapter);

	}



}
