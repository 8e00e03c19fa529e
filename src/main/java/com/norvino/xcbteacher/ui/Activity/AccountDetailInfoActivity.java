/*
 * Shows a single income record. initView reads commid and commtype from the launching intent and
 * requests that record; the user id and commid are sent encrypted. showData then fills the views.
 * The status sets the amount label and the status badge, and the type sets the kind label,
 * possibly the remark, and which of the remark, student and person rows are visible. A type or
 * status with no case leaves its views as the layout defined them.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.GetIncomeEveryDetalRequest;
import com.norvino.xcbteacher.ui.bean.AccountDetailInfoBean;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 单条收入详情
 */
public class AccountDetailInfoActivity extends BaseActivity {

    private TextView txtMoneyStyle;
    private TextView txtMoney;
    private TextView txtstyle;
    private TextView txtstudent;
    private TextView txtallmoney;
    private TextView txttime;
    private TextView txtStatus;
    private TextView txtremark;
    private TextView txtPerson;
    private ImageView imgBack;
    private RelativeLayout layoutRemark;
    private RelativeLayout layoutStudent;
    private RelativeLayout layoutPerson;

    private GetIncomeEveryDetalRequest getIncomeEveryDetalRequest = null;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_account_detail_info);
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtMoneyStyle = (TextView) findViewById(R.id.txt_money_style);
        txtMoney = (TextView) findViewById(R.id.txt_money);
        txtstyle = (TextView) findViewById(R.id.txt_style);
        txttime = (TextView) findViewById(R.id.txt_time);
        txtallmoney = (TextView) findViewById(R.id.txt_all_money);
        txtStatus = (TextView) findViewById(R.id.txt_status);
        txtremark = (TextView) findViewById(R.id.txt_remark);
        txtstudent = (TextView) findViewById(R.id.txt_student);
        txtPerson = (TextView) findViewById(R.id.txt_person);
        layoutRemark = (RelativeLayout) findViewById(R.id.layout_remark);
        layoutStudent = (RelativeLayout) findViewById(R.id.layout_student);
        layoutPerson = (RelativeLayout) findViewById(R.id.layout_person);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountDetailInfoActivity.this.finish();
            }
        });

        // A missing extra defaults to 0, which is still sent to the server as commid 0 or
        // comm_type 0.
        int commid = getIntent().getIntExtra("commid", 0);
        int commType = getIntent().getIntExtra("commtype", 0);
        getOneDetailData(commid, commType);
    }

    /**
     * As in the list screen, the request and listener are built once and then reused on later
     * calls.
     */
    private void getOneDetailData(int commid, int commType) {
        if (getIncomeEveryDetalRequest == null) {
            getIncomeEveryDetalRequest = new GetIncomeEveryDetalRequest(
                AccountDetailInfoActivity.this);
            getIncomeEveryDetalRequest
                .setUiDataListener(new UIDataListener<AccountDetailInfoBean>() {
                    @Override
                    public void onDataChanged(AccountDetailInfoBean infoBean) {
                        showData(infoBean);
                    }

                    @Override
                    public void onErrorHappened(int errorCode, String errorMessage) {
                        ToastUtils.showMessage(AccountDetailInfoActivity.this,
                            errorMessage);
                    }
                });
        }
        // commid is encrypted from its decimal text, for example 42 becomes encrpty("42");
        // comm_type goes in plain text.
        String ecryptdes = EncryptUtils.encrpty(commid + "");
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs
            .add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        nameValuePairs.add(new BasicNameValuePair("commid", ecryptdes));
        nameValuePairs.add(new BasicNameValuePair("comm_type", commType + ""));
        nameValuePairs.add(new BasicNameValuePair("fromappid",
            "teacher"));

        getIncomeEveryDetalRequest.sendGETRequest(
            SystemParams.GET_ONE_BALANCE_DETAIL, nameValuePairs);
    }

    private void showData(AccountDetailInfoBean bean) {

        int status = bean.getStatus();
        int type = bean.getType();

        // The status only affects the amount label and the badge, and the type only affects the
        // kind label and remark, except in the type 1 case below, where both are used.
        setMoneyStyle(status);
        txtMoney.setText(StringUtil.formatDoubleToStr(bean.getCommission()));

        // The server's remark is set first, so the type's own remark from setTxtStyle stands.
        txtremark.setText(bean.getRemark());
        setTxtStyle(type);
        // The phone value is passed through formatPhoneOrEmail before display.
        txtstudent.setText(StringUtil.formatPhoneOrEmail(bean.getPhone()));
        txtallmoney.setText(StringUtil.formatDoubleToStr(bean.getTotal()));
        txttime.setText(bean.getTime());

        // The person row shows the student name by default; type 5 replaces it with the teacher
        // name, although that type hides the person row.
        txtPerson.setText(bean.getStudentName());
        // Row visibility by type. Type 1 shows the student row and shows the remark only when
        // status is 1; for example, type 1 with status 2 shows only the student row. Types 2 and 4
        // show the remark and person rows, type 3 hides all three, and type 5 shows only the
        // remark.
        switch (type) {
        case 1:
            layoutStudent.setVisibility(View.VISIBLE);
            if (status == 1) {
                layoutRemark.setVisibility(View.VISIBLE);
            } else {
                layoutRemark.setVisibility(View.GONE);
            }
            layoutPerson.setVisibility(View.GONE);
            break;
        case 2:
            layoutRemark.setVisibility(View.VISIBLE);
            layoutStudent.setVisibility(View.GONE);
            layoutPerson.setVisibility(View.VISIBLE);
            break;
        case 3:
            layoutRemark.setVisibility(View.GONE);
            layoutStudent.setVisibility(View.GONE);
            layoutPerson.setVisibility(View.GONE);
            break;
        case 4:
            layoutRemark.setVisibility(View.VISIBLE);
            layoutStudent.setVisibility(View.GONE);
            layoutPerson.setVisibility(View.VISIBLE);
            break;
        case 5:
            layoutRemark.setVisibility(View.VISIBLE);
            layoutStudent.setVisibility(View.GONE);
            layoutPerson.setVisibility(View.GONE);
            txtPerson.setText(bean.getTeacherName());
            break;
        default:
            break;
        }
    }

    /**
     * Sets the kind label by type. Types 1 and 2 also overwrite the remark with a fixed resource
     * string, while types 3 to 5 keep the remark that came from the server. An unknown type
     * changes nothing.
     */
    private void setTxtStyle(int type) {
        switch (type) {
        case 1:
            txtstyle.setText("招生佣金");
            txtremark.setText(getResources()
                .getString(R.string.income_detail_enroll));
            break;
        case 2:
            txtstyle.setText("购车任务奖金");
            txtremark.setText(getResources()
                .getString(R.string.income_detail_cashback));
            break;
        case 3:
            txtstyle.setText("收入提现");
            break;
        case 4:
            txtstyle.setText("试车任务奖金");
            break;
        case 5:
            txtstyle.setText("小组任务提成");
            break;
        default:
            break;
        }
    }

    /**
     * Statuses 1 and 4 share the same amount label and differ only in the badge text and colour
     * (red for 1, gray for 4). Statuses 2 and 3 hide the badge, and an unknown status leaves the
     * label and badge untouched.
     */
    private void setMoneyStyle(int status) {
        switch (status) {
        case 1:
            txtMoneyStyle.setText("待入账金额");
            txtStatus.setVisibility(View.VISIBLE);
            txtStatus.setText("未入账");
            txtStatus.setTextColor(getResources().getColor(R.color.red));
            break;
        case 2:
            txtMoneyStyle.setText("入账金额");
            txtStatus.setVisibility(View.GONE);
            break;
        case 3:
            txtMoneyStyle.setText("出账金额");
            txtStatus.setVisibility(View.GONE);
            break;
        case 4:
            txtMoneyStyle.setText("待入账金额");
            txtStatus.setText("已过期");
            txtStatus.setTextColor(getResources().getColor(R.color.text_gray));
            txtStatus.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
}
