/*
 * Shows three income amounts passed as string extras and a tabbed ViewPager of pages from
 * TeamNumberProfitAdapter, whose tab titles come from the discover string array. onCreate reads
 * the extras and clears the stored profit hint flag. It then runs initData before setupViews,
 * which is required because setupViews hands mContentAdapter to the pager. The tab and underline
 * indicators both follow that pager, while the activity's own page-change callbacks do nothing.
 */
package com.norvino.xcbteacher.ui.Activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvino.viewindicator.TabPageIndicator;
import com.norvino.viewindicator.UnderlinePageIndicatorEx;
import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.ui.adapter.task.TeamNumberProfitAdapter;

public class TeamNumberProfitActivity extends AActivity implements ViewPager.OnPageChangeListener {
    ImageView mBtnBack ;
    ViewPager mPager;
    TabPageIndicator mTabPageIndicator;
    TextView mProfitMoney;                       //总的合伙收入
    TextView mTrydriveMoney;                     //试驾收入
    TextView mBuycarMoney;                       //买车收入
    UnderlinePageIndicatorEx mUnderlinePageIndicator;
    private String profitMoney;                      //合伙收益
    private String tryDriveMoney;                    //试驾收益
    private String buyCarMoney;                      //买车收益
    private TeamNumberProfitAdapter mContentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_number_profit);
        Intent intent = getIntent();
        // Each key is a literal string that the caller must match exactly, so a missing extra
        // leaves the field null.
        profitMoney = intent.getStringExtra("profitMoney");
        tryDriveMoney = intent.getStringExtra("trydriveMoney");
        buyCarMoney = intent.getStringExtra("buyCarMoney");
        Storage.setProfitMoneyHint(false);
        initData();
        setupViews();
    }


    private void initData() {
        String[] titles = getResources().getStringArray(R.array.discover);
        // Titles are set on the adapter before the pager and tab indicator are attached to it.
        mContentAdapter = new TeamNumberProfitAdapter(getSupportFragmentManager());
        mContentAdapter.setTitleList(titles);
    }


    private void setupViews() {
       mBtnBack = (ImageView)findViewById(R.id.back_btn);
       mProfitMoney = (TextView)findViewById(R.id.profit_money);
       mTrydriveMoney =(TextView)findViewById(R.id.trydrive_money_value);
       mBuycarMoney = (TextView)findViewById(R.id.buycar_money_value);
        mProfitMoney.setText(profitMoney);
        mTrydriveMoney.setText(tryDriveMoney);
        mBuycarMoney.setText(buyCarMoney);
        mPager = (ViewPager) findViewById(R.id.task_viewpager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        mUnderlinePageIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underline_indicator);
        // ViewPager raises any limit below 1 to its default of 1, so the neighbouring pages are
        // still kept loaded.
        mPager.setOffscreenPageLimit(0);
        mPager.addOnPageChangeListener(this);
        mPager.setAdapter(mContentAdapter);
        mTabPageIndicator.setViewPager(mPager);
        mUnderlinePageIndicator.setViewPager(mPager);
        mUnderlinePageIndicator.setFades(false);
        // Passes page changes seen by the tab indicator to the underline indicator, so the
        // underline follows tab switches.
        mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * The activity is registered as a page listener, but these three callbacks are empty.
     */
    @Override
    public void onPageSelected(int i) {}

    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageScrollStateChanged(int i) {}
}
