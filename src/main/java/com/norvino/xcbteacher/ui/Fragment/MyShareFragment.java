/*
 * Shows the logged-in user's shared red packets in one list view, with five tab images that choose
 * what the list holds: the shared packets, or the receive, enroll, subject-one and account views
 * of their processing records. Two GET requests are sent when the view is created and again on
 * each pull-to-refresh, one for the shared packets and one for processing records. Their callbacks
 * fill the shared lists and rebuild the adapter only for the selected tab. The selected tab is
 * marked by making its image non-clickable, so onClick, changimgstate and both callbacks all read
 * clickability as selection state.
 */
package com.norvino.xcbteacher.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.ScrollSwipeRefreshLayout;
import com.norvino.xcbteacher.ui.DataRequest.MyShareRedPacketProcessRequest;
import com.norvino.xcbteacher.ui.DataRequest.MyShareRedPacketRequest;
import com.norvino.xcbteacher.ui.adapter.MyShareAccountAdapter;
import com.norvino.xcbteacher.ui.adapter.MyShareAdapter;
import com.norvino.xcbteacher.ui.adapter.MyShareStateAdapter;
import com.norvino.xcbteacher.ui.bean.RedPacketProcessBean;
import com.norvino.xcbteacher.ui.bean.ShareRedPacket;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Description:个人主页ragment
 */
