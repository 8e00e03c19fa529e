/*
 * Shows one driving-knowledge article in a WebView and lets the user like, favorite and share it,
 * with an ad carousel under the text. initView takes the article bean from the intent, or builds
 * one from an "id" extra, then builds the page URL from the library id, loads it, and sets up the
 * share data and the favorite icon from that id and URL. When the page finishes loading, the read
 * count is reported and ads are requested; fresh or cached ad results then go through showAds.
 * Favorite state lives in three places that the click handlers keep in step: the isCollect flag,
 * the bean's favorite id and the local CollectTabloidDb row.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvino.xcbteacher.DataBase.CollectTabloidDb;
import com.norvino.xcbteacher.DataBase.HttpCacheManager;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.AHOptionUpdrawer;
import com.norvino.xcbteacher.common.view.AdScrollview;
import com.norvino.xcbteacher.common.view.CarouselImagePager;
import com.norvino.xcbteacher.mvp.main.model.datasource.AdsLogsRequest;
import com.norvino.xcbteacher.ui.DataRequest.AddCollectDrivingTabloidRequest;
import com.norvino.xcbteacher.ui.DataRequest.DeleteCollectDrivingTabloidRequest;
import com.norvino.xcbteacher.ui.DataRequest.LibraryPraiseAmountRequest;
import com.norvino.xcbteacher.ui.DataRequest.SetLibraryReadAmountRequest;
import com.norvino.xcbteacher.ui.bean.AdsBean;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.ScreenUtils;
import com.norvino.xcbteacher.util.StringUtil;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles its own clicks for back, share, favorite and like; onClick routes them by view id.
 */
