/*
 * One page of the calendar pager, showing either the waiting-lessons list (tab 0) or the
 * finished-lessons list (tab 2), chosen by the "tabindex" argument. loadCurrentTab shows a loading
 * overlay and picks the load for that tab. Each list has its own request object and listener. On
 * success the listener builds the matching adapter, stops the refresh spinners and dismisses the
 * overlay. Pull-to-refresh and a tap on the overlay both go back through loadCurrentTab, and
 * onResume reloads the finished list when MainActivity.flagCalendar is set.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.adapter.DoneAdapter;
import com.norvino.xcbteacher.adapter.WaitAdapter;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.ScrollSwipeRefreshLayout;
import com.norvino.xcbteacher.ui.DataRequest.StudentHasFinishRequest;
import com.norvino.xcbteacher.ui.DataRequest.StudentWaitListRequest;
import com.norvino.xcbteacher.ui.bean.StudentRecord;
import com.norvino.xcbteacher.util.DateTimeUtil;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.PhoneHelper;
import com.norvino.xcbteacher.volley_framwork.NetWorkCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CalenderFragment extends Fragment {

    private ListView listView;
    ScrollSwipeRefreshLayout refreshLayout;
    private WaitAdapter waitAdapter;
    private DoneAdapter doneAdapter;
    /**
     * Read from the arguments in onCreateView and fixed for the fragment's life; it decides which
     * request runs and which adapter is attached.
     */
    int tabIndex;
    AHErrorLayout errorLayout;
    private StudentWaitListRequest waitRequest;
    private StudentHasFinishRequest finishRequest;
    /**
     * Not read or written by any method here; the lists come straight from the request objects.
     */
    private ArrayList<StudentRecord> recordList = new ArrayList<StudentRecord>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_calender, container, false);
        initViews(view);

        // The arguments must have been set, as newInstance does, or getArguments returns null and
        // this line throws.
        tabIndex = getArguments().getInt("tabindex");

        // Runs after initViews because loadCurrentTab needs errorLayout to exist.
        loadCurrentTab();
        return view;
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.nopay_lessionlist);
        errorLayout = (AHErrorLayout) view.findViewById(R.id.error_layout);
        refreshLayout = (ScrollSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        refreshLayout.setColorSchemeColors(R.color.y3, R.color.y3, R.color.y3,
                R.color.y3);
        refreshLayout.setListView(listView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadCurrentTab();
            }

        });
    }

    /**
     * 加载当前选中的Tab
     */
    private void loadCurrentTab() {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        errorLayout.setOnLayoutClickListener(new EmptyClickListener());
        // Only indexes 0 and 2 load anything. For example, tabIndex 1 falls to default, so the
        // loading overlay is shown and no request is sent.
        switch (tabIndex) {
            case 0:
                loadWaitList();
                break;
            case 2:
                loadDoneList();
                break;
            default:
                break;
        }
    }

    /**
     * 加载待完成的列表
     */
    final void loadWaitList() {
        // A new request and listener are made per load, so a reply updates the page from the
        // request that produced it.
        waitRequest = new StudentWaitListRequest(getActivity());
        waitRequest.setUiDataListener(new WaitDataListener());
        sendWaitRequest();
    }

    private void sendWaitRequest() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("teacherid", Storage
                .getLoginUseridEncrpty()));
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        // Same teacher and device parameters as the finished-list request; only the endpoint
        // differs.
        waitRequest.sendGETRequest(SystemParams.STUDENT_WAIT_LESSION_LIST,
                params);
    }


    public static CalenderFragment newInstance(int Index) {
        CalenderFragment calendarFragment = new CalenderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabindex", Index);
        calendarFragment.setArguments(bundle);
        return calendarFragment;
    }


    /**
     * 待完成的监听
     *
     */
    class WaitDataListener implements NetWorkCallBack {

        @Override
        public void upDateUI() {

            showWaitList();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            dismissError();
        }

        @Override
        public void reFlashFailed(int code, String errorMsg) {
            // A failure only stops the pull spinner. The loading overlay stays up and is the place
            // to tap to retry.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 错误后点击刷新
     */
    class EmptyClickListener implements AHErrorLayout.OnLayoutClickListener {

        @Override
        public void onClick(View v) {
            loadCurrentTab();
        }
    }

    /**
     * 显示列表
     */
    final void showWaitList() {
        // Device time plus the stored server offset, formatted as text. For example, an offset of
        // -30000 ms turns 12:00:30 into 12:00:00. WaitAdapter receives it as the current time.
        String time = DateTimeUtil.getCurrentTime(
                new Date().getTime() + Storage.getTimeDifference(),
                "yyyy-MM-dd HH:mm:ss");
        LogUtil.d("time", time);
        ArrayList<StudentRecord> list = waitRequest.getStudentrecordList();
        waitAdapter = new WaitAdapter(getActivity(), list, time);
        // The adapter is attached only when this page is the waiting tab.
        if (tabIndex == 0)
            listView.setAdapter(waitAdapter);
    }

    /**
     * 加载已完成的课程列表
     */
    final void loadDoneList() {
        // The analytics event is counted every time this method runs, including the first load and
        // loads from onResume.
        UMengConstants.addUMengCount("v440_calendar_donePage", "教学日程_已完成_下拉刷新");
        finishRequest = new StudentHasFinishRequest(getActivity());
        finishRequest.setUiDataListener(new DoneDataListener());
        sendDoneRequest();
    }

    private void sendDoneRequest() {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("teacherid", Storage
                .getLoginUseridEncrpty()));
        params.add(new BasicNameValuePair("deviceid", PhoneHelper.getIMEI()));
        finishRequest.sendGETRequest(SystemParams.STUDENT_HAS_FINISH_LIST,
                params);
    }

    /**
     * 显示已完成的课程列表
     */
    final void showDoneList() {
        // Unlike the waiting list, the finished list gets no reference time.
        ArrayList<StudentRecord> list = finishRequest.getRecordhasdonelist();
        doneAdapter = new DoneAdapter(getActivity(), list);
        // The adapter is attached only when this page is the finished tab.
        if (tabIndex == 2)
            listView.setAdapter(doneAdapter);
    }

    /**
     * 已完成的监听
     */
    class DoneDataListener implements NetWorkCallBack {

        @Override
        public void upDateUI() {
            showDoneList();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            dismissError();
        }

        @Override
        public void reFlashFailed(int code, String errorMsg) {
            refreshLayout.setRefreshing(false);
        }
    }

    final void dismissError() {
        errorLayout.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already loaded the list by the time onResume first runs. So with the
        // flag set, the finished list is requested a second time.
        if (MainActivity.flagCalendar && tabIndex == 2) {
            loadDoneList();// 加载已授课Tab
        }
    }

}
