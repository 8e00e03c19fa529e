/*
 * Fragment-based counterpart of BaseActivity. onCreate sets a shared frame layout, finds its
 * content_activity container, then calls initContentLayout, where subclasses call setContentLayout
 * to inflate their own layout into that container. It pushes itself onto ActivityStackMgr, reports
 * pages to MobclickAgent, and cancels requests tagged with its toString in onStop. It has no
 * transition animations and no initView or initData hooks.
 */
package com.norvino.xcbteacher.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.Utility;
import com.norvino.xcbteacher.common.ActivityStackMgr;
import com.norvino.xcbteacher.volley_framwork.VolleyUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends FragmentActivity
{
    private RelativeLayout ly_content;
    private View contentView;
    private String objToString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        objToString = this.toString();
        setContentView(R.layout.base_activity_layout);
        // The container must be found before initContentLayout, since setContentLayout adds into
        // it.
        ly_content = (RelativeLayout) findViewById(R.id.content_activity);
        initContentLayout();
        ActivityStackMgr.getActivityStackMgr().pushActivity(this);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (Utility.isEnableUMeng())
        {
            MobclickAgent.onPageStart(getPagename());
            MobclickAgent.onResume(this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (Utility.isEnableUMeng())
        {
            MobclickAgent.onPageEnd(getPagename());
            MobclickAgent.onPause(this);
        }
    }

    public String getPagename()
    {
        return this.getClass().getName();
    }

    public void finish()
    {
        super.finish();
    }

    protected void initContentLayout()
    {
        //overridden by subclasses when needed
    }

    protected void setContentLayout(int id)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root gets no layout params from XML and match-parent
        // params are set by hand below.
        contentView = inflater.inflate(id, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        // Removes the inflated root's own background.
        contentView.setBackgroundDrawable(null);
        // If this is called before onCreate finds the container, the view is inflated but never
        // attached.
        if (null != ly_content)
        {
            ly_content.addView(contentView);
        }
    }

    @Override
    public Resources getResources()
    {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Here the stack pop happens after super.onDestroy, the reverse of the order in
        // BaseActivity.
        ActivityStackMgr.getActivityStackMgr().popNofinishActivity(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (objToString != null)
            VolleyUtil.cancelAllRequest(objToString);
    }

}
