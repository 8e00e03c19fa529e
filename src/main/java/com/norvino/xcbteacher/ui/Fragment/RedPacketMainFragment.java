/*
 * Shows the teacher's red packets in a pull-to-refresh list, loaded from the server by one GET
 * request that is built on the first send and reused for every later load. The first load, a swipe
 * refresh and a tap on the error layout all send that same request. Its listener clears the error
 * layout and replaces the adapter's list on success, or shows the error state on failure. When the
 * first-open flag in Storage is still set, a banner shows the first packet's amount until "know"
 * is tapped. Tapping a row opens the detail screen with that packet.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.ScrollSwipeRefreshLayout;
import com.norvino.xcbteacher.ui.Activity.RedPacketDetailActivity;
import com.norvino.xcbteacher.ui.DataRequest.RedPacketMainRequest;
import com.norvino.xcbteacher.ui.adapter.RedPacketMainAdapter;
import com.norvino.xcbteacher.ui.bean.RedPacketBean;
import com.norvino.xcbteacher.ui.bean.RedPacketListBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类功能：红包主页界面
 */
public class RedPacketMainFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Inflated in onCreateView and used by initView for every view lookup, so initView can run
     * only after onCreateView has set it.
     */
    private View fragmentRootView;
    /** 加载的错误界面 */
    private AHErrorLayout mErrorLayout;
    /** 红包主列表信息请求 */
    private RedPacketMainRequest redPacketMainRequest;
    /** 布局适配器 */
    private RedPacketMainAdapter redPacketMainAdapter;
    /** 红包信息列表 */
    private ArrayList<RedPacketBean> mRedPacketList = new ArrayList<RedPacketBean>();
    /** 红包列表 */
    private ListView mRedPacketListView;
    /** 自定义下拉刷新 */
    private ScrollSwipeRefreshLayout swipeRefreshLayout;
    /** 第一次进入显示的界面 */
    private RelativeLayout layoutFirst;
    /** 显示获得的金额 */
    private TextView txtMoney;
    /** 知道了按钮 */
    private TextView txtKnow;
    /**
     * fragment的位置
     * @param position 位置的标记
     */
    public static RedPacketMainFragment instantiation(int position) {
        // Stores the position in the arguments under "position"; nothing in this class reads it
        // back.
        RedPacketMainFragment mainFragment = new RedPacketMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentRootView = inflater.inflate(R.layout.red_packet_main_fragment, container, false);
        return fragmentRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first: loadData calls setVisibleErrorLayout, which uses mErrorLayout,
        // and the request listener touches the swipe layout and the banner views.
        initView();
        //加载网络数据
        loadData();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Hides the whole root view when the menu is not visible. Before onCreateView has run,
        // getView() is null and only the superclass call takes effect.
        super.setMenuVisibility(menuVisible);
        View view = getView();
        if (view != null) {
            int visibility = menuVisible ? View.VISIBLE : View.GONE;
            view.setVisibility(visibility);
        }
    }

    /**
     * 显示加载的错误界面
     */
    public void setVisibleErrorLayout() {
        // The same layout shows both the loading and the error state; this sets the loading state
        // before a request goes out.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        swipeRefreshLayout = (ScrollSwipeRefreshLayout) fragmentRootView.findViewById(R.id.red_packet_main_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marking the layout as refreshing lets both callbacks tell a swipe refresh from
                // other loads. Only in that case do they show the refresh toast and stop the
                // spinner.
                swipeRefreshLayout.setRefreshing(true);
                //发送刷新的网络请求
                sendRedPacketReq();
            }
        });

        //初始化红包列表的功能绑定listView
        mRedPacketListView = (ListView)fragmentRootView.findViewById(R.id.red_packet_list);
        swipeRefreshLayout.setListView(mRedPacketListView);
        mRedPacketListView.setOnItemClickListener(this);
        redPacketMainAdapter = new RedPacketMainAdapter(getActivity());
        // The adapter holds the same list instance as mRedPacketList until the first success swaps
        // it.
        redPacketMainAdapter.setList(mRedPacketList);
        mRedPacketListView.setAdapter(redPacketMainAdapter);

        //显示出错提示
        mErrorLayout = (AHErrorLayout) fragmentRootView.findViewById(R.id.error_status);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error layout goes through loadData, so the loading state is
                // shown again before the request is resent.
                loadData();
            }
        });
        layoutFirst = (RelativeLayout)fragmentRootView.findViewById(R.id.layout_first);
        txtMoney = (TextView)fragmentRootView.findViewById(R.id.txt_money);
        txtKnow = (TextView)fragmentRootView.findViewById(R.id.txt_know);
        txtKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutFirst.setVisibility(View.GONE);
                // Clearing the stored flag keeps the banner hidden on later successful loads,
                // because onDataChanged checks this flag.
                Storage.setKeyFirstOpenRedPacket(false);
            }
        });
    }

    /**
     * 加载界面数据
     */
    private void loadData() {
        setVisibleErrorLayout();
        //发送红包列表请求
        sendRedPacketReq();
    }

    /**
     * 发送网络请求获取红包列表
     */
    private void sendRedPacketReq() {
        // The request and its listener are created once and reused by every later send, so every
        // response is handled by the same callbacks.
        if (redPacketMainRequest == null) {
            redPacketMainRequest = new RedPacketMainRequest(getActivity());
            redPacketMainRequest.setUiDataListener(new UIDataListener<RedPacketListBean>() {
                @Override
                public void onDataChanged(RedPacketListBean mRedPacketListBean) {
                    // 数据加载成功，隐藏错误提示
                    mErrorLayout.dismiss();
                    // The toast and spinner reset run only for a swipe refresh; the initial load
                    // and error-layout retries skip them.
                    if (swipeRefreshLayout.isRefreshing()) {
                        ToastUtils.showMessage(getActivity(), "刷新成功", true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // A null response or a null list leaves the old rows and the banner as they
                    // were, although the error layout has already been dismissed.
                    if (mRedPacketListBean != null && mRedPacketListBean.getRedPacketBeans() != null) {
                        mRedPacketList = mRedPacketListBean.getRedPacketBeans();
                        redPacketMainAdapter.setList(mRedPacketList);
                        redPacketMainAdapter.notifyDataSetChanged();
                        // An empty list clears the rows but does not change the banner's
                        // visibility.
                        if(mRedPacketListBean.getRedPacketBeans().size()>0){
                            if(Storage.getKeyFristOpenRedPacket()){
                                //第一次进入时的红包处理
                                layoutFirst.setVisibility(View.VISIBLE);
                                RedPacketBean firstBean = mRedPacketListBean.getRedPacketBeans().get(0);
                                // Concatenating with "" turns the amount into text; the banner
                                // shows the first packet's amount, so for a list [a, b] it shows
                                // a's amount.
                                txtMoney.setText(""+ firstBean.getOriginatoramount());
                            }else{
                                layoutFirst.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    // 数据加载出错，显示错误提示
                    mErrorLayout.setErrorType(AHErrorLayout.NETWORK_ERROR);
                    mErrorLayout.setVisibility(View.VISIBLE);
                    // A failed swipe refresh shows a fixed message and stops the spinner; any
                    // other failure shows the server's error message.
                    if (swipeRefreshLayout.isRefreshing()) {
                        ToastUtils.showMessage(getActivity(), "刷新失败", false);
                        swipeRefreshLayout.setRefreshing(false);
                    }else{
                        ToastUtils.showMessage(getActivity(), errorMessage, false);
                    }
                }
            });
        }
        // Query parameters are userid, corpcode, pagename and fromappid; the stored login values
        // are converted to strings with "".
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        NameValuePair userIdPair = new BasicNameValuePair("userid", "" + Storage.getLoginUserid());
        NameValuePair corpCodePair = new BasicNameValuePair("corpcode", "" + Storage.getLoginCorpcode());
        NameValuePair pagePair = new BasicNameValuePair("pagename", "redpackage");
        NameValuePair appId = new BasicNameValuePair("fromappid", "teacher");
        params.add(userIdPair);
        params.add(corpCodePair);
        params.add(pagePair);
        params.add(appId);
        redPacketMainRequest.sendGETRequest(SystemParams.RED_PACKET_LIST_URL, params);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is read from the list view's adapter at the clicked index and cast; a null item
        // does nothing.
        RedPacketBean item = (RedPacketBean) adapterView.getAdapter().getItem(i);
        if(item != null){
            UMengConstants.addUMengCount("v440_redPacket_main", "个人主页_红包_红包主页_红包详情页");
            Intent intent = new Intent(getActivity(), RedPacketDetailActivity.class);
            // The whole packet object is passed to the detail screen under the key "redPacket".
            intent.putExtra("redPacket", item);
            getActivity().startActivity(intent);
        }
    }
}
