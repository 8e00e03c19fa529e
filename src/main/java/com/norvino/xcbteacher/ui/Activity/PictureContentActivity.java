/*
 * Shows the images of a list of PublishEntity passed in the Intent in a swipeable pager, with a
 * "current/total" counter and a top bar that a single tap shows or hides. initContentLayout builds
 * imgList from the extras. It then calls initView through fillStaticUIData, which hands the list
 * to the pager, and finally selects the start page from the "ID" extra. currentPage is 1-based, is
 * kept in step by the page-change listener and is written to the saved state. onDestroy clears the
 * image loader's memory cache.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.view.AHImagePager;
import com.norvino.xcbteacher.common.view.image.core.ImageLoader;
import com.norvino.xcbteacher.ui.bean.ImageEntity;
import com.norvino.xcbteacher.ui.bean.PublishEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示界面
 */
public class PictureContentActivity extends BaseActivity implements View.OnClickListener {

    private AHImagePager pager;

    private Intent intent;

    LayoutInflater mInflater;
    private TextView mBackBtn;
    private List<ImageEntity> imgList = new ArrayList<ImageEntity>();
    private int currentPage = 1;
    private TextView picCount;
    private LinearLayout ll_top;
    private int picsCount = 0;
    private ArrayList<PublishEntity> mListPublish;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentLayout() {
        super.initContentLayout();

        setContentView(R.layout.picture_content);

        intent = getIntent();
        // The "position" extra must be a decimal string. A missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        position = Integer.parseInt(intent.getStringExtra("position"));

        mListPublish = (ArrayList<PublishEntity>) intent.getSerializableExtra("publishEntities");
        if (mListPublish != null) {
            int imageIndex = 0; //动态里面显示图片的
            for (int i = 0; i < mListPublish.size(); i++) {
                PublishEntity publishEntity = mListPublish.get(i);
                // Only entries of type 1 whose image URL is non-empty are kept. imageIndex counts
                // kept images only, so indexes stay contiguous: for types [1, 2, 1], both with
                // URLs, the indexes are 0 and 1.
                if (publishEntity.getType() != 1) {
                    continue;
                }
                if (TextUtils.isEmpty(publishEntity.getImage().getUrl())) {
                    continue;
                }

                ImageEntity imgE = new ImageEntity();
                imgE.setIndex(imageIndex);
                imgE.setBigPic(publishEntity.getImage().getUrl());
                imgList.add(imgE);
                imageIndex ++;
            }
        }

        // picsCount stays 0 when no image is kept, so the counter then reads "1/0".
        if (imgList.size() > 0)
            picsCount = imgList.size();

        // Must run before the lines below, which use the pager and picCount that initView binds.
        fillStaticUIData();

        // "ID" is the 0-based index into imgList and defaults to 0. For example, ID 2 with 5
        // images shows "3/5" and opens the third image.
        int id = intent.getIntExtra("ID", 0);
        currentPage = id + 1;
        picCount.setText(currentPage + "/" + picsCount);
        pager.setCurrentItem(id);
    }

    /**
     * 填充静态ui的数据
     */
    public void fillStaticUIData() {
        initView();
    }

    /**
     * 初始化view视图
     */
    @Override
    protected void initView() {
        mInflater = getLayoutInflater();

        pager = (AHImagePager) findViewById(R.id.pager);

        mBackBtn = (TextView) findViewById(R.id.tv_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                PictureContentActivity.this.finish();
            }
        });
        picCount = (TextView) findViewById(R.id.picCount);
        ll_top = (LinearLayout) findViewById(R.id.ll_menu_bar_top);
        pager.setOnSingleTapListener(new AHImagePager.onSingleTapListener() {

            @Override
            public void onSingleTap() {
                // INVISIBLE rather than GONE, so the bar keeps its space and the layout does not
                // shift when it toggles.
                if (ll_top.getVisibility() == View.VISIBLE) {
                    ll_top.setVisibility(View.INVISIBLE);
                } else {
                    ll_top.setVisibility(View.VISIBLE);
                }
            }
        });

        pager.setList(imgList);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // arg0 is the 0-based page index, shifted by one for display.
                currentPage = arg0 + 1;
                picCount.setText(currentPage + "/" + picsCount);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

    }

    /**
     * 保存当前页码
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPage", currentPage);
    }

    /**
     * 屏幕配置变化时，延迟刷新当前页并通知适配器更新。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // pageChanged receives the 0-based index 700 ms after the change, while the adapter is
        // notified at once.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                pageChanged(currentPage - 1);
            }
        }, 700);
        if (pager != null && pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 是否为竖屏
     */
    private boolean isPortrait() {
        Configuration co = getResources().getConfiguration();
        if (co.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    private void bitmapChanged(int i) {
    }

    private void pageChanged(int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops the shared ImageLoader's in-memory images and the pager reference when the viewer
        // closes.
        ImageLoader.getInstance().clearMemoryCache();
        pager = null;
        System.gc();
        super.onDestroy();
    }

}
