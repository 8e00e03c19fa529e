/*
 * Base activity that fixes the startup order for its subclasses. onCreate records the object's
 * toString as a request tag, calls initContentLayout, plays the enter animation, pushes the
 * activity onto ActivityStackMgr, then calls initView and initData. onResume and onPause report
 * the page to MobclickAgent when Utility.isEnableUMeng is true. Volley requests with the stored
 * tag are cancelled in onStop and when the progress dialog is cancelled. The static doAsyncTask
 * helper runs a DoInBackground callback on an AsyncTask with an optional dialog.
 */
package com.norvino.xcbteacher.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.Utility;
import com.norvino.xcbteacher.common.ActivityStackMgr;
import com.norvino.xcbteacher.volley_framwork.VolleyUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity
{
    private ProgressDialog progressDialog;
    /**
     * Tag passed to VolleyUtil.cancelAllRequest; it stays null until onCreate sets it.
     */
    private String objToString = null;

    /**
     * 入栈动画
     */
    protected void onCreateAnim()
    {
        overridePendingTransition(R.anim.slide_in, R.anim.stack_push);
    }

    /**
     * 出栈动画
     */
    protected void finishAnim()
    {
        overridePendingTransition(R.anim.stack_pop, R.anim.slide_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Taken first so the tag exists before initContentLayout, initView and initData run.
        objToString = this.toString();
        initContentLayout();
        onCreateAnim();
        // Pushed here and removed in onDestroy, so the stack holds the activity for its whole
        // lifetime.
        ActivityStackMgr.getActivityStackMgr().pushActivity(this);
        initView();
        initData();
    }

    public void finish()
    {
        super.finish();
        // The exit transition is applied right after super.finish so it replaces the default
        // closing animation.
        finishAnim();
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

    /**
     * The analytics page name is the fully qualified class name; subclasses can override it to
     * report another name.
     */
    public String getPagename()
    {
        return this.getClass().getName();
    }

    public static void doAsyncTask(Context context, final String notice,
                                   final DoInBackground dob, final OnPreExecute pre,
                                   final OnPostExecute post)
    {
        // Without an OnCancelled callback the default dialog cannot be dismissed by the user.
        doAsyncTask(context, notice, dob, pre, post, null);
    }

    public static void doAsyncTask(final Context context, final String notice,
            					   final DoInBackground dob, final OnPreExecute pre,
                                   final OnPostExecute post, final OnCancelled cancel)
    {
        new AsyncTask<Object, Object, Object>()
        {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute()
            {
                // A supplied OnPreExecute replaces the default dialog entirely, so then no dialog
                // is built or dismissed.
                if (pre == null)
                {
                    dialog = new ProgressDialog(context);
                    dialog.setCanceledOnTouchOutside(false);
                    // Back press cancels only when an OnCancelled callback was given; the listener
                    // then cancels the task, which routes to onCancelled instead of onPostExecute.
                    dialog.setCancelable(cancel != null);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            cancel(true);
                        }
                    });
                    // With a null notice the dialog is created but never shown; for notice
                    // "Loading" the message reads "Loading...".
                    if (notice != null)
                    {
                        dialog.setMessage(notice + "...");
                        dialog.show();
                    }
                }
                else
                {
                    pre.onPreExecute();
                }
            }

            @Override
            protected Object doInBackground(Object... params)
            {
                // A missing DoInBackground cancels the task, so post is skipped and only the
                // cancel callback runs.
                if (dob == null)
                {
                    cancel(true);
                    return null;
                }

                Object o = null;
                // Exceptions from the callback are printed and swallowed, so post then receives
                // null, just as for a callback that returned null.
                try
                {
                    o = dob.doInBackground();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                return o;
            }

            @Override
            protected void onPostExecute(Object result)
            {
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }

                if (post != null)
                {
                    post.onPostExecute(result);
                }
            }

            @Override
            protected void onCancelled(Object o)
            {
                if (cancel != null)
                {
                    cancel.onCancelled(o);
                }

                super.onCancelled(o);
            }
        }.execute();
    }

    /**
     * 异步执行回调接口
     */
    public interface OnCancelled
    {
        void onCancelled(Object o);
    }

    /**
     * 异步执行回调接口
     */
    public interface OnPostExecute
    {
        void onPostExecute(Object result);
    }

    /**
     * 异步执行回调接口
     */
    public interface OnPreExecute
    {
        void onPreExecute();
    }

    /**
     * 异步执行回调接口
     */
    public interface DoInBackground
    {
        Object doInBackground();
    }

    protected void initContentLayout()
    {
        //overridden by subclasses when needed
    }

    protected void initView()
    {
        //overridden by subclasses when needed
    }

    protected void initData()
    {
        //overridden by subclasses when needed
    }

    protected void progressDialogShow(String message)
    {
        // The dialog is built once and reused; the message is set only at creation, so a later
        // call with a different message shows the old text until progressDialogCancel clears the
        // field.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(BaseActivity.this);
            progressDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {

                @Override
                public void onCancel(DialogInterface dialog)
                {
                    // Back press on this dialog cancels the activity's tagged requests through
                    // onDialogCanced.
                    onDialogCanced();
                }
            });
        }
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    protected void progressDialogCancel()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            // Cleared so the next progressDialogShow builds a fresh dialog with its new message.
            progressDialog = null;
        }
    }

    protected void onDialogCanced()
    {
        // Cancels every Volley request tagged with this activity's string; subclasses can override
        // to add their own cleanup.
        VolleyUtil.cancelAllRequest(objToString);
    }

    @Override
    protected void onDestroy()
    {
        ActivityStackMgr.getActivityStackMgr().popNofinishActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Outstanding requests for this activity are dropped whenever it leaves the screen, not
        // only when it is destroyed.
        VolleyUtil.cancelAllRequest(objToString);
    }

    @Override
    public Resources getResources()
    {
        // A defaulted Configuration is applied to the resources on every call, so system settings
        // such as font scale are replaced by default values before any resource lookup.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
