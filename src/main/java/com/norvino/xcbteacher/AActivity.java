/*
 * Base activity for the app's screens. On creation it sets a slide-in transition and registers
 * itself with the shared activity stack manager. On finish it removes itself from that stack and
 * sets a slide-out transition. While UMeng analytics is enabled, resume and pause report page
 * start, page end and session events under the name from getPagename. Every resource lookup resets
 * the configuration to defaults.
 */
package com.norvino.xcbteacher;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.norvino.xcbteacher.common.ActivityStackMgr;
import com.umeng.analytics.MobclickAgent;

/**
 * 抽象类，用于提供Activity的复用功能
 * <p/>
 * 运用了模板方法，使用继承的方式实现功能的复用
 */
public abstract class AActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 针对每个activity创建时的动画模板进行修改
        onCreateAnim();
        // 加入到activity的统一栈中管理
        ActivityStackMgr.getActivityStackMgr().pushActivity(this);
    }

    // 针对统计页面所使用
    @Override
    protected void onResume() {
        super.onResume();
        // The name given to onPageStart here must match the one given to onPageEnd in onPause.
        // getPagename supplies both, so an override must return the same value each time.
        if (Utility.isEnableUMeng()) {
            // UMeng API函數，設定訪問頁面
            MobclickAgent.onPageStart(getPagename());
            // UMeng API函數，會話統計
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Utility.isEnableUMeng()) {
            // UMeng API函數，結束頁面統計
            MobclickAgent.onPageEnd(getPagename());
            // UMeng API函數，會話統計
            MobclickAgent.onPause(this);
        }
    }

    /**
     * 设置UMeng页面的名字
     *
     * @return 页面名字
     */
    public String getPagename() {
        // By default this is the fully qualified class name. Subclasses can override it to report
        // a different page name.
        return getClass().getName();
    }

    // 页面跳转动画修改模块
    protected void onCreateAnim() {
        overridePendingTransition(R.anim.slide_in, R.anim.stack_push);
    }

    @Override
    public void finish() {
        // super.finish runs first and the entry is then popped without finishing again. The exit
        // transition is set after finish so that it applies to this closing screen.
        super.finish();

        // 从activity的统一栈中移除当前界面
        ActivityStackMgr.getActivityStackMgr().popNofinishActivity(this);
        // 结束动画
        finishAnim();
    }

    protected void finishAnim() {
        overridePendingTransition(R.anim.stack_pop, R.anim.slide_out);
    }

    // 每次获取资源时把配置重置为默认值
    @Override
    public Resources getResources() {

        Resources res = super.getResources();
        Configuration config = new Configuration();
        // A fresh Configuration reset to defaults puts values such as font scale back to their
        // defaults. Layouts therefore ignore the user's system font-size setting.
        config.setToDefaults();
        // This updates the Resources object itself, so every caller after this point sees the
        // default configuration.
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

}
