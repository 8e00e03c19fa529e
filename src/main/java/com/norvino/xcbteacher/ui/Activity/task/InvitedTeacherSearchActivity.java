/*
 * Filters a teacher list, passed in under the "list" extra, by name and returns the chosen teacher
 * to the caller. Typing switches the right-hand button between confirm and cancel. Pressing it
 * while it reads confirm rebuilds the results; otherwise it closes the screen. Tapping a result
 * finishes with code 101 and puts that teacher in the intent under "teacherinfo".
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
import com.norvino.xcbteacher.ui.adapter.task.TeacherListAdapter;
import com.norvino.xcbteacher.ui.bean.discovery.InVitedTeacherBean;
import com.norvino.xcbteacher.util.ChineseToPinyinHelper;

import java.util.ArrayList;

public class InvitedTeacherSearchActivity extends BaseActivity{
    private EditText editText;
    private TextView txtView;
    private ListView listView;
    /**
     * Full list from the intent. The list field below holds the current search results and is
     * refilled by each search.
     */
    private ArrayList<InVitedTeacherBean> mTeacherList;
    private ArrayList<InVitedTeacherBean> list;
    private TeacherListAdapter adapterstudentinfo;

    @Override
    protected void initContentLayout(){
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
        mTeacherList = (ArrayList<InVitedTeacherBean>) getIntent().getSerializableExtra("list");
        list = new ArrayList<>();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input that is only whitespace counts as empty, so the button reads cancel.
                if(!TextUtils.isEmpty(s.toString().trim())){
                    txtView.setText("确认");
                }else{
                    txtView.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as its state, so the text set in onTextChanged
                // decides what a click does.
                if(txtView.getText().toString().equals("确认")){
                    refreshTeacherList(editText.getText().toString().trim());
                }else{
                    finish();
                }
            }
        });
    }

    private void refreshTeacherList(String arg){
        list.clear();
        // Input made only of ASCII letters, such as "wang", is matched against the pinyin of each
        // name. Anything else, such as Chinese characters or text containing a digit, is matched
        // against the name itself.
        boolean isEnglish = arg.matches("^[a-zA-Z]+$");//是否为纯字母
        if(isEnglish){
            for(int i = 0 ; i < mTeacherList.size() ; i++){
                if(ChineseToPinyinHelper.getPinYin(mTeacherList.get(i).getName()).contains(arg)){ //按姓名的拼音匹配
                    list.add(mTeacherList.get(i));
                }
            }
        } else {
            for (int i = 0; i < mTeacherList.size(); i++) {
                if (mTeacherList.get(i).getName().contains(arg)) {
                    list.add(mTeacherList.get(i));
                }
            }
        }

        // A new adapter is built for every search rather than refreshing the old one.
        adapterstudentinfo = new TeacherListAdapter(this,list);
        adapterstudentinfo.initData();
        listView.setAdapter(adapterstudentinfo);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // list is read at tap time and only changes on the next search, so the position
                // maps into the results currently shown.
                bundle.putSerializable("teacherinfo",list.get(position));
                // The extras are added to the launching intent itself, which is returned with code
                // 101.
                setResult(101,getIntent().putExtras(bundle));
                finish();
            }
        });
    }
}
