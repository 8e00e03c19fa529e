/*
 * Shows the teacher's personal-center screen and keeps its figures current. onCreateView inflates
 * the layout, fills name, phone and avatar from Storage, then creates the presenter and asks it to
 * load the figures. The presenter answers through showMeDataSuccess or showMeDataFailuture, and
 * both stop the refresh spinner. Pull-to-refresh, and a return from the screens started with
 * request codes 200 or 300, send the same load request again. Once the view exists, it also
 * fetches the ads for the "me" slot, fires their impression trackers and fills the carousel.
 * onClick routes each tapped row to its activity by view id.
 */
package com.norvino.xcbteacher.mvp.me.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseFragment;
import com.norvino.xcbteacher.common.AppConstants;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.bean.AdVersionItemBean;
import com.norvino.xcbteacher.common.bean.AdsVersionBean;
import com.norvino.xcbteacher.common.view.AdsCommView;
import com.norvino.xcbteacher.common.view.RefreshLayout;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.mvp.me.mode.bean.MeInfoBean;
import com.norvino.xcbteacher.mvp.me.presenter.IMeInfoFragmentPresent;
import com.norvino.xcbteacher.mvp.me.presenter.MeInfoFragmentPresentImpl;
import com.norvino.xcbteacher.ui.Activity.ApproveLeaveActivity;
import com.norvino.xcbteacher.ui.Activity.CollectDrivingTabloidActivity;
import com.norvino.xcbteacher.ui.Activity.MessageActivity;
import com.norvino.xcbteacher.ui.Activity.PersonMainPageActivity;
import com.norvino.xcbteacher.ui.Activity.PersonPerpertyActivity;
import com.norvino.xcbteacher.ui.Activity.RedPacketActivity;
import com.norvino.xcbteacher.ui.Activity.SettingActivity;
import com.norvino.xcbteacher.ui.Activity.UserInfoDetailActivity;
import com.norvino.xcbteacher.ui.control.ControlJumpPage;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;

/**
 * 个人中心fragment
 */

public class MeInfoFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IMeInfoFragmentView{

    /**
     * Clickable menu rows; mLayoutActive is bound to the layout_comment row, which leads to the
     * record screen opened with request code 300.
     */
    private RelativeLayout mLayoutActive;
    private RelativeLayout mLayoutMessage;
    private RelativeLayout mLayoutCollect;
    private RelativeLayout mLayoutLeave;
    private RelativeLayout mLayoutApprove;
    private RelativeLayout mLayoutSetting;
    private TextView mTxtName;
    private RemoteSelectableRoundedImageView imgHeader;
    private TextView mTxtPhone;
    private TextView txtMoney;
    private TextView txtRedMoney;
    private TextView mTxtComment;
    /**
     * Bound to the layout_trends row and given this fragment as its click listener.
     */
    private RelativeLayout layoutHeader;
    private ImageView imgModifyInfo;
    private RelativeLayout layoutRedpacket;
    private RelativeLayout layoutPersonPerproty;
    private AdsCommView carouselImagePager;
    private RefreshLayout mRefreshLayout;

    /**
     * Created in initData during onCreateView; onRefresh and onActivityResult call it, so they
     * depend on the view having been created first.
     */
    private IMeInfoFragmentPresent mPresent;