public class DrivingTabloidDetailActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentLayout() {
        super.initContentLayout();
        // initView looks up all of its views in this layout.
        setContentView(R.layout.activity_driving_tabloid_detail);
    }

    /**
     * 点赞控件
     */
    View animProgress;// 加载进度
    private LinearLayout layoutLike;
    private TextView txtLike;
    private ImageView imgLike;

    private ImageView imgBack;
    private ImageView imgShare;
    private ImageView imgCollect;

    private WebView webView;

    /**
     * Article being shown; after initView it is never null, and likes and favorites change its
     * praise amount and favorite id in place.
     */
    private DrivingTabloidBean drivingTabloidBean;

    // 分享
    private AHOptionUpdrawer mOptionDrawer;
    /**
     * Page URL built from the library id; the same string is loaded into the WebView and handed to
     * both share targets.
     */
    private String url;

    /**
     * Whether the icon shows the article as favorited; a click flips it at once, before any server
     * reply.
     */
    private boolean isCollect = false;

    /**
     * Each request object is created on first use and reused for the rest of the screen's life.
     */
    private SetLibraryReadAmountRequest setLibraryReadAmountRequest = null;
    private LibraryPraiseAmountRequest libraryPraiseAmountRequest = null;
    private AddCollectDrivingTabloidRequest addCollectDrivingTabloidRequest = null;
    private DeleteCollectDrivingTabloidRequest deleteCollectDrivingTabloidRequest = null;

    // 广告相关
    private AdScrollview scrollView; // 文章滚动容器
    private CarouselImagePager carouselImagePager; // 广告
    private View childView; // 判断广告是否在可显示界面
    private RelativeLayout layoutAdsCarouse;
    /**
     * Slack in pixels used by showAds when deciding whether the scroll view has reached the
     * bottom; set to 20 in initView.
     */
    private int scrollIndex;// scrollview 滚动需要除去的高度
    /**
     * Library id of the article; 0 when the screen is opened with neither a bean nor an "id"
     * extra.
     */
    private int id;

    /**
     * Full ads URL built from the ad request's params; it is also the key for reading the cached
     * response when the request fails.
     */
    private String adsUrl; // 广告请求URL
    private AdsLogsRequest adsLogsRequest = null;
    /**
     * Sent as the ads "page" param and passed to the carousel with every resource list.
     */
    private String adsType; // 广告显示的位置
    private AdsBean adsBean;

    @Override
    protected void initView() {
        adsType = "article";
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgCollect = (ImageView) findViewById(R.id.img_collect);
        webView = (WebView) findViewById(R.id.webView);
        txtLike = (TextView) findViewById(R.id.txt_like);
        animProgress = findViewById(R.id.animProgress);
        imgLike = (ImageView) findViewById(R.id.img_like);
        layoutLike = (LinearLayout) findViewById(R.id.layout_approval);
        mOptionDrawer = (AHOptionUpdrawer) findViewById(R.id.option_drawer);
        scrollView = (AdScrollview) findViewById(R.id.scrollView_tabloid);
        carouselImagePager = (CarouselImagePager) findViewById(R.id.ads_carouse);
        layoutAdsCarouse = (RelativeLayout) findViewById(R.id.layout_ads_carouse);

        imgBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgCollect.setOnClickListener(this);
        layoutLike.setOnClickListener(this);

        String title = "";
        String headImage = "";
        String summary = "";
        // 接受传递的资源
        if (getIntent() != null && getIntent().getSerializableExtra("drivingtabloid") != null) {
            drivingTabloidBean = (DrivingTabloidBean) getIntent().getSerializableExtra("drivingtabloid");
        }

        // JavaScript and zoom are turned on before the URL is loaded further down.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 缓存

        // The bean is already non-null when this runs, because the branch below always sets it
        // before loadUrl is called.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s4) {
                super.onPageFinished(webView, s4);
                // 页面加载完成以后在调用
                sendLibraryReadAmount();
                sendGetOpenAdsRequest();               // 广告请求
                // The like control stays hidden and the spinner shown until the page has loaded.
                layoutLike.setVisibility(View.VISIBLE);
                animProgress.setVisibility(View.GONE);
                // The like count shown here comes from the bean, which a like also updates.
                txtLike.setText(drivingTabloidBean.getPraiseamount() + "");
            }
        });

        if (drivingTabloidBean != null) {
            id = drivingTabloidBean.getLibraryid();
            title = drivingTabloidBean.getTitle();
            headImage = drivingTabloidBean.getHeadimage();
            summary = drivingTabloidBean.getSummary();
        } else { // 外部打开
            // Opened with only an id: a new bean holding just the library id is created so the
            // rest of the screen can read it without null checks.
            id = getIntent().getIntExtra("id", 0);
            drivingTabloidBean = new DrivingTabloidBean();
            drivingTabloidBean.setLibraryid(id);
        }

        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("libraryid", id + ""));
        LogUtil.d("WX  libraryid", id + "");
        // Example: id 42 adds libraryid=42 to the share-source base URL; how the query is joined
        // is up to StringUtil.urlBuilder.
        url = StringUtil.urlBuilder(SystemParams.SHARE_SOURCE_DRIVING_TABLOID, params);

        webView.loadUrl(url);

        // Favorited only if the bean's favorite id is not -1 and the local table has a row for
        // this id; either one alone leaves the icon unfavorited.
        if (drivingTabloidBean.getLibraryfavoritiesid() != -1
                && CollectTabloidDb.getInstance().selectTabloidById(id)) {
            // 已收藏
            isCollect = true;
            imgCollect.setBackgroundResource(R.drawable.favorited);
        } else {
            isCollect = false;
            imgCollect.setBackgroundResource(R.drawable.unfavorited);
        }

        // Both share calls read the url field, so they must stay after it is built above.
        shareFriendInfo(id + "", title, summary, headImage);
        shareCircleFriendInfo(id + "", title, summary, headImage);

        // The scroll view's first child is the article content; showAds compares its measured
        // height with the scroll position.
        childView = scrollView.getChildAt(0);
        scrollIndex = 20;
        // When AdScrollview calls back, the carousel gets the loaded ad list if a content child
        // exists and ads have arrived, and an empty list if there is no content child.
        scrollView.setListener(new AdScrollview.AdListener() {


            @Override
            public void onScrollAd() {
                if (childView != null) {
                    if (adsBean != null && adsBean.getAdsBeanResources() != null) {
                        carouselImagePager.setResourceList(adsBean, adsType, true);
                    }
                } else {
                    // scrollView 广告显示与隐藏
                    carouselImagePager.setResourceList(null, adsType, false);
                }
            }
        });
    }


    /**
     * 阅读量统计
     */
    private void sendLibraryReadAmount() {
        // Called from onPageFinished, so every finished load of the page, including the reload in
        // onPause, sends another read count.
        if (setLibraryReadAmountRequest == null) {
            setLibraryReadAmountRequest = new SetLibraryReadAmountRequest(this);
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("libraryid", id + ""));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        params.add(new BasicNameValuePair("pagename", "articledetail"));
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        params.add(new BasicNameValuePair("fromappid", "teacher"));
        setLibraryReadAmountRequest.sendGETRequest(SystemParams.SET_LIBRARY_READ_AMOUNT, params);
    }

    /**
     * share 好友
     */
    public void shareFriendInfo(String id, String title, String content, String AvatarUrl) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("libraryid", id));
        LogUtil.d("WX  libraryid", id);
        LogUtil.d("WX", "WX   " + url);
        // Only hands the share data to the drawer; the drawer itself is opened from the share
        // click.
        if (!TextUtils.isEmpty(id)) {
            mOptionDrawer.setShareFriendInfo(content, title, url, AHOptionUpdrawer.SHARE_SOURCE_DRIVING_TABLOID, AvatarUrl);
        }
    }

    /**
     * share 微信好友圈
     */
    public void shareCircleFriendInfo(String id, String title, String content, String AvatarUrl) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("libraryid", id));
        LogUtil.d("WX", "WXFriends   " + url);
        if (!TextUtils.isEmpty(id)) {
            mOptionDrawer.setShareCircleFriendInfo(content, title, url, AHOptionUpdrawer.SHARE_SOURCE_DRIVING_TABLOID, AvatarUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case logs an analytics event before acting.
        switch (v.getId()) {
            case R.id.img_back:
                UMengConstants.addUMengCount("v440_knowledgeLibrary_detail", "内参_浏览文章_返回");
                DrivingTabloidDetailActivity.this.finish();
                break;
            case R.id.img_collect:
                if (isCollect) {
                    // 取消收藏
                    if (drivingTabloidBean.getLibraryfavoritiesid() == -2) {
                        CollectTabloidDb.getInstance().deleteCollectTabloid(id);
                    } else {
                        sendLibraryDeleteFavorite();
                    }

                    // Icon and flag switch at once; the delete request's reply only touches the
                    // local table.
                    imgCollect.setBackgroundResource(R.drawable.unfavorited);
                    isCollect = false;
                    UMengConstants.addUMengCount("v440_knowledgeLibrary_detail", "内参_浏览文章_取消收藏");
                    showTips("取消收藏");
                } else {
                    // 收藏
                    UMengConstants.addUMengCount("v440_knowledgeLibrary_detail", "内参_浏览文章_收藏");

                    // Icon and flag change before the reply; the listener in
                    // sendLibraryAddFavorities later fills in the bean's favorite id and the local
                    // row.
                    sendLibraryAddFavorities();
                    imgCollect.setBackgroundResource(R.drawable.favorited);
                    isCollect = true;

                    showTips("收藏成功");
                }
                break;
            case R.id.img_share:
                UMengConstants.addUMengCount("v440_knowledgeLibrary_detail", "内参_浏览文章_分享");

                // The drawer holds the share data set in initView; it is made visible before it is
                // opened.
                mOptionDrawer.setVisibility(View.VISIBLE);
                mOptionDrawer.openDrawer(); // 打开抽屉
                break;
            case R.id.layout_approval:
                UMengConstants.addUMengCount("v440_knowledgeLibrary_detail", "内参_浏览文章_点赞");
                // The bean's praise amount goes up by one, and the count shown with it.
                sendLibraryPraiseAmount();
                // The shown count rises only when this grow animation ends, not when the server
                // answers.
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_big);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        int mLikeCount = drivingTabloidBean.getPraiseamount();
                        mLikeCount += 1;
                        drivingTabloidBean.setPraiseamount(mLikeCount);
                        txtLike.setText(mLikeCount + "");
                        // The icon switches to its liked image together with the count.
                        imgLike.setImageResource(R.drawable.btn_icon_approvaled);
                    }
                });
                imgLike.startAnimation(anim);
                // Disabling the control at once allows one like per opening of this screen;
                // nothing in this class turns it back on.
                layoutLike.setClickable(false);
                break;
        }
    }

    /**
     * 点赞统计
     */
    private void sendLibraryPraiseAmount() {
        if (libraryPraiseAmountRequest == null) {
            libraryPraiseAmountRequest = new LibraryPraiseAmountRequest(this);
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("libraryid", id + ""));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        params.add(new BasicNameValuePair("pagename", "articledetail"));
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        params.add(new BasicNameValuePair("fromappid", "teacher"));
        libraryPraiseAmountRequest.sendGETRequest(SystemParams.SET_LIBRARY_PRAISEAMOUNT, params);
    }

    /**
     * 显示提示简短信息
     */
    private void showTips(String toastContent) {
        // Builds a centered toast whose view is a 150x60 dp label with white 16sp text, sized in
        // dp so it looks alike across screen densities.
        final Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView tv = new TextView(this);
        tv.setWidth(ScreenUtils.dpToPxInt(this, 150));
        tv.setHeight(ScreenUtils.dpToPxInt(this, 60));
        tv.setGravity(Gravity.CENTER);
        tv.setText(toastContent);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setBackgroundResource(R.drawable.backgroudradius_tips);
        toast.setView(tv);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 收藏文章
     */
    private void sendLibraryAddFavorities() {
        // The listener is attached only when the request is created, and later calls reuse both.
        if (addCollectDrivingTabloidRequest == null) {
            addCollectDrivingTabloidRequest = new AddCollectDrivingTabloidRequest(this);
            addCollectDrivingTabloidRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {

                @Override
                public void onDataChanged(ResultCodeBean result) {
                    // Keeps the server's favorite id in the bean before saving it locally, so a
                    // later cancel sends this id to the delete request.
                    drivingTabloidBean.setLibraryfavoritiesid(addCollectDrivingTabloidRequest.getFavorityid());
                    // 收藏成功, 存入本地
                    CollectTabloidDb.getInstance().insertCollectTabloid(drivingTabloidBean);
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    // 请求数据失败
                    drivingTabloidBean.setLibraryfavoritiesid(-2);
                    // Saved locally anyway with id -2, so the article still counts as favorited
                    // and a later cancel removes it only from the local table.
                    CollectTabloidDb.getInstance().insertCollectTabloid(drivingTabloidBean);
                }
            });
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", Storage.getLoginUserid() + ""));
        params.add(new BasicNameValuePair("fromappid", "teacher"));
        params.add(new BasicNameValuePair("libraryid", id + ""));
        params.add(new BasicNameValuePair("pagename", "messagecenter"));
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        addCollectDrivingTabloidRequest.sendGETRequest(SystemParams.LIBRARY_ADD_FAVORITE, params);
    }

    /**
     * 取消收藏资源
     */
    private void sendLibraryDeleteFavorite() {
        if (deleteCollectDrivingTabloidRequest == null) {
            deleteCollectDrivingTabloidRequest = new DeleteCollectDrivingTabloidRequest(this);
            // The local row is removed on success and on failure alike, so the local table follows
            // the icon whatever the server replies.
            deleteCollectDrivingTabloidRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {

                @Override
                public void onDataChanged(ResultCodeBean result) {
                    CollectTabloidDb.getInstance().deleteCollectTabloid(id);
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    // 请求数据失败
                    CollectTabloidDb.getInstance().deleteCollectTabloid(id);
                }
            });
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // The favorite id comes from the bean: set by the add listener, or carried in with the
        // bean from the intent.
        params.add(new BasicNameValuePair("libraryfavoritiesid", drivingTabloidBean.getLibraryfavoritiesid() + ""));
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        params.add(new BasicNameValuePair("pagename", "articledetail"));
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        params.add(new BasicNameValuePair("fromappid", "teacher"));
        deleteCollectDrivingTabloidRequest
                .sendGETRequest(SystemParams.LIBRARY_DELETE_FAVORITE, params);
    }

    /**
     * 发送获取广告请求(失败时读取本地缓存)
     */
    private void sendGetOpenAdsRequest() {
        // Like the other requests, the listener is set once; each finished page load sends a new
        // ad request through it.
        if (adsLogsRequest == null) {
            adsLogsRequest = new AdsLogsRequest(this);

            adsLogsRequest.setUiDataListener(new UIDataListener<AdsBean>() {

                @Override
                public void onErrorHappened(int errorCode, String errorMessage) {
                    // On failure the cached response stored under the same ads URL is parsed and
                    // shown; showAds hides the carousel if that gives no bean or no resources.
                    if (!TextUtils.isEmpty(adsUrl)) {
                        // 请求数据失败, 读取缓存
                        String result = HttpCacheManager.getInstance().readCache(adsUrl);
                        adsBean = adsLogsRequest.getCacheAdsBean(result);
                        showAds();
                    } else {
                        carouselImagePager.setVisibility(View.GONE);
                        layoutAdsCarouse.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onDataChanged(AdsBean result) {
                    // Fresh results replace any earlier ads and go through the same display
                    // checks.
                    adsBean = result;
                    showAds();
                }

            });

        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("page", adsType));
        params.add(new BasicNameValuePair("appid", "teacher"));
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode() + ""));
        // A fixed 720x500 size is sent here, not the device's screen size.
        params.add(new BasicNameValuePair("screenheight", "" + 500)); // 高度
        params.add(new BasicNameValuePair("screenwidth", "" + 720)); // 宽度
        // Built from the same params as the request just below, so the cache key matches this
        // exact request.
        adsUrl = StringUtil.urlBuilder(SystemParams.GETRESOURCELISTBYPAGE, params);
        adsLogsRequest.sendGETRequest(SystemParams.GETRESOURCELISTBYPAGE, params);

    }

    private void showAds() {
        // Three cases: no bean or no resource list hides the carousel, an empty list hides it too,
        // otherwise both views are shown and the list is handed over.
        if ((adsBean != null) && adsBean.getAdsBeanResources() != null) {
            if (adsBean.getAdsBeanResources().size() == 0) {
                carouselImagePager.setVisibility(View.GONE);
                layoutAdsCarouse.setVisibility(View.GONE);
            } else {
                carouselImagePager.setVisibility(View.VISIBLE);
                layoutAdsCarouse.setVisibility(View.VISIBLE);
                carouselImagePager.setResourceList(adsBean, adsType, true);

                // Example: content 2000 px tall, scroll view 800 px, scrollY 1190: 2000 - 20 =
                // 1980 <= 1990, so the list is kept; at scrollY 1100, 1980 > 1900 and the carousel
                // is given null.
                if ((childView != null) && (childView.getMeasuredHeight() - scrollIndex <= scrollView.getScrollY()
                        + scrollView.getHeight())) {
                    // 滚动到底部
                    carouselImagePager.setResourceList(adsBean, adsType, true);
                } else {
                    // scrollView 广告显示与隐藏
                    carouselImagePager.setResourceList(null, adsType, false);
                }
            }
        } else {
            carouselImagePager.setVisibility(View.GONE);
            layoutAdsCarouse.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once the reloaded page finishes, onPageFinished runs again and resends the read count
        // and the ad request.
        webView.reload();
    }
}
