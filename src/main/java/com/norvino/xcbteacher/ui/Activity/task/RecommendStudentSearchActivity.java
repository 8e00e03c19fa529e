/*
 * Filters the student list passed in by the list screen and returns one chosen student. A text
 * watcher switches the action label between confirm and cancel; confirm runs refreshStudentList,
 * cancel just closes. A letters-only query is matched against the pinyin of each name, anything
 * else against the name itself. Tapping a result sends it back with result code 101, which the
 * list screen checks.
 */
package com.norvino.xcbteacher.ui.Activity.task;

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
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.ui.adapter.task.StudentListAdapter;
import com.norvino.xcbteacher.ui.bean.discovery.RecommendStudentBean;
import com.norvino.xcbteacher.util.ChineseToPinyinHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendStudentSearchActivity extends BaseActivity {
    private EditText editText;//输入框
    private TextView txtView;//取消或者确定
    private ListView listView;//学生列表的listView；
    private StudentListAdapter adapterstudentinfo;
    /**
     * Current search results; their positions match the rows of the results list.
     */
    private ArrayList<RecommendStudentBean> list;
    /**
     * The full list received from the caller through the "list" extra.
     */
    private ArrayList<RecommendStudentBean> mStudentList;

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
    }

    @Override
    protected void initData() {
        mStudentList = (ArrayList<RecommendStudentBean>)
                getIntent().getSerializableExtra("list");
        list = new ArrayList<>();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so input of only spaces counts as empty and keeps the cancel label.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    // 当内部的文本有变化时调用
                    txtView.setText("确认");
                } else {
                    txtView.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text doubles as the button's state, so this comparison must match the
                // text set in onTextChanged.
                if (txtView.getText().toString().equals("确认")) {
                    // 按输入内容搜索学生
                    String searchValue = editText.getText().toString().trim();
                    // 数据刷新方法
                    refreshStudentList(searchValue);

                } else {
                    finish();  // 点击取消；
                }
            }
        });
    }

    private void refreshStudentList(String searchValue) {
        // 当有输入框内容联动方法
        list.clear();
        // "li" takes the pinyin branch and matches names whose pinyin contains "li"; a query with
        // any non-letter, such as "li明", falls to the plain name branch.
        if (searchValue.matches("^[a-zA-Z]+$")) {
            // 全部为字母的情况下
            for (int i = 0; i < mStudentList.size(); i++) {
                if (ChineseToPinyinHelper.getPinYin(mStudentList.get(i).getName()).contains(searchValue)) {
                    list.add(mStudentList.get(i));
                }
            }
        } else {
            for (int i = 0; i < mStudentList.size(); i++) {
                // 非全部是字母的时候
                if (mStudentList.get(i).getName().contains(searchValue)) {
                    list.add(mStudentList.get(i));
                }
            }
        }
        // Built afresh on every search, so positions always match the freshly filtered list.
        adapterstudentinfo = new StudentListAdapter(this, list);// 每次搜索都新建适配器
        adapterstudentinfo.initData();  // 初始化其内部的方法
        listView.setAdapter(adapterstudentinfo);// 把数据传递到条目
        // 学生的点击事件方法
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped student goes back under "studentinfo", the key the list screen reads.
                Bundle b = new Bundle();
                b.putSerializable("studentinfo", (Serializable) list.get(i));
                // Reuses the launching intent, so the "list" extra travels back along with the
                // result.
                setResult(101, getIntent().putExtras(b));
                finish();
            }
        });
    }
}
