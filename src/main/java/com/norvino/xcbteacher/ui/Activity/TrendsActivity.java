/*
 * Shows the teacher's own trends, merging drafts stored on the device with pages fetched from the
 * server, and lets each item be deleted. Pull-to-refresh and the first load request the first page
 * with an empty start id. Pull-up load passes the id of the last item received so far. A single
 * lazily built list request serves all loads, and its listener either replaces or appends
 * according to isRresh. Deleting a server item records its id in the "localdelete" preferences set
 * until the delete request succeeds. Deleting a draft with no server id only removes it from
 * RoughDraftDb.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.DataBase.RoughDraftDb;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.HEListView;
import com.norvino.xcbteacher.common.view.RefreshLayout;
import com.norvino.xcbteacher.ui.DataRequest.DeleteInfoTrendsRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetTrendsRequest;
import com.norvino.xcbteacher.ui.adapter.MyTrendsAdapter;
import com.norvino.xcbteacher.ui.bean.PublishEntity;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.TrendsBean;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的动态
 */
public class TrendsActivity extends BaseActivity implements MyTrendsAdapter.Callback {

    private HEListView mListView;
    private ImageView imgBack;
    private TextView txtTitle;
    private TextView txtnodata;
    private MyTrendsAdapter adapter;
    private RefreshLayout mRefreshLayout;
    private ArrayList<TrendsBean> mList;
    /**
     * Id of the last item in the most recent non-empty server response, sent as startid on the
     * next load-more; it stays unchanged when a response is empty.
     */
    private String endid = "";
    /**
     * Number of deletions confirmed in the dialog; the back button reports result 0 when it is
     * above zero and 1 otherwise, so the caller can tell whether anything was removed.
     */
    private int count = 0;
    /**
     * Read by the list listener when a response arrives: true replaces the list with local data
     * plus the new page, false appends the page to the current list.
     */
    private boolean isRresh = true;

    /**
     * Created on the first call to sendGetTrendsRequest and reused after that, so its listener is
     * attached only once.
     */
    private GetTrendsRequest getTrendsRequest = null;

    /**
     * Reassigned on each save or remove of a pending-delete id; both methods use the same
     * preferences file and key.
     */
    private SharedPreferences sharedPreferences = null;

