/*
 * Lists the red packets the teacher has received, fetched by the stored phone number, with
 * pull-to-refresh. onCreateView shows a progress dialog and sends the first request, and each
 * refresh sends the same request again. One request object and its listener are created on the
 * first send and reused afterwards. The listener checks swipeRefreshLayout.isRefreshing() to tell
 * a refresh reply from the initial load, and it builds a new MyGetAdapter for every non-empty
 * reply.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.view.ScrollSwipeRefreshLayout;
import com.norvino.xcbteacher.ui.DataRequest.GetMyGetRedPacketRequest;
import com.norvino.xcbteacher.ui.adapter.MyGetAdapter;
import com.norvino.xcbteacher.ui.bean.GetRedPacket;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * MyGetFragment 我收到的红包
 */
public class MyGetFragment extends BaseFragment {
    private ScrollSwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    /**
     * The adapter is replaced on every non-empty reply instead of being updated in place.
     */
    private MyGetAdapter adapter;
    private TextView txtNodata;

    /**
     * Stores the position in the arguments; nothing in this class reads it back.
     */
    public static MyGetFragment instantiation(int position) {
        MyGetFragment fragment = new MyGetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.myget,container, false);
        initView(convertView);
        // The dialog is dismissed by either listener callback.
        progressDialogShowMessage("数据加载中");
        sendGetMyGetRedPacket();
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView() is null before onCreateView and after the view is destroyed; the check avoids
        // calling into a missing view.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void initView(View view) {
        listView = (ListView)view.findViewById(R.id.listView_myget);
        txtNodata = (TextView)view.findViewById(R.id.txt_nodata);

        swipeRefreshLayout = (ScrollSwipeRefreshLayout)view.findViewById(R.id.swipe_myget);
        swipeRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is turned on explicitly so that the listener sees isRefreshing() as
                // true and shows the refresh toasts.
                swipeRefreshLayout.setRefreshing(true);
                sendGetMyGetRedPacket();
            }
        });

        swipeRefreshLayout.setListView(listView);
    }

    /**
     * Created on the first send and kept; its listener is attached only that first time.
     */
    GetMyGetRedPacketRequest getMyGetRedPacketRequest = null;
    private void sendGetMyGetRedPacket(){
        if(getMyGetRedPacketRequest == null){
            getMyGetRedPacketRequest = new GetMyGetRedPacketRequest(getActivity());
            getMyGetRedPacketRequest.setUiDataListener(new UIDataListener<ArrayList<GetRedPacket>>() {
                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancelMsg();
                    // During a refresh, the fixed refresh-failure text replaces the server's
                    // message and the spinner is stopped. On the initial load, the server's
                    // message is shown instead.
                    if(swipeRefreshLayout.isRefreshing()){
                        ToastUtils.showMessage(getActivity(),"刷新失败",false);
                        swipeRefreshLayout.setRefreshing(false);
                    }else{
                        ToastUtils.showMessage(getActivity(),errorMessage,false);
                    }
                }

                @Override
                public void onDataChanged(ArrayList<GetRedPacket> getRedPacket) {
                    progressDialogCancelMsg();
                    // The success toast appears only for a refresh; the initial load shows no
                    // toast.
                    if(swipeRefreshLayout.isRefreshing()){
                        ToastUtils.showMessage(getActivity(),"刷新成功",true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // An empty reply only reveals the no-data text, and whatever adapter is
                    // already on listView stays in place.
                    if(getRedPacket.size()==0){
                        txtNodata.setVisibility(View.VISIBLE);
                    }else{
                        txtNodata.setVisibility(View.GONE);
                        // A new adapter is built over the received list and set on the ListView,
                        // discarding the previous one.
                        adapter = new MyGetAdapter(getActivity(),getRedPacket);
                        listView.setAdapter(adapter);
                    }
                }
            });
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // The only parameter is the teacher's phone number from Storage. Unlike the other requests
        // here, no encrypted user id is sent.
        params.add(new BasicNameValuePair("phone", Storage.getTeacherPhone()));
        getMyGetRedPacketRequest.sendGETRequest(SystemParams.GETMYGETREDPACKET,params);

    }



}
