/*
 * Lets the teacher write a comment on one student's lesson. The student, lesson time, date and
 * weekday arrive as intent extras and fill the header. Training items are picked on
 * EvaluationSelectItemActivity and come back through onActivityResult, and the comment text is
 * capped at 150 characters with a live counter. Submitting first runs the two checks, which also
 * copy the items and text into fields, then hands the lesson id, items and text to the presenter,
 * which reports back through evaluationSuccess or evaluationFailure.
 */
package com.norvino.xcbteacher.mvp.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionForStudentInfoBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionTimeBean;
import com.norvino.xcbteacher.mvp.me.presenter.EvaluationActivityPresenterImpl;
import com.norvino.xcbteacher.mvp.me.presenter.IEvaluationActivityPresenter;
import com.norvino.xcbteacher.util.ToastUtils;

public class EvaluationActivity extends AActivity implements
        IEvaluationActivityView, View.OnClickListener {

    /**
     * Extra keys that callers must fill; initData casts the student and time extras and calls
     * methods on them, so both must be present.
     */
    public static final String PARAM_STUDENT = "student_info";
    public static final String PARAM_TIME = "time_info";
    public static final String PARAM_LESSION_DATE = "lession_date";
    public static final String PARAM_LESSION_WEEK = "lession_week";
    private IEvaluationActivityPresenter mPresenter;

    private ImageView imgBack;

    private RemoteSelectableRoundedImageView imgHeader;

    private TextView txtName;

    private TextView txtDate;

    private TextView txtWeek;

    private EditText editEvaluation;

    private Button btnEvaluation;

    private TextView txtOrderTime;

    private TextView txtEvaCount;

    private TextView txtStudyitem;

    private LessionForStudentInfoBean studentRecord;

    private LessionTimeBean timeInterval;

    /**
     * Filled by checkComment, and trainItems by checkTrainItems, just before submitting, not while
     * typing or picking.
     */
    private String commentContent;

    private String trainItems;
    private String lessionDate;

    private String lessionWeek;

    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluation);
        // initView must run first, because initData writes the extras into the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new EvaluationActivityPresenterImpl(this);
        Intent intent = getIntent();
        studentRecord = (LessionForStudentInfoBean) intent
                .getSerializableExtra(PARAM_STUDENT);
        timeInterval = (LessionTimeBean) intent.getSerializableExtra(PARAM_TIME);
        lessionDate = intent.getStringExtra(PARAM_LESSION_DATE);
        lessionWeek = intent.getStringExtra(PARAM_LESSION_WEEK);
        imgHeader.setImageUrl(studentRecord.getStudentImage());
        txtName.setText(studentRecord.getStudentName());
        txtDate.setText(lessionDate);
        txtWeek.setText(lessionWeek);
        txtOrderTime.setText(timeInterval.getStartTime() + " - "
                + timeInterval.getEndTime());
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgHeader = (RemoteSelectableRoundedImageView) findViewById(R.id.img_stu_header);
        txtName = (TextView) findViewById(R.id.txt_stu_name);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtWeek = (TextView) findViewById(R.id.txt_week);
        txtOrderTime = (TextView) findViewById(R.id.txt_order_time);
        editEvaluation = (EditText) findViewById(R.id.edit_eva);
        btnEvaluation = (Button) findViewById(R.id.btn_eva);
        txtEvaCount = (TextView) findViewById(R.id.txt_eva_count);
        txtStudyitem = (TextView) findViewById(R.id.txt_study_item);

        editEvaluation.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // Example: pasting text that makes 160 characters deletes characters 150 to 160;
                // that edit calls this watcher again with length 150, which sets the counter to
                // 150/150.
                if (length <= 150) {
                    txtEvaCount.setText(length + "/150");
                } else {
                    s.delete(150, s.length());
                }

            }
        });
        imgBack.setOnClickListener(this);
        btnEvaluation.setOnClickListener(this);
        txtStudyitem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:// 返回键
                finish();
                break;
            case R.id.btn_eva:// 评价点击事件
                UMengConstants.addUMengCount("v440_calendar_evaluatingPage", "教学日程_待评价_评价_评价");
                // Both checks must pass. Because && stops at the first failure, only one toast
                // shows, and the comment text is read only after the items check passes.
                if (checkTrainItems() && checkComment()) {
                    mPresenter.sendSubmitComment(this,
                            String.valueOf(timeInterval.getLessionId()), trainItems,
                            commentContent);
                }
                break;
            case R.id.txt_study_item: // 选择训练项目
                UMengConstants.addUMengCount("v440_calendar_evaluatingPage", "教学日程_待评价_评价_选择练习项目");
                // The picker answers under request code 1 with its own result codes, which
                // onActivityResult handles.
                startActivityForResult(new Intent(EvaluationActivity.this,
                        EvaluationSelectItemActivity.class), 1);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's confirm button returns code 0 with the trainitems extra and its back button
        // returns -1, so only a confirmed pick gets past this test. The null check skips results
        // that carry no intent.
        if (resultCode == 0) {
            if (data != null) {
                String str = data.getStringExtra("trainitems");
                txtStudyitem.setText(str);
                flag = true;
            }
        }
    }

    // 检验训练项目是否被选择
    private boolean checkTrainItems() {
        // The picker joins items with semicolons, but they are sent comma-joined, so A;B becomes
        // A,B.
        trainItems = txtStudyitem.getText().toString();
        if (TextUtils.isEmpty(trainItems)) {
            ToastUtils.showMessage(EvaluationActivity.this, "亲,请选择练习项目", true);
            return false;
        } else {
            trainItems = trainItems.replace(";", ",");
        }
        return true;
    }

    // 检验评论是否填写
    private boolean checkComment() {
        commentContent = editEvaluation.getText().toString();
        if (TextUtils.isEmpty(commentContent)) {
            ToastUtils.showMessage(EvaluationActivity.this, "亲,请填写评价", true);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void evaluationSuccess(String message) {
        // The passed message is ignored in favour of a fixed toast, and the screen closes.
        ToastUtils.showMessage(EvaluationActivity.this, "评价成功", true);
        finish();
    }

    @Override
    public void evaluationFailure(String message) {
        // On failure the screen stays open with the typed comment and picked items intact, so the
        // teacher can submit again.
        ToastUtils.showMessage(EvaluationActivity.this, message);
    }

}
