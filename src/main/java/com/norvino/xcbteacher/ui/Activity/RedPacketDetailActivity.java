/*
 * Shows one red packet taken from the "redPacket" intent extra, with its name, sender nickname,
 * validity period and amount, plus a list of the people who received it. On setup the screen fills
 * the header from the bean. It then hands two share payloads to the option drawer, one on channel
 * 0 and one on channel 1. Finally it sends a GET request whose listener fills MyListView with the
 * receivers. redPacketId is copied from the bean before these calls, so both share URLs and the
 * request carry it; with no bean it stays 0. Clicks drive the drawer: the share text opens it and
 * a tap on the container closes it.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.AHOptionUpdrawer;
import com.norvino.xcbteacher.common.view.MyListView;
import com.norvino.xcbteacher.ui.DataRequest.GetUserReceiverListRequest;
import com.norvino.xcbteacher.ui.adapter.MyRedAdapter;
import com.norvino.xcbteacher.ui.bean.RedPacketBean;
import com.norvino.xcbteacher.ui.bean.RedReceiverBean;
import com.norvino.xcbteacher.util.DateTimeUtil;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RedPacketDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private TextView txtTitle;
    private TextView txt;
    private TextView txtShare ;
    private RelativeLayout mContainer; //分享列表
    private TextView txtMoney;
    private RelativeLayout layoutTitle;
    private LinearLayout layoutListtip; //领取的个数提示
    private AHOptionUpdrawer mOptionDrawer;
    private TextView txtTopic;
    private TextView txtValitidyTime; //优惠劵有效期
    private TextView txtRedPacketName;
    private MyListView mListView;
    private MyRedAdapter adapter;

    /**
     * Stays 0 unless initView finds a bean; both share URLs and the encrypted request parameter
     * are built from this value.
     */
    private int redPacketId = 0;
    /**
     * Read from the intent in initContentLayout; initView and both share builders rely on it and
     * null-check it before use.
     */
    private RedPacketBean mRedPacketEntity = null;
    /**
     * Created on the first getReceiverRedList call and reused after that, so its listener is
     * attached only once.
     */
    private GetUserReceiverListRequest getUserReceiverListRequest = null ;

    /**
     * 初始化Activity主布局
     */
    @Override
    protected void initContentLayout() {
        super.initContentLayout();

        setContentView(R.layout.red_packet_detail);
        // A missing "redPacket" extra leaves this null; initView and both share builders then skip
        // every bean-dependent text.
        mRedPacketEntity = (RedPacketBean) getIntent().getSerializableExtra("redPacket");

    }

    /**
     * 初始化Activity布局和事件监听
     */
    @Override
    protected void initView() {
        ///<标题布局
        imgBack = (ImageView)findViewById(R.id.img_back_btn);
        imgBack.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txt_common_title);
        txtTitle.setText("红包详情");
        txt = (TextView) findViewById(R.id.txt_common_save_btn);
        txt.setVisibility(View.GONE);

        mOptionDrawer = (AHOptionUpdrawer)findViewById(R.id.option_drawer);
        txtMoney = (TextView)findViewById(R.id.red_packed_detail_all_money);
        txtShare = (TextView)findViewById(R.id.red_packet_detail_share);
        txtShare.setOnClickListener(this);
        txtTopic = (TextView)findViewById(R.id.red_packet_detail_topic_text);
        txtValitidyTime = (TextView)findViewById(R.id.txt_validity_time);

        mContainer = (RelativeLayout)findViewById(R.id.red_packet_detail_container);
        mContainer.setOnClickListener(this);
        layoutTitle = (RelativeLayout)findViewById(R.id.layout_title);
        layoutListtip = (LinearLayout)findViewById(R.id.layout_red_get_tip);
        mListView = (MyListView)findViewById(R.id.lv_receiver_red);
        txtRedPacketName = (TextView)findViewById(R.id.txt_redpacket_name);
        ///<填充红包信息
        if(mRedPacketEntity != null){
            redPacketId = mRedPacketEntity.getRedPacketId();
            txtTopic.setText(mRedPacketEntity.getNickname()+"携 欢乐学车 全心全意为您服务");
            txtRedPacketName.setText(mRedPacketEntity.getName());
            // Start and end times are inserted exactly as the bean returns them, without
            // formatting.
            txtValitidyTime.setText("优惠劵有效期为:"+mRedPacketEntity.getUsedStartTime()+"至"+mRedPacketEntity.getUsedEndTime());
            txtMoney.setText("￥"+mRedPacketEntity.getReceiveramount());
        }
        // Makes the title bar focusable in touch mode and gives it focus, so it holds focus when
        // the screen opens.
        layoutTitle.setFocusable(true);
        layoutTitle .setFocusableInTouchMode(true);
        layoutTitle .requestFocus();
        // Both share payloads are pushed into the drawer up front, so the drawer already has its
        // data when the share text is tapped later.
        shareFrieldInfo();
        shareCircleFrieldInfo();
        getReceiverRedList();

    }


    /**
     * 各个View点击事件处理
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.img_back_btn:
                UMengConstants.addUMengCount("v440_redPacket_main", "个人主页_红包_红包主页_红包详情页_返回");
                finish();
                break;
            case R.id.red_packet_detail_container:
                mOptionDrawer.closeDrawer();
                break;
            case R.id.red_packet_detail_share:
                UMengConstants.addUMengCount("v440_redPacket_main", "个人主页_红包_红包主页_红包详情页_分享");
                // Visibility is set before openDrawer so the drawer is on screen when it opens.
                mOptionDrawer.setVisibility(View.VISIBLE);
                mOptionDrawer.openDrawer();
                break;
        }
    }

    /**
     * Builds the request and its listener lazily, then sends a fresh GET on every call with the
     * current user and packet ids.
     */
    private void getReceiverRedList(){
        if(getUserReceiverListRequest == null){
            getUserReceiverListRequest = new GetUserReceiverListRequest(RedPacketDetailActivity.this);
            getUserReceiverListRequest.setUiDataListener(new UIDataListener<ArrayList<RedReceiverBean>>() {
                @Override
                public void onDataChanged(ArrayList<RedReceiverBean> redReceiverBeanArrayList) {
                    // A new adapter is set on each response, even for a null or empty list;
                    // whether the list and its count tip show then depends on whether any
                    // receivers came back.
                    adapter = new MyRedAdapter(RedPacketDetailActivity.this,redReceiverBeanArrayList);
                    mListView.setAdapter(adapter);

                    if(redReceiverBeanArrayList != null && redReceiverBeanArrayList.size()>0){
                        mListView.setVisibility(View.VISIBLE);
                        layoutListtip.setVisibility(View.VISIBLE);
                    }else{
                        mListView.setVisibility(View.GONE);
                        layoutListtip.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    // On failure the list and tip are hidden and any earlier adapter is left in
                    // place.
                    mListView.setVisibility(View.GONE);
                    layoutListtip.setVisibility(View.GONE);
                }
            });
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("useridorphone", Storage.getLoginUseridEncrpty()));
        // The id is turned into its decimal string before encryption, e.g. 42 becomes "42"; the
        // user id uses the already-encrypted value from Storage.
        String redPacketIdEncryp = EncryptUtils.encrpty(""+redPacketId);
        params.add(new BasicNameValuePair("redid", redPacketIdEncryp));
        params.add(new BasicNameValuePair("fromappid", "teacher")); //<来自某个产品(发送方)

        getUserReceiverListRequest.sendGETRequest(SystemParams.GET_USER_RECEIVER_LIST, params);

    }



    /**
     * Builds the channel "0" share URL from unencrypted ids plus two timestamps and hands it, with
     * text, to the drawer's friend-share slot.
     */
    public void shareFrieldInfo() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("redpackagesid", redPacketId+""));
        params.add( new BasicNameValuePair("userid", Storage.getLoginUserid()+""));
        params.add( new BasicNameValuePair("channel", "0"));
        params.add( new BasicNameValuePair("fromappid", "teacher"));
        // The pattern yyyyMMddHHmmssSSS gives 17 digits down to milliseconds, and publishtime uses
        // a 19-character readable form. Each getCurrentTime call reads the clock again, so the
        // logged stamp can differ from the one in the URL.
        params.add( new BasicNameValuePair("sharetimestamp", DateTimeUtil.getCurrentTime("yyyyMMddHHmmssSSS")));
        params.add( new BasicNameValuePair("publishtime", DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")));
        LogUtil.d("sharelog", DateTimeUtil.getCurrentTime("yyyyMMddHHmmssSSS"));
        String url = StringUtil.urlBuilder(SystemParams.RED_PACKET_SHARE_URL, params);

        if(mRedPacketEntity != null){
            String title = mRedPacketEntity.getName();
            String nickName = mRedPacketEntity.getNickname();
            // With nickname N and name T, desc is "N—T[欢乐学车]" and content is "NT,等你猛戳^_^". The URL
            // is built even when the bean is null but is used only inside this guard.
            String desc = nickName+"—"+title+"[欢乐学车]";
            String content = nickName+title+",等你猛戳^_^";
            mOptionDrawer.setShareFriendInfo(content, desc, url, AHOptionUpdrawer.SHARE_SOURCE_RED_PACKET);
        }
    }



    /**
     * Uses the same parameters as shareFrieldInfo except channel "1", and also logs the finished
     * URL.
     */
    public void shareCircleFrieldInfo() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add( new BasicNameValuePair("redpackagesid", redPacketId+""));
        params.add( new BasicNameValuePair("userid", Storage.getLoginUserid()+""));
        params.add( new BasicNameValuePair("channel", "1"));
        params.add( new BasicNameValuePair("fromappid", "teacher"));
        params.add( new BasicNameValuePair("sharetimestamp", DateTimeUtil.getCurrentTime("yyyyMMddHHmmssSSS")));
        params.add( new BasicNameValuePair("publishtime", DateTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")));
        LogUtil.d("sharelog", DateTimeUtil.getCurrentTime("yyyyMMddHHmmssSSS"));
        String url = StringUtil.urlBuilder(SystemParams.RED_PACKET_SHARE_URL, params);
        LogUtil.d("sharelog","url:"+url);

        if(mRedPacketEntity != null){
            // Content and title are the same string here, e.g. "N—T[欢乐学车]".
            String title = mRedPacketEntity.getNickname()+"—"+mRedPacketEntity.getName()+"[欢乐学车]";
            String content = title;
            mOptionDrawer.setShareCircleFriendInfo(content, title, url, AHOptionUpdrawer.SHARE_SOURCE_RED_PACKET);
        }
    }




}