    private SharedPreferences.Editor editor = null;

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_trends_detail);
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) this.findViewById(R.id.img_back);
        txtTitle = (TextView) this.findViewById(R.id.txt_title);
        mListView = (HEListView) this.findViewById(R.id.trends_detail_list);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.layout_refresh);
        txtnodata = (TextView) findViewById(R.id.txt_nodata);
        mRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts paging from an empty start id; isRresh is set so the response
                // replaces the list instead of extending it.
                if (mList != null) {
                    mRefreshLayout.setRefreshing(true);
                    sendGetTrendsRequest("");
                    isRresh = true;
                }

            }
        });
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // The loading indicator is cleared at once; load-more only fires when the list
                // already holds items, because endid comes from a previous response.
                mRefreshLayout.setLoading(false);
                if (mList != null && mList.size() > 0) {
                    mRefreshLayout.setRefreshing(false);
                    sendGetTrendsRequest(endid);
                    isRresh = false;
                }

            }
        });

        // An empty list is bound before the first request, so the adapter has data to draw and the
        // listeners' null checks pass.
        mList = new ArrayList<TrendsBean>();

        // 动态详情界面
        txtTitle.setText("动态");

        // The screen width in pixels is handed to the adapter, for example 1080 on a
        // 1080-pixel-wide display.
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        adapter = new MyTrendsAdapter(this, this, width);
        adapter.setList(mList);
        mListView.setAdapter(adapter);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(TrendsActivity.this, MainActivity.class);

                if (count > 0) {
                    TrendsActivity.this.setResult(0, intent);
                } else {
                    TrendsActivity.this.setResult(1, intent);
                }
                finish();

            }
        });

        // The progress dialog shown here is dismissed by progressDialogCancel in either listener
        // callback.
        progressDialogShow("数据加载中。。。");
        sendGetTrendsRequest("");

        UMengConstants.addUMengCount("v440_trendsDetail", "个人主页_动态详情_下拉刷新");
    }

    private void sendGetTrendsRequest(String startid) {

        // The listener closes over the activity fields, so one listener serves refresh, load-more
        // and the first load.
        if (getTrendsRequest == null) {

            getTrendsRequest = new GetTrendsRequest(this);

            getTrendsRequest.setUiDataListener(new UIDataListener<ArrayList<TrendsBean>>() {
                @Override
                public void onDataChanged(ArrayList<TrendsBean> sourceList) {

                    /***** 处理网络返回的数据 *****/
                    progressDialogCancel();
                    mRefreshLayout.setLoading(false);
                    mRefreshLayout.setRefreshing(false);

                    // An empty response leaves the list and endid as they were and shows the "no
                    // more data" footer instead.
                    if (sourceList.size() != 0) {
                        int sizeId = sourceList.size();

                        // For example, a page whose last item has id "57" makes the next load-more
                        // send startid=57.
                        endid = sourceList.get(sizeId - 1).getId();
                        if (sourceList != null) {
                            if (isRresh) {
                                mList.clear();
                                // On refresh the list becomes the locally stored drafts that are
                                // already published, and the server page is then added after them,
                                // so drafts always come first.
                                mList = getLocalData();
                                if (mList != null) {
                                    mList.addAll(sourceList);
                                }
                                adapter.setList(mList);
                                adapter.notifyDataSetChanged();
                                mRefreshLayout.setRefreshing(false);
                            } else {
                                // Appending happens only onto a non-empty list; load-more is
                                // triggered only in that state.
                                if (mList != null && mList.size() > 0) {
                                    mList.addAll(sourceList);
                                }
                                adapter.setList(mList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        mListView.showFooterView(true, "没有更多数据了");
                    }

                    // The empty-state text and the footer are chosen from the final list size, so
                    // a refresh that yields no drafts and no server items shows the placeholder
                    // and hides the footer.
                    if (mList.size() == 0) {
                        txtnodata.setVisibility(View.VISIBLE);
                        mListView.showFooterView(false);
                    } else {
                        txtnodata.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancel();
                    // After a failed request the list falls back to published local drafts only,
                    // and any server items shown before are dropped.
                    mList.clear();
                    mList = getLocalData();
                    adapter.setList(mList);
                    adapter.notifyDataSetChanged();
                    if (mList.size() == 0) {
                        txtnodata.setVisibility(View.VISIBLE);
                    } else {
                        txtnodata.setVisibility(View.GONE);
                    }
                    mRefreshLayout.setLoading(false);
                    mRefreshLayout.setRefreshing(false);
                    ToastUtils.showMessage(TrendsActivity.this, errorMessage, false);
                }
            });
        }

        List<NameValuePair> requestParamsList = new LinkedList<NameValuePair>();
        requestParamsList.add(new BasicNameValuePair("userid", Storage.getLoginUserid() + ""));
        requestParamsList.add(new BasicNameValuePair("trendtype", "1"));
        // An empty startid asks for the first page; a non-empty one is the last id from the
        // previous page.
        requestParamsList.add(new BasicNameValuePair("startid", startid));
        requestParamsList.add(new BasicNameValuePair("fromappid", "teacher"));
        requestParamsList.add(new BasicNameValuePair("pagename", "trend"));

        getTrendsRequest.sendGETRequest(SystemParams.GETINDIVIDUALLIST, requestParamsList);
    }

    /**
     * Builds a fresh list of drafts from RoughDraftDb in which at least one PublishEntity has
     * getIsSucessPublish() equal to 1.
     */
    private ArrayList<TrendsBean> getLocalData() {

        ArrayList<TrendsBean> localList = new ArrayList<TrendsBean>();

        ArrayList<TrendsBean> localTrendsList = RoughDraftDb.getInstance().getTreadsBeanFromDb();

        for (int i = 0; i < localTrendsList.size(); i++) {

            TrendsBean trendsBean = localTrendsList.get(i);
            ArrayList<PublishEntity> publishEntities = trendsBean.getPublishEntities();

            for (int j = 0; j < publishEntities.size(); j++) {
                // The break adds a draft once even when several entities match; a draft whose
                // flags are 0, 1, 1 is added once at the first 1.
                if (publishEntities.get(j).getIsSucessPublish() == 1) {
                    localList.add(trendsBean);
                    break;
                }
            }

        }
        return localList;

    }

    @Override
    public void clickTrends(final View view) {

        // Called by the adapter through MyTrendsAdapter.Callback; the clicked view carries the
        // list position in its tag.
        createDeleteDialog(view);

    }

    private void createDeleteDialog(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The dialog cannot be dismissed by tapping outside it or pressing back, so it ends only
        // through confirm or cancel.
        builder.setCancelable(false);

        builder.setMessage("要删除这张照片吗？");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                count++;
                // The tag must be an Integer position that is valid in mList at the moment of
                // confirmation.
                int position = (Integer) v.getTag();
                TrendsBean trendsBean = mList.get(position);
                final String id = trendsBean.getId();
                String draftId = trendsBean.getDraftId();
                // A non-empty id marks an item known to the server: its id is stored locally first
                // and then sent for deletion. An empty id marks a local draft, removed by its
                // draft id.
                if (!id.equals("")) {

                    saveDeleteIDToLocal(id);
                    sendDeleteTrendsInfoRequest(id);
                } else {
                    RoughDraftDb.getInstance().deleteItem(draftId);
                }

                // The item leaves the list at once, without waiting for the server to answer.
                mList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();

    }

    private void saveDeleteIDToLocal(String id) {
        sharedPreferences = getSharedPreferences("localdelete", MODE_PRIVATE);

        // The stored set is copied because Android requires that the instance returned by
        // getStringSet is not modified; writing back a new set makes the change persist.
        Set<String> idSet = new HashSet<String>(sharedPreferences.getStringSet("localdelete", new HashSet<String>()));

        idSet.add(id);

        editor = sharedPreferences.edit();

        editor.putStringSet("localdelete", idSet);

        editor.commit();

    }

    private void removeDeleteIDFromLocal(String id) {
        sharedPreferences = getSharedPreferences("localdelete", MODE_PRIVATE);

        Set<String> idSet = new HashSet<String>(sharedPreferences.getStringSet("localdelete", new HashSet<String>()));

        // Called only after the server confirms a deletion; on failure the id stays in the set.
        idSet.remove(id);

        editor = sharedPreferences.edit();

        editor.putStringSet("localdelete", idSet);

        editor.commit();

    }

    DeleteInfoTrendsRequest deleteInfoTrendsRequest = null;

    private void sendDeleteTrendsInfoRequest(final String id) {

        // A new request and listener are built for each deletion, so every callback removes the id
        // it was created with.
        deleteInfoTrendsRequest = new DeleteInfoTrendsRequest(this);

        deleteInfoTrendsRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {

            @Override
            public void onDataChanged(ResultCodeBean resultCodeBean) {
                removeDeleteIDFromLocal(id);
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                ToastUtils.showMessage(TrendsActivity.this, errorMessage, false);
            }
        });

        List<NameValuePair> requestParamsList = new LinkedList<NameValuePair>();

        // The trend id, user id and corpcode are all sent in their encrypted form.
        String encrpty = EncryptUtils.encrpty(id);
        requestParamsList.add(new BasicNameValuePair("individualtrendid", encrpty));
        requestParamsList.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        requestParamsList.add(new BasicNameValuePair("pagename", "trend"));
        requestParamsList.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        requestParamsList.add(new BasicNameValuePair("fromappid", "teacher"));

        deleteInfoTrendsRequest.sendGETRequest(SystemParams.DELETETRENDSINFO, requestParamsList);
    }

}
