/*
 * Lists a teacher's bookings for the one date passed as the Intent extra bookdate, shown in a
 * pinned-section list. The adapter can cancel a student's lessons through the CancelLession
 * callback. initView starts the first load; a non-empty result refills mList and shows the list,
 * and a null or empty one shows the no-data layout. A successful cancel drops the adapter and
 * reloads, so a new OrderDetailAdapter is built over the same mList. Both request objects are
 * created on first use and keep their listeners.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;
import android.widget.LinearLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.pinnedheader.PinnedSectionListView;
import com.norvino.xcbteacher.ui.DataRequest.ActionTeacerCancelBookRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetTeacherHasBookDetailRequest;
import com.norvino.xcbteacher.ui.adapter.OrderDetailAdapter;
import com.norvino.xcbteacher.ui.bean.OrderDetailBean;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderDetailActivity extends BaseActivity implements OrderDetailAdapter.CancelLession {

    private LinearLayout layoutNodata;
    private PinnedSectionListView mListView;
    private OrderDetailAdapter adapter;
    /**
     * Shared with the adapter by reference; loads clear and refill it in place, so the adapter
     * sees the new rows without being given a new list.
     */
    private ArrayList<OrderDetailBean> mList;
    /**
     * Read from the Intent before the first request and sent with both the detail and cancel
     * requests.
     */
    private String bookdate = "";

    private GetTeacherHasBookDetailRequest getTeacherHasBookDetailRequest = null;
    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void initView() {
        mListView = (PinnedSectionListView) findViewById(R.id.lv_order_detail);
        layoutNodata = (LinearLayout) findViewById(R.id.layout_nodata);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        bookdate = getIntent().getStringExtra("bookdate");
        mList = new ArrayList<OrderDetailBean>();
        sendGetTeacherHasBookDetail();
    }

    private void sendGetTeacherHasBookDetail(){
        // 教练班次详情请求模块
        if (getTeacherHasBookDetailRequest == null) {
        	getTeacherHasBookDetailRequest = new GetTeacherHasBookDetailRequest(this);
        	getTeacherHasBookDetailRequest.setUiDataListener(new UIDataListener<ArrayList<OrderDetailBean>>() {
                @Override
                public void onDataChanged(ArrayList<OrderDetailBean> data) {
                	// Null and empty results are handled alike by hiding the list. An empty result
                	// does not clear mList, so the old rows stay in memory.
                	if (data != null && data.size() > 0) {

                                layoutNodata.setVisibility(View.GONE);

                                mList.clear();
                                mList.addAll(data);
                                // The adapter is built once and only notified on later loads,
                                // unless a successful cancel has reset it to null.
                                if (adapter == null) {
                                    adapter = new OrderDetailAdapter(OrderDetailActivity.this, mList,bookdate);
                                    mListView.setAdapter(adapter);
                                }
                                else {
                                    adapter.notifyDataSetChanged();
                                }
                                mListView.setVisibility(View.VISIBLE);
                                layoutNodata.setVisibility(View.GONE);

                    }else{
                        layoutNodata.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                	// On error the list and the no-data layout keep their current state.
                	ToastUtils.showMessage(OrderDetailActivity.this, errorMessage, false);
                }
            });
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // teacherid is the plain login id and userid is the encrypted one; both are sent.
        params.add(new BasicNameValuePair("teacherid", ""+ Storage.getLoginUserid()));
        params.add(new BasicNameValuePair("bookdate", bookdate));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
		params.add(new BasicNameValuePair("pagename", "lookdetail"));
		params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
		params.add(new BasicNameValuePair("fromappid", "teacher"));
        getTeacherHasBookDetailRequest.sendGETRequest(SystemParams.GET_TEACHER_HAS_BOOK_DETAIL, params);
    }

    /**
     * Called by the adapter and forwarded straight to the cancel request.
     */
    @Override
    public void cancelLession(String studentId, String cancelLessions) {
        sendCancelBook(studentId,cancelLessions);
    }

    private ActionTeacerCancelBookRequest actionTeacerCancelBookRequest=null;
    private void sendCancelBook(String studentId,String cancelLessions){
        // 取消预约请求，成功后重新加载详情
        if (actionTeacerCancelBookRequest == null) {
        	actionTeacerCancelBookRequest = new ActionTeacerCancelBookRequest(this);
        	actionTeacerCancelBookRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {
                @Override
                public void onDataChanged(ResultCodeBean data) {
                  // Any non-error response counts as success, since data is not checked. Nulling
                  // the adapter makes the reload build a new one and call setAdapter, instead of
                  // notifyDataSetChanged.
                  adapter=null;
                  sendGetTeacherHasBookDetail();
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                	// No reload happens on failure, so the booking stays on screen.
                	ToastUtils.showMessage(OrderDetailActivity.this, errorMessage);

                }
            });
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("teacherid", ""+ Storage.getLoginUserid()));
        params.add(new BasicNameValuePair("bookdate", bookdate));
        params.add(new BasicNameValuePair("studentid", studentId));
        params.add(new BasicNameValuePair("cancellessions", cancelLessions));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
		// The cancel request sends the same pagename, "lookdetail", as the detail request.
		params.add(new BasicNameValuePair("pagename", "lookdetail"));
		params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
		params.add(new BasicNameValuePair("fromappid", "teacher"));
        actionTeacerCancelBookRequest.sendGETRequest(SystemParams.ACTION_TEACHER_CANCEL_BOOK, params);
    }


}
