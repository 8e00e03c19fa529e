/*
 * Shows the logged-in teacher's personal home page: a profile header filled from local storage,
 * the latest teacher-to-student evaluation, and a "happy impression" preview made from either a
 * pending local draft or the newest server post. initView wires the views, builds the "more" popup
 * menu and sends the first request. Pull-to-refresh resends the same request. On success the page
 * re-reads the local draft database, sets the share id and calls showData. Sharing reads the
 * startid field that the success callback sets, so the share menu item only works after a
 * successful load with no pending drafts.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvino.xcbteacher.DataBase.RoughDraftDb;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.AHOptionUpdrawer;
import com.norvino.xcbteacher.common.view.MenuTypePicturePopupWindow;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.ui.DataRequest.GetTeacherIndividualTrendRequest;
import com.norvino.xcbteacher.ui.bean.PicBean;
import com.norvino.xcbteacher.ui.bean.PublishEntity;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.SystemMsgBean;
import com.norvino.xcbteacher.ui.bean.TrendsBean;
import com.norvino.xcbteacher.util.BitmapCache;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonMainPageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily on the first send and reused after that, so its UI listener is attached only
     * once and later refreshes go through the same callback.
     */
    private GetTeacherIndividualTrendRequest getTeacherIndividualTrendRequest = null;
    private RemoteSelectableRoundedImageView headerimage;
    private TextView mTxtName;
    private TextView txtJxname;
    private ImageView imgSex;
    private ImageView imgMore;
    /**
     * Set in showData: true when the shown post has an empty draft id, which loads its picture by
     * URL; false loads it through the bitmap cache.
     */
    private boolean flag;
    private RelativeLayout layoutComment, layoutImpression;
    private TextView teacontent, teacount, teatime, inicontent, inicount,
            initime;
    private LinearLayout layoutPic;
    private AHOptionUpdrawer mOptionDrawer;
    private BitmapCache cache;
    /**
     * Dropdown menu toggled by the "more" icon. Item 0 opens publishing and item 1 opens the share
     * drawer.
     */
    private MenuTypePicturePopupWindow mTrendsPopupWindow;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SystemMsgBean teachertostuevaluate;
    private TrendsBean trendsBean;
    private AdapterView.OnItemClickListener mTrendsTypeOnItemClickListener;
    /**
     * Share id, taken from the request's server time after a successful load. It is emptied while
     * any pending draft exists, and an empty value blocks sharing.
     */
    private String startid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        setContentView(R.layout.activity_person_main_page);
    }

    /**
     * @Description 初始化view
     */
    @Override
    protected void initView() {

        mTxtName = (TextView) findViewById(R.id.txt_real_name);
        imgMore = (ImageView) findViewById(R.id.img_more);
        txtJxname = (TextView) findViewById(R.id.txt_jx_name);

        imgSex = (ImageView) findViewById(R.id.img_sex);
        headerimage = (RemoteSelectableRoundedImageView) findViewById(R.id.owner_header);
        layoutComment = (RelativeLayout) findViewById(R.id.layout_teacher_comment);
        layoutImpression = (RelativeLayout) findViewById(R.id.layout_impression);

        mOptionDrawer = (AHOptionUpdrawer) findViewById(R.id.option_drawer);

        teacontent = (TextView) findViewById(R.id.txt_content_comment_teacher);
        teacount = (TextView) findViewById(R.id.txt_teacher_comments);
        teatime = (TextView) findViewById(R.id.txt_time_comments_teacher);

        inicontent = (TextView) findViewById(R.id.txt_content_impression);
        inicount = (TextView) findViewById(R.id.txt_impression);
        initime = (TextView) findViewById(R.id.txt_time_impression);

        layoutPic = (LinearLayout) findViewById(R.id.layout_pic);

        cache = new BitmapCache();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.user_info_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue);
        //下拉重新发请求
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendGetTeacherIndividualTrend();
            }
        });

        findViewById(R.id.img_back).setOnClickListener(this);
        imgMore.setOnClickListener(this);
        layoutImpression.setOnClickListener(this);
        layoutComment.setOnClickListener(this);

        // The popup is built before the first request goes out, so the menu exists even if loading
        // fails.
        initTrendsTypePopupWindows();

        sendGetTeacherIndividualTrend();
    }

    /**
     * @Description 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        LoadRemoteTeacherInfo();
    }

    /**
     * @Description 监听事件实现
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:
                // Tapping the icon again while the menu is open closes it instead of stacking
                // another dropdown.
                if (mTrendsPopupWindow != null) {
                    if (mTrendsPopupWindow.isShowing()) {
                        mTrendsPopupWindow.dismiss();
                    } else {
                        mTrendsPopupWindow.showAsDropDown(v);
                    }
                }
                break;

            case R.id.layout_impression:
                UMengConstants
                        .addUMengCount("v440_userHomePage", "个人主页_欢乐印象");
                startActivity(new Intent(PersonMainPageActivity.this,
                        TrendsActivity.class));
                break;
            case R.id.layout_teacher_comment:
                UMengConstants
                        .addUMengCount("v440_userHomePage", "个人主页_教练评价");
                startActivity(new Intent(PersonMainPageActivity.this,
                        TrendsDetailActivity.class));

                break;

            default:
                break;
        }
    }

    private void initTrendsTypePopupWindows() {
        mTrendsPopupWindow = new MenuTypePicturePopupWindow(
                PersonMainPageActivity.this);
        mTrendsPopupWindow
                .setObjects(getResources().getStringArray(R.array.menu_trends_type));
        // Icons are matched by position to the strings from menu_trends_type, so both arrays must
        // keep the same order and length.
        int[] imgs = {R.drawable.popup_send_picture,
                R.drawable.popup_share};

        mTrendsPopupWindow.setImgs(imgs);
        mTrendsPopupWindow.initViews();
        //点击菜单项时的处理
        mTrendsTypeOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (position) {
                    case 0://发图文
                        UMengConstants.addUMengCount("v440_userHomePage", "个人主页_发图文");
                        Intent intent = new Intent(
                                PersonMainPageActivity.this, PublishImageTextActivity.class);
                        startActivity(intent);
                        mTrendsPopupWindow.dismiss();
                        break;
                    case 1://分享
                        UMengConstants.addUMengCount("v440_userHomePage", "个人主页_分享");
                        // startid is empty before the first successful load and while pending
                        // drafts exist. In either case only a toast appears, and the menu stays
                        // open because of the early return.
                        if (TextUtils.isEmpty(startid)) {
                            ToastUtils.showMessage(PersonMainPageActivity.this, "无法分享，请刷新界面~");
                            return;
                        }
                        // Both share targets are set before the drawer opens, so the drawer
                        // already holds the title and URL when it becomes visible.
                        shareFriendInfo(startid);
                        shareCircleFriendInfo(startid);
                        mOptionDrawer.setVisibility(View.VISIBLE);
                        mOptionDrawer.openDrawer();
                        mTrendsPopupWindow.dismiss();
                        break;
                }
            }
        };
        mTrendsPopupWindow.getListView().setOnItemClickListener(
                mTrendsTypeOnItemClickListener);
    }

    /**
     * 发送获取教练主页信息
     */
    private void sendGetTeacherIndividualTrend() {
        if (getTeacherIndividualTrendRequest == null) {
            getTeacherIndividualTrendRequest = new GetTeacherIndividualTrendRequest(
                    PersonMainPageActivity.this);
            getTeacherIndividualTrendRequest
                    .setUiDataListener(new UIDataListener<ResultCodeBean>() {
                        @Override
                        public void onDataChanged(ResultCodeBean data) {
                            // The toast and spinner reset run only for pull-to-refresh loads, not
                            // for the load started from initView.
                            if (swipeRefreshLayout.isRefreshing()) {
                                ToastUtils.showMessage(PersonMainPageActivity.this, "刷新成功", true);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            String originid = getTeacherIndividualTrendRequest.getServertime();
                            // Any pending local draft clears the share id. For example, one unsent
                            // draft gives an empty startid, and the share item then only shows the
                            // "refresh" toast.
                            if (getLocalData().size() != 0) {
                                startid = ""; //不分享
                            } else {
                                startid = originid;
                            }
                            // showData reads the parsed fields from the same request object, so it
                            // must run inside this success callback, after parsing.
                            showData();
                            progressDialogCancel();
                        }

                        @Override
                        public void onErrorHappened(int errorCode,
                                                    String errorMessage) {
                            progressDialogCancel();
                            ToastUtils.showMessage(PersonMainPageActivity.this, errorMessage);

                            // The spinner is stopped on errors too; otherwise a failed
                            // pull-to-refresh would keep spinning.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });

        }
        // Each send builds a fresh parameter list that holds only the current user token read from
        // Storage.
        List<NameValuePair> param = new LinkedList<NameValuePair>();
        param.add(new BasicNameValuePair("token", Storage
                .getKeyUserToken()));
        getTeacherIndividualTrendRequest
                .sendGETRequest(SystemParams.GETTEACHERINDIVIDUALTREND, param);
    }

    /**
     * 显示数据
     */
    private void showData() {
        // A pending draft, if any, takes priority over the server's latest post for the impression
        // preview. Otherwise the server post gets the fixed id "543".
        teachertostuevaluate = getTeacherIndividualTrendRequest.getTeachertostuevaluate();
        TrendsBean individual = getTeacherIndividualTrendRequest.getIndividual();
        ArrayList<TrendsBean> localData = getLocalData();
        if (localData.size() != 0) { //有草稿
            trendsBean = localData.get(0);

        } else {//无草稿
            trendsBean = getTeacherIndividualTrendRequest.getIndividual();
            trendsBean.setId("543");
        }

        teatime.setText(teachertostuevaluate.getLasttime());
        teacount.setText(teachertostuevaluate.getCount() + "");
        // Converts literal two-character backslash-n sequences from the server text into real line
        // breaks.
        teacontent.setText(teachertostuevaluate.getContent().replace("\\n", "\n"));

        int weidu = individual.getCount();
        // The impression count adds pending drafts to the server count. For example, 2 drafts and
        // a server count of 5 show 7.
        int sum = localData.size() + weidu;
        inicount.setText(sum + "");
        initime.setText(trendsBean.getPublishtime());


        ArrayList<PublishEntity> publishEntities = trendsBean.getPublishEntities();
        final ArrayList<PicBean> pictureList = new ArrayList<PicBean>();

        // Walks every entity of the shown post. Each text entity (type 0) overwrites the preview
        // text, so the last one wins. An empty text hides the view. Pictures (type 1) are
        // collected in order.
        for (int j = 0; j < publishEntities.size(); j++) {
            PublishEntity publishEntity = publishEntities.get(j);
            if (publishEntity.getType() == 0) {  //type为0的是文字
                if (publishEntity.getContent().equals("")) {
                    inicontent.setVisibility(View.GONE);
                } else {
                    inicontent.setText(publishEntity.getContent());
                    inicontent.setVisibility(View.VISIBLE);
                }
            } else if (publishEntity.getType() == 1) { //type为1的是图片
                pictureList.add(publishEntity.getImage());
            }
        }
        // A non-empty draft id marks a local draft, whose picture URL is loaded through the cache
        // instead of straight from the network.
        if (trendsBean.getDraftId().equals("")) {
            flag = true;
        } else {
            flag = false;
        }

        // Clears the previous preview first so that repeated refreshes do not stack images.
        layoutPic.removeAllViews();

        if (pictureList.size() > 0) {
            int Iwidth = 0;
            int Iheight = 0;
            WindowManager wm = getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int widthPixels = outMetrics.widthPixels;


            // Only the first picture is shown. It fills the screen width, with the height scaled
            // by the picture's aspect ratio.
            PicBean image = pictureList.get(0);
            String url = image.getUrl();
            //图片的尺寸
            int picwidth = image.getPicwidth();
            double picheight = image.getPicheight();
            // The ratio is computed before the width check but is only used when picwidth > 0.
            // This avoids using the Infinity or NaN that double division by zero would give.
            double xishu = picheight / picwidth;
            if (picwidth > 0) {
                Iwidth = widthPixels;
                // Example: on a screen 1080 px wide, an 800×600 picture gives a ratio of 0.75 and
                // a height of 810.
                Iheight = (int) (xishu * Iwidth);
            } else {
                Iwidth = widthPixels;
                // Without a known size, a 4:3 box is used. Integer division runs first: 1000 / 4 *
                // 3 = 750.
                Iheight = Iwidth / 4 * 3;
            }

            RemoteImageView remoteImageView = new RemoteImageView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, Iheight);
            remoteImageView.setLayoutParams(layoutParams);
            remoteImageView.setDefaultImage(R.drawable.default_send_pic);
            if (flag) { //无草稿的从网络加载
                remoteImageView.setImageUrl(url);

            } else {  //有草稿的用缓存模式
                // The URL is stored as the view's tag before the load starts, so the callback can
                // check that the bitmap still belongs to this view.
                remoteImageView.setTag(url);
                cache.displayBmp(remoteImageView, "", url, callback);
            }
            layoutPic.addView(remoteImageView);
        }

    }

    /**
     * Handles bitmaps from BitmapCache and applies one only if the URL passed as its first extra
     * parameter equals the view's tag. A late result for a view that has since been given another
     * URL is logged and dropped.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e("PersonMainPage", "callback, bmp not match");
                }
            } else {
                Log.e("PersonMainPage", "callback, bmp null");
            }
        }
    };

    /**
     * 得到本地草稿数据源
     */
    private ArrayList<TrendsBean> getLocalData() {
        ArrayList<TrendsBean> arrayList = new ArrayList<TrendsBean>();
        ArrayList<TrendsBean> treadsBeanFromDb = RoughDraftDb.getInstance()
                .getTreadsBeanFromDb();
        //循环遍历数据库RoughDraftDb，获取正在发送的草稿信息
        for (int i = 0; i < treadsBeanFromDb.size(); i++) {
            TrendsBean tb = treadsBeanFromDb.get(i);
            ArrayList<PublishEntity> publishEntities = tb.getPublishEntities();
            for (int j = 0; j < publishEntities.size(); j++) {
                // 取出正在发送的草稿
                if (publishEntities.get(j).getIsSucessPublish() == 1) {
                    arrayList.add(tb);
                    break;
                }
            }
        }
        return arrayList;
    }

    /**
     * The header is reloaded from storage each time the page becomes visible, so a changed avatar
     * shows after returning from another screen.
     */
    @Override
    public void onStart() {
        super.onStart();// 重新刷新头像
        headerimage.setImageUrl(Storage.getHeadImageUrl());
    }

    //分享到微信好友
    public void shareFriendInfo(String startid) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", Storage.getLoginUserid()
                + ""));
        params.add(new BasicNameValuePair("publishtime", startid));
        LogUtil.d("WX  startid", startid);
        String urlRequest = StringUtil.urlBuilder(SystemParams.SHARE_SOURCE_HAPPY_STREAM,
                params);
        LogUtil.d("WX", "WX   " + urlRequest);
        if (!TextUtils.isEmpty(startid)) {
            String shareTitle = "分享" + Storage.getLoginRealname() + "的个人主页";
            mOptionDrawer.setShareFriendInfo(shareTitle, shareTitle,
                    urlRequest, AHOptionUpdrawer.SHARE_SOURCE_HAPPY_STREAM);
        }
    }

    //分享到微信朋友圈
    public void shareCircleFriendInfo(String startid) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", Storage.getLoginUserid()
                + ""));
        params.add(new BasicNameValuePair("publishtime", startid));
        String urlRequest = StringUtil.urlBuilder(SystemParams.SHARE_SOURCE_HAPPY_STREAM,
                params);
        LogUtil.d("WX", "WXFriends   " + urlRequest);
        if (!TextUtils.isEmpty(startid)) {
            String shareTitle = "分享" + Storage.getLoginRealname() + "的个人主页";
            mOptionDrawer.setShareCircleFriendInfo(shareTitle, shareTitle,
                    urlRequest, AHOptionUpdrawer.SHARE_SOURCE_HAPPY_STREAM);
        }
    }

    /**
     * Fills the header from values saved in Storage, not from the request: real name, avatar,
     * school name and sex icon.
     */
    private void LoadRemoteTeacherInfo() {
        mTxtName.setText(Storage.getLoginRealname());
        String headerUrl = Storage.getHeadImageUrl();
        // An empty stored avatar URL falls back to the local default header drawable; any other
        // value is loaded remotely.
        if (headerUrl.equals("")) {
            if (Storage.getTeacherSex() == 1) {
                headerimage.setImageDrawable(getResources().getDrawable(
                        R.drawable.default_header));

            } else {
                headerimage.setImageDrawable(getResources().getDrawable(
                        R.drawable.default_header));
            }
        } else {
            headerimage.setImageUrl(headerUrl);
        }

        txtJxname.setText(Storage.getKeyLoginCompanynameName());

        // Sex value 0 shows the women icon; any other value, including unknown ones, shows the men
        // icon.
        if (Storage.getTeacherSex() == 0) {
            imgSex.setImageResource(R.drawable.sex_women);
        } else {
            imgSex.setImageResource(R.drawable.sex_man);
        }

    }
}