    @Override
    public void onStart() {
        super.onStart();
        imgHeader.setImageUrl(Storage.getHeadImageUrl());
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    /**
     * Builds the fragment with the given value stored in its arguments under the key "position".
     */
    public static MeInfoFragment instantiation(int value)
    {
        MeInfoFragment fragment = new MeInfoFragment();

        Bundle args = new Bundle();
        args.putInt("position", value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (getView() != null) {
            getView().setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_person_main_page, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonRequestManagement.getInstance().sendGetOpenAdsRequest(getContext(), new UIDataListener<AdsVersionBean>() {
            @Override
            public void onDataChanged(AdsVersionBean data) {
                if (data != null) {
                    ArrayList<AdVersionItemBean> tmp = data.getAdList();
                    if (tmp != null && tmp.size() > 0) {
                        for (AdVersionItemBean ad : tmp) {
                            if (ad.getImptrackers() != null && ad.getImptrackers().size() > 0) {
                                for (String url : ad.getImptrackers()) {
                                    // Puts the ad id into each impression tracker before sending
                                    // it; for ad id 12, a tracker ending in "cid=__CLICK_ID__" is
                                    // sent ending in "cid=12". The loop variable is reassigned, so
                                    // the list in the bean keeps the placeholder.
                                    url = url.replace("__CLICK_ID__", "" + ad.getAdid());
                                    CommonRequestManagement.getInstance().uploadGet(getContext(), url);
                                }
                            }
                        }
                        // Reached only when the ad list holds at least one entry; a null bean or
                        // an empty list leaves the carousel as it was.
                        carouselImagePager.setAdsData(data, "me");
                    }
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {

            }
        }, "me");
    }

    /**
     * Binds every view and listener, then fills name, phone and avatar from Storage so they show
     * before the presenter answers.
     */
    private void initView(View view){
        mTxtName = (TextView) view.findViewById(R.id.txt_name);
        mTxtPhone = (TextView) view.findViewById(R.id.txt_user_phone);
        txtMoney = (TextView) view.findViewById(R.id.txt_money);
        txtRedMoney = (TextView) view.findViewById(R.id.txt_red_money);
        mTxtComment = (TextView) view.findViewById(R.id.txt_comment);
        carouselImagePager = (AdsCommView) view.findViewById(R.id.ads_carouse_layout);
        imgModifyInfo = (ImageView) view.findViewById(R.id.img_modify_detail);
        imgHeader = (RemoteSelectableRoundedImageView) view.findViewById(R.id.img_header);

        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.layout_refresh);
        layoutRedpacket = (RelativeLayout) view.findViewById(R.id.layout_redpacket);
        layoutPersonPerproty = (RelativeLayout) view.findViewById(R.id.layout_person_property);
        layoutHeader = (RelativeLayout) view.findViewById(R.id.layout_trends);
        mLayoutActive = (RelativeLayout) view.findViewById(R.id.layout_comment);
        mLayoutMessage = (RelativeLayout) view.findViewById(R.id.layout_message);
        mLayoutCollect = (RelativeLayout) view.findViewById(R.id.layout_collect);
        mLayoutLeave = (RelativeLayout) view.findViewById(R.id.layout_leave);
        mLayoutApprove = (RelativeLayout) view.findViewById(R.id.layout_approve);

        mLayoutSetting = (RelativeLayout) view.findViewById(R.id.layout_setting);

        layoutRedpacket.setOnClickListener(this);
        layoutHeader.setOnClickListener(this);
        layoutPersonPerproty.setOnClickListener(this);
        imgModifyInfo.setOnClickListener(this);
        mLayoutActive.setOnClickListener(this);
        mLayoutMessage.setOnClickListener(this);
        mLayoutCollect.setOnClickListener(this);
        mLayoutSetting.setOnClickListener(this);
        mLayoutApprove.setOnClickListener(this);
        mLayoutLeave.setOnClickListener(this);
        imgHeader.setOnClickListener(this);

        // The same colour is passed four times, so every step of the spinner animation uses dark
        // blue.
        mRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
        mRefreshLayout.setOnRefreshListener(this);
        // The stored phone or email passes through StringUtil.formatPhoneOrEmail before display.
        mTxtPhone.setText(StringUtil.formatPhoneOrEmail(Storage.getTeacherPhone()));
        imgHeader.setImageUrl(Storage.getHeadImageUrl());
        mTxtName.setText(Storage.getLoginRealname());
    }

    private void initData(){
        // The presenter gets this fragment as its view interface; showDataForMe takes the activity
        // as context and reports through showMeDataSuccess or showMeDataFailuture.
        mPresent = new MeInfoFragmentPresentImpl(this);
        mPresent.showDataForMe(getActivity());
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_redpacket:  //红包
                UMengConstants.addUMengCount("v440_userHomePage", "个人主页_红包");
                startActivity(new Intent(getActivity(), RedPacketActivity.class));
                break;
            case R.id.img_modify_detail:
                UMengConstants.addUMengCount("v440_userCenter", "个人中心_我");
                startActivity(new Intent(getActivity(), UserInfoDetailActivity.class));
                break;
            case R.id.img_header:
                UMengConstants.addUMengCount("v440_userHomePage", "个人主页_头像");
                startActivity(new Intent(getActivity(), PersonMainPageActivity.class));
                break;

            case R.id.layout_person_property:  //个人资产
                Intent intent = new Intent(getActivity(), PersonPerpertyActivity.class);
                intent.putExtra("red_packet_type", AppConstants.PERSON_MONEY_MENU_TYPE);
                startActivity(intent);
                break;
            case R.id.layout_comment://未评论数
                // Request code 300 is matched in onActivityResult to reload the figures after the
                // record screen closes.
                ControlJumpPage.showCoachRecord(this, 300,1);
                break;
            case R.id.layout_message: //消息
                UMengConstants.addUMengCount("v440_userCenter", "个人中心_消息");
                // Request code 200 is matched in onActivityResult so the figures reload after the
                // message screen closes.
                startActivityForResult(new Intent(getActivity(), MessageActivity.class), 200);
                break;
            case R.id.layout_collect:  //我的收藏
                UMengConstants.addUMengCount("v440_userCenter", "个人中心_收藏");
                startActivity(new Intent(getActivity(), CollectDrivingTabloidActivity.class));
                break;
            case R.id.layout_approve:  //审批请假
                startActivity(new Intent(getActivity(), ApproveLeaveActivity.class));
                break;
            case R.id.layout_leave:  //教练休假
                startActivity(new Intent(getActivity(), LeaverequestActivity.class));
                break;
            case R.id.layout_setting:  //设置
                UMengConstants.addUMengCount("v440_userCenter", "个人中心_设置");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        mPresent.showDataForMe(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {//消息
            mPresent.showDataForMe(getActivity());
        }

        if (requestCode == 300){
            mPresent.showDataForMe(getActivity());
        }
    }

    @Override
    public void showMeDataSuccess(MeInfoBean bean) {
        mRefreshLayout.setRefreshing(false);
        // Joining with "" turns the number into text; passing an int straight to setText would
        // treat it as a string resource id.
        mTxtComment.setText(bean.getWaitCommentCount() + "");
        String profit = bean.getProfit();
        txtMoney.setText(profit);
        txtRedMoney.setText(bean.getRetPacketCount() + "");
    }

    @Override
    public void showMeDataFailuture(String msg) {
        mRefreshLayout.setRefreshing(false);
        ToastUtils.showMessage(getActivity(),msg);
    }
}
