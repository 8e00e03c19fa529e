/*
 * Lists students taken from MokeData.student_List_data in a ListView through
 * StudentInfoSelectAdapter, and the back button just finishes.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;
import android.widget.ListView;

import com.norvino.xcbteacher.MokeData;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.ui.adapter.StudentInfoSelectAdapter;
import com.norvino.xcbteacher.ui.bean.StudentInfo;

import java.util.ArrayList;

/**
 * 推荐考试的学员：按首字母排好的学员名单，多选
 */
public class RecommendActivity extends BaseActivity {

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_recommend);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<StudentInfo> list = new ArrayList<StudentInfo>();
        // Each row is a String array: index 1 is the first letter and index 2 is the name, so
        // every row needs at least three entries; index 0 is not used here, and every head image
        // URL is set to "".
        for (String[] row : MokeData.student_List_data) {
            StudentInfo studentInfo = new StudentInfo();
            studentInfo.setFirstletter(row[1]);
            studentInfo.setName(row[2]);
            studentInfo.setHeadimageurl("");
            list.add(studentInfo);
        }
        ListView listView = (ListView) findViewById(R.id.list_student);
        listView.setAdapter(new StudentInfoSelectAdapter(this, list));
    }
}
