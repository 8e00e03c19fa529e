/*
 * Shows the logged-in user's saved driving articles in a pull-to-refresh list. initView builds the
 * adapter over the shared mList and first reads the local favorites table for the login user id.
 * It asks the server only when that read returns no rows. A pull-to-refresh always asks the
 * server. A reply replaces the contents of mList and stops the spinner, while an error shows its
 * message as a toast. Tapping a row opens the detail screen with that row's bean.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.DataBase.CollectTabloidDb;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.ScrollSwipeRefreshLayout;
import com.norvino.xcbteacher.ui.DataRequest.GetLibraryFavoritiesListRequest;
import com.norvino.xcbteacher.ui.adapter.DrivingTabloidAdapter;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我的收藏-驾考文摘列表界面
 */
public class CollectDrivingTabloidActivity extends BaseActivity {
    private ImageView imgBack;
    /**
     * The adapter is built on this exact list, so the code changes it in place with clear and
     * addAll and never reassigns it.
     */
    private ArrayList<DrivingTabloidBean> mList;
    private ScrollSwipeRefreshLayout refreshLayout;
    private ListView mListView;
    private DrivingTabloidAdapter adapter;

    /**
     * Created on the first fetch and reused for later fetches, so its listener is attached once.
     */
    private GetLibraryFavoritiesListRequest getLibraryFavoritiesListRequest = null;//获取文章列表Request

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_collect_driving_tabloid);
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);//返回按钮
        mListView = (ListView) findViewById(R.id.lv_driving_tabloid);
        refreshLayout = (ScrollSwipeRefreshLayout) findViewById(R.id.layout_refresh);
        refreshLayout.setListView(mListView);
        refreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
        mList = new ArrayList<DrivingTabloidBean>();
        // The adapter gets mList while it is still empty; rows appear only after mList is filled
        // and notifyDataSetChanged is called.
        adapter = new DrivingTabloidAdapter(CollectDrivingTabloidActivity.this,mList);
        //获取收藏表中是否存在符合的数据
        ArrayList<DrivingTabloidBean> list = CollectTabloidDb.getInstance().selectCollectTabloid(Storage.getLoginUserid());
        mListView.setAdapter(adapter);

        // A local table with 0 rows triggers the server request. With 3 rows, those 3 show at once
        // and no request is sent until the user pulls to refresh.
        if (list.size()==0){
            sendLibraryFrvoritiesList();
        }else {
            mList.addAll(list);
            adapter.notifyDataSetChanged();
        }



        //点击条目打开文章详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UMengConstants.addUMengCount("v440_userCenter_collectPage", "个人中心_收藏_查看文章");
                Intent intent = new Intent(CollectDrivingTabloidActivity.this, DrivingTabloidDetailActivity.class);
                // position indexes the same mList the adapter displays, so the tapped row and the
                // bean that is passed always match.
                intent.putExtra("drivingtabloid",(Serializable) mList.get(position));
                startActivity(intent);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengConstants.addUMengCount("v440_userCenter_collectPage", "个人中心_收藏_返回");
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UMengConstants.addUMengCount("v440_userCenter_collectPage", "个人中心_收藏_下拉刷新");
                sendLibraryFrvoritiesList();
            }
        });
    }




    /*******************************************以下为网络请求方法******************************************/
    /**
     * 获取我的收藏表驾考文摘列表
     */
    private void sendLibraryFrvoritiesList() {
        // Only the first call builds the request and its listener; every later call skips straight
        // to sending.
        if (getLibraryFavoritiesListRequest == null) {
            getLibraryFavoritiesListRequest = new GetLibraryFavoritiesListRequest(CollectDrivingTabloidActivity.this);//备考资料收藏列表
            getLibraryFavoritiesListRequest.setUiDataListener(new UIDataListener<ArrayList<DrivingTabloidBean>>() {
                @Override
                public void onDataChanged(ArrayList<DrivingTabloidBean> responseObj) {
                    // The spinner is stopped on both success and error so a pull-to-refresh never
                    // stays spinning.
                    refreshLayout.setRefreshing(false);
                    // Clearing first makes each reply replace the rows rather than append, so
                    // repeated refreshes do not duplicate entries. The reply is shown but not
                    // written back to the local table here.
                    mList.clear();
                    mList.addAll(responseObj);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showMessage(CollectDrivingTabloidActivity.this, errorMessage);
                }
            });
        }
        List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
        // Appending "" turns the login user id into the string that the name-value pair needs.
        nvps.add(new BasicNameValuePair("userid", Storage.getLoginUserid() + ""));
        nvps.add(new BasicNameValuePair("fromappid", "teacher"));
        nvps.add(new BasicNameValuePair("pagename", "personalcollection"));//固定传参
        nvps.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        // The same four parameters are sent on every fetch, whether it comes from the initial
        // empty-table case or from a pull-to-refresh.
        getLibraryFavoritiesListRequest.sendGETRequest(SystemParams.GET_LIBRARY_FAVORITIES_LIST, nvps);
    }


}
