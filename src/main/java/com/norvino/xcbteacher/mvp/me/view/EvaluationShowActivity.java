/*
 * Shows a comment already written for a lesson. The student, date and time come from extras and
 * fill the header at once; the presenter then fetches the comment text by lesson id, and
 * commentedDataSuccess puts it in the text box. initContentLayout, initView and initData are
 * BaseActivity hooks, and initData writes into the views that initView looks up, so it relies on
 * initView running first.
 */
package com.norvino.xcbteacher.mvp.me.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.mvp.me.mode.bean.CommentContentBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionForStudentInfoBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionTimeBean;
import com.norvino.xcbteacher.mvp.me.presenter.IEvaluationShowActivityPresenter;
import com.norvino.xcbteacher.mvp.me.presenter.IEvaluationShowActivityPresenterImpl;
import com.norvino.xcbteacher.util.ToastUtils;

public class EvaluationShowActivity extends BaseActivity implements IEvaluationShowActivityView {
    private IEvaluationShowActivityPresenter mPresenter;
    // 头像
    private RemoteSelectableRoundedImageView imgHeader;
    // 姓名
    private TextView txtName;
    // 预约时间
    private TextView txtOrderTime;
    // 日期
    private TextView txtTitleDate;
    // 评论内容
    private EditText mEvalutionContent;
    /**
     * Extra keys, separate from EvaluationActivity's; callers must supply the student and time
     * extras, because initData calls methods on both.
     */
    public static final String PRAM_STUDENT = "pram_student";
    public static final String PRAM_LESSION_DATE = "pram_lession_date";
    public static final String PRAM_TIME = "pram_time";

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_evaluation_show);
    }

    @Override
    protected void initView() {
        imgHeader = (RemoteSelectableRoundedImageView) findViewById(R.id.img_tea_header);
        txtName = (TextView) findViewById(R.id.txt_tea_name);
        txtOrderTime = (TextView) findViewById(R.id.txt_order_time);
        txtTitleDate = (TextView) findViewById(R.id.txt_title_date);
        mEvalutionContent = (EditText) findViewById(R.id.show_eva);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        LessionForStudentInfoBean studentRecord = (LessionForStudentInfoBean) getIntent().getSerializableExtra(PRAM_STUDENT);
        String date = getIntent().getStringExtra(PRAM_LESSION_DATE);
        LessionTimeBean time = (LessionTimeBean) getIntent().getSerializableExtra(PRAM_TIME);
        imgHeader.setImageUrl(studentRecord.getStudentImage());
        txtName.setText(studentRecord.getStudentName());
        txtTitleDate.setText(date);
        // The time range is joined with a bare dash, unlike the spaced dash used on the comment
        // screen.
        txtOrderTime.setText(time.getStartTime() + "-" + time.getEndTime());
        mPresenter = new IEvaluationShowActivityPresenterImpl(this);
        // The lesson id is sent as a string. The header is already filled, so a failed fetch
        // leaves the header shown and only adds a toast.
        mPresenter.commentedData(this, String.valueOf(time.getLessionId()));
    }

    @Override
    public void commentedDataSuccess(CommentContentBean commentContentBean) {
        mEvalutionContent.setText(commentContentBean.getContent());
    }

    @Override
    public void commentedDataFailure(String message) {
        ToastUtils.showMessage(EvaluationShowActivity.this, message);
    }

}
