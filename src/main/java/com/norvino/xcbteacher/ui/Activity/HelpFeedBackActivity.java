/*
 * Collects free-text feedback plus a contact entry and sends them through
 * UserInfoReqManager.sendFeedBack. A watcher keeps a character counter under the content field up
 * to date, and the title bar's save button is relabelled as the send action. Sending cleans the
 * text and rejects it if nothing is left. It then closes the screen without waiting for the reply,
 * whose listener reports the result as a toast.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.ui.DataRequest.userinfo.UserInfoReqManager;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

public class HelpFeedBackActivity extends BaseActivity {
    
    private ImageView mBackbtn;
    private TextView mTitle;
    private TextView mSendBtn;
    private EditText mEditContent;
    private EditText mEditContact;
    private TextView mTextViewCount;
    /**
     * Used only as the denominator in the counter text; nothing in this class stops input beyond
     * it.
     */
    private static final int MAX_CONTENT_LENGTH = 200;
    
    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.help_feed_back);
    }
    
    @Override
    protected void initView() {
        initTitleLayout();
        mEditContent = (EditText) findViewById(R.id.feedback_content);
        mTextViewCount = (TextView) findViewById(R.id.content_count);
        mEditContent.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // Counts characters as typed, before the trimming and replacing done on send; for
                // example, 15 characters show as "15/200".
                int length = editable.length();
                mTextViewCount.setText((length) + "/" + MAX_CONTENT_LENGTH);
                
            }
        });
        mEditContact = (EditText) findViewById(R.id.feedback_contact);
    }
    
    private void initTitleLayout() {
        
        mBackbtn = (ImageView) findViewById(R.id.img_back_btn);
        mBackbtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSendBtn = (TextView) findViewById(R.id.txt_common_save_btn);
        mSendBtn.setText(getResources().getString(R.string.send_contact));
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                feedbackAction();
            }
        });
        mTitle = (TextView) findViewById(R.id.txt_common_title);
        mTitle.setText(getResources().getString(R.string.feedback_title));
    }
    
    /**
     * Trims first, then removes every newline, including interior ones, and swaps backslash and
     * double quote for their fullwidth and curly forms. For example, `  say "hi"\n ` becomes `say
     * “hi”`. The empty test runs after this cleanup, so content made only of spaces and line
     * breaks is rejected. The contact text is sent as typed and may be empty.
     */
    private void feedbackAction() {
        String content = mEditContent.getText().toString().trim();
        content = content.replace("\n", "");
        content = content.replace("\\", "＼");
        content = content.replace("\"", "“");
        String contact = mEditContact.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            UserInfoReqManager.getInstance().sendFeedBack(this, content, contact, createFeedbackListener());
            // Closes right after dispatching, so the toast from createFeedbackListener appears
            // once the reply arrives, after this screen is gone.
            finish();
            
        } else {
            ToastUtils.showMessage(this, "意见不能为空");
        }
    }
    
    /**
     * Success ignores the returned bean and shows a fixed confirmation, while an error shows the
     * error text.
     */
    private UIDataListener<ResultCodeBean> createFeedbackListener() {
        return new UIDataListener<ResultCodeBean>() {
            
            @Override
            public void onDataChanged(ResultCodeBean obj) {
                ToastUtils.showMessage(HelpFeedBackActivity.this, "提交成功", true);
                
            }
            
            @Override
            public void onErrorHappened(int code, String errorMessage) {
                ToastUtils.showMessage(HelpFeedBackActivity.this, errorMessage);
                
            }
            
        };
    }
    
}