public class MyShareFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * One list view is shared by all five tabs; each tab swaps in its own adapter.
     */
    private ListView listview;
    private ArrayList<ShareRedPacket> sharelist;
    private ImageView imgshare, imgget, imgapply, imgaccount, imgsubone;
    private MyShareAdapter adaptershare;
    private MyShareAccountAdapter adapteraccount;
    private MyShareStateAdapter adapter;
    /**
     * Filled from a single processing response; one record can sit in several of these lists at
     * once.
     */
    private ArrayList<RedPacketProcessBean> accountlist, receivelist,
            enrolllist, km1list;
    /**
     * Shown in place of the list when the selected tab's data is empty; its text is set per tab.
     */
    private TextView txtnodata;
    private ScrollSwipeRefreshLayout swipeRefreshLayout;


    /**
     * Builds a fragment with the given value stored as the "position" argument.
     */
    public static MyShareFragment instantiation(int color) {
        MyShareFragment detail = new MyShareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", color);
        detail.setArguments(bundle);
        return detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.myshare, container, false);
        initView(view);
        // One progress dialog covers both requests; whichever callback arrives first dismisses it.
        progressDialogShowMessage("数据加载中。。。");
        sendMyShareRedPacket();
        sendMyShareRedPacketProcess();
        return view;
    }

    /**
     *
     * Description:控件初始化<br/>
     */
    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listview_myshare);
        imgaccount = (ImageView) view.findViewById(R.id.img_account);
        imgapply = (ImageView) view.findViewById(R.id.img_apply);
        imgget = (ImageView) view.findViewById(R.id.img_get);
        imgshare = (ImageView) view.findViewById(R.id.img_share);
        imgsubone = (ImageView) view.findViewById(R.id.img_subject_one);
        txtnodata = (TextView) view.findViewById(R.id.txt_nodata);

        swipeRefreshLayout = (ScrollSwipeRefreshLayout) view.findViewById(R.id.swipe_myshare);
        swipeRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue,
                R.color.dark_blue, R.color.dark_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both requests are resent on refresh; the first callback to return stops the
                // spinner.
                swipeRefreshLayout.setRefreshing(true);
                sendMyShareRedPacket();
                sendMyShareRedPacketProcess();
            }
        });
        swipeRefreshLayout.setListView(listview);
        imgsubone.setOnClickListener(this);
        imgshare.setOnClickListener(this);
        imgget.setOnClickListener(this);
        imgapply.setOnClickListener(this);
        imgaccount.setOnClickListener(this);
        // Must come after the setOnClickListener calls, because registering a click listener makes
        // a view clickable again. This marks the share tab as selected before any data arrives, so
        // the share callback fills the list on first load.
        imgshare.setClickable(false);
        sharelist = new ArrayList<ShareRedPacket>();
        accountlist = new ArrayList<RedPacketProcessBean>();
        receivelist = new ArrayList<RedPacketProcessBean>();
        km1list = new ArrayList<RedPacketProcessBean>();
        enrolllist = new ArrayList<RedPacketProcessBean>();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {

        super.setMenuVisibility(menuVisible);

        // getView is null before onCreateView has run or after the view is destroyed, so
        // visibility is only changed once a view exists; the root view is hidden with GONE
        // whenever the menu is reported invisible.
        if (this.getView() != null)
            this.getView()
                    .setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Each case selects its tab, then either shows that tab's empty message or builds a new
        // adapter over the current list. Nothing is refetched here, so a tab shows whatever the
        // last response left in its list.
        switch (v.getId()) {
            case R.id.img_subject_one:
                UMengConstants.addUMengCount("v440_redpacket_myshare", "个人主页_红包_加号_我分享的_科一");
                changimgstate(imgsubone);
                // km1list also holds records that have only account phones, so this tab can be
                // non-empty while no subject-one phones exist.
                if (km1list.size() == 0) {
                    txtnodata.setText("还没有人通过科目一考试");
                    txtnodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    txtnodata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter = new MyShareStateAdapter(getActivity(), km1list, "km1");
                    listview.setAdapter(adapter);
                }
                break;
            case R.id.img_account:

                UMengConstants.addUMengCount("v440_redpacket_myshare", "个人主页_红包_加号_我分享的_到账");

                changimgstate(imgaccount);
                if (accountlist.size() == 0) {
                    txtnodata.setText("还没有副券到账");
                    txtnodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    txtnodata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapteraccount = new MyShareAccountAdapter(getActivity(), accountlist);
                    listview.setAdapter(adapteraccount);
                }
                break;
            case R.id.img_share:
                UMengConstants.addUMengCount("v440_redpacket_myshare", "个人主页_红包_加号_我分享的_分享");

                changimgstate(imgshare);
                if (sharelist.size() == 0) {
                    txtnodata.setText("您还没有分享过红包哦~");
                    txtnodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    txtnodata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adaptershare = new MyShareAdapter(getActivity(), sharelist);
                    listview.setAdapter(adaptershare);
                }
                break;
            case R.id.img_get:
                UMengConstants.addUMengCount("v440_redpacket_myshare", "个人主页_红包_加号_我分享的_领取");

                changimgstate(imgget);
                if (receivelist.size() == 0) {
                    txtnodata.setText("您的红包还没有人领取哦~");
                    txtnodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    txtnodata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter = new MyShareStateAdapter(getActivity(), receivelist, "receiver");
                    listview.setAdapter(adapter);
                }
                break;

            case R.id.img_apply:
                UMengConstants.addUMengCount("v440_redpacket_myshare", "个人主页_红包_加号_我分享的_报名");

                changimgstate(imgapply);
                if (enrolllist.size() == 0) {
                    txtnodata.setText("还没有人报名");
                    txtnodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    txtnodata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter = new MyShareStateAdapter(getActivity(), enrolllist, "enroll");
                    listview.setAdapter(adapter);
                }

                break;


            default:
                break;
        }
    }

    /**
     * Resets all five images to the unselected drawable and makes them clickable, then marks img
     * as selected and non-clickable. Afterwards exactly one image is non-clickable, and that is
     * the selection flag the response callbacks check. Tapping the already selected tab does
     * nothing because it no longer receives clicks.
     */
    private void changimgstate(ImageView img) {
        imgshare.setImageResource(R.drawable.share_unselect);
        imgget.setImageResource(R.drawable.share_unselect);
        imgapply.setImageResource(R.drawable.share_unselect);
        imgaccount.setImageResource(R.drawable.share_unselect);
        imgsubone.setImageResource(R.drawable.share_unselect);
        img.setImageResource(R.drawable.share_select);
        imgaccount.setClickable(true);
        imgapply.setClickable(true);
        imgget.setClickable(true);
        imgshare.setClickable(true);
        imgsubone.setClickable(true);
        img.setClickable(false);
    }

    /**
     * The message text is always set but only shown when list is empty; an empty list also hides
     * the list view, and a non-empty one reverses both.
     */
    private void showstate(List<?> list, String nodata) {
        txtnodata.setText(nodata);
        txtnodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        listview.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Created lazily on the first send and then reused, so its listener is attached once and every
     * refresh reports to the same callbacks.
     */
    MyShareRedPacketRequest myShareRedPacketRequest = null;

    /**
     * 发送我分享过的红包请求
     */
    private void sendMyShareRedPacket() {
        if (myShareRedPacketRequest == null) {
            myShareRedPacketRequest = new MyShareRedPacketRequest(getActivity());
            myShareRedPacketRequest.setUiDataListener(new UIDataListener<ArrayList<ShareRedPacket>>() {
                @Override
                public void onDataChanged(ArrayList<ShareRedPacket> arg0) {
                    progressDialogCancelMsg();
                    // The response replaces the list, but adaptershare is only rebuilt while the
                    // share tab is selected. The share tab click builds its own adapter.
                    sharelist = arg0;
                    // On refresh, whichever of the two callbacks runs first shows the success
                    // toast and stops the spinner; the second then sees isRefreshing false and
                    // stays silent.
                    if (swipeRefreshLayout.isRefreshing()) {
                        ToastUtils.showMessage(getActivity(), "刷新成功", true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The list is redrawn only when the share tab is the selected one; otherwise
                    // sharelist is just stored for the next share tab click.
                    if (!imgshare.isClickable()) {
                        showstate(sharelist, "您还没有分享过红包哦~");
                        adaptershare = new MyShareAdapter(getActivity(), sharelist);
                        listview.setAdapter(adaptershare);
                    }

                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancelMsg();
                    // A failure during refresh gets a generic failure toast. Otherwise the
                    // server's message is shown, and that includes the case where the other
                    // callback already stopped the spinner.
                    if (swipeRefreshLayout.isRefreshing()) {
                        ToastUtils.showMessage(getActivity(), "刷新失败", false);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        ToastUtils.showMessage(getActivity(), errorMessage, false);
                    }
                }
            });
        }
        List<NameValuePair> nvp = new LinkedList<NameValuePair>();
        nvp.add(new BasicNameValuePair("fromappid", "teacher"));
        // The logged-in user id is sent as its string form.
        nvp.add(new BasicNameValuePair("useridorphone", Storage.getLoginUserid() + ""));
        myShareRedPacketRequest.sendGETRequest(SystemParams.GETMYSHAREREDPACKET, nvp);
    }

    /**
     * Lazily created and reused like myShareRedPacketRequest, so its listener is attached only
     * once.
     */
    MyShareRedPacketProcessRequest myShareRedPacketProcessRequest = null;

    /**
     * 发送我分享过的红包的处理过程
     */
    private void sendMyShareRedPacketProcess() {
        if (myShareRedPacketProcessRequest == null) {
            myShareRedPacketProcessRequest = new MyShareRedPacketProcessRequest(getActivity());
            myShareRedPacketProcessRequest.setUiDataListener(new UIDataListener<ArrayList<RedPacketProcessBean>>() {
                @Override
                public void onDataChanged(ArrayList<RedPacketProcessBean> arg0) {
                    progressDialogCancelMsg();
                    if (swipeRefreshLayout.isRefreshing()) {
                        ToastUtils.showMessage(getActivity(), "刷新成功", true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The lists are cleared in place rather than replaced, so the fields keep the
                    // same list objects and each response fully replaces their contents.
                    accountlist.clear();
                    enrolllist.clear();
                    receivelist.clear();
                    km1list.clear();
                    // A record is added to every list whose condition it meets. For example, a
                    // record with 2 receive phones, no enroll phones and 1 account phone lands in
                    // receivelist, km1list and accountlist.
                    for (int i = 0; i < arg0.size(); i++) {
                        RedPacketProcessBean bean = arg0.get(i);
                        if (bean.getReceivephonelist().size() != 0) {
                            receivelist.add(bean);
                        }
                        if (bean.getEnrollphonelist().size() != 0) {
                            enrolllist.add(bean);
                        }
                        // A record qualifies with subject-one phones or account phones, so every
                        // record in accountlist is also in km1list.
                        if (bean.getKm1phonelist().size() != 0 || bean.getAccountphonelist().size() != 0) {
                            km1list.add(bean);
                        }
                        if (bean.getAccountphonelist().size() != 0) {
                            accountlist.add(bean);
                        }

                    }
                    // Only the selected tab is redrawn, checked in the order get, apply, subject
                    // one, account; at most one image is non-clickable. When the share tab is
                    // selected none of these match, and the list is left to the share callback.
                    if (!imgget.isClickable()) {//领取
                        showstate(receivelist, "您的红包还没有人领取哦~");
                        adapter = new MyShareStateAdapter(getActivity(), receivelist, "receiver");
                        listview.setAdapter(adapter);
                    } else if (!imgapply.isClickable()) {//报名
                        showstate(enrolllist, "还没有人报名");
                        adapter = new MyShareStateAdapter(getActivity(), enrolllist, "enroll");
                        listview.setAdapter(adapter);
                    } else if (!imgsubone.isClickable()) {//科一
                        showstate(km1list, "还没有人通过科目一考试");
                        adapter = new MyShareStateAdapter(getActivity(), km1list, "km1");
                        listview.setAdapter(adapter);
                    } else if (!imgaccount.isClickable()) {//到账
                        showstate(accountlist, "还没有副券到账");
                        adapteraccount = new MyShareAccountAdapter(getActivity(), accountlist);
                        listview.setAdapter(adapteraccount);
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    progressDialogCancelMsg();
                    if (swipeRefreshLayout.isRefreshing()) {
                        ToastUtils.showMessage(getActivity(), "刷新失败", false);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        ToastUtils.showMessage(getActivity(), errorMessage, false);
                    }
                }
            });
        }
        // The same two parameters as the share request, added in the other order.
        List<NameValuePair> nvp = new LinkedList<NameValuePair>();
        nvp.add(new BasicNameValuePair("useridorphone", Storage.getLoginUserid() + ""));
        nvp.add(new BasicNameValuePair("fromappid", "teacher"));
        myShareRedPacketProcessRequest.sendGETRequest(SystemParams.MYSHAREREDPACKETPROCESS, nvp);
    }

}
