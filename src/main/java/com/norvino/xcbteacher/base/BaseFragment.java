/*
 * UMeng page start and end are paired in onResume and onPause under getPagename. The progress
 * dialog is created on first use and dropped after dismissal.
 */
package com.norvino.xcbteacher.base;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import com.norvino.xcbteacher.Utility;
import com.umeng.analytics.MobclickAgent;

/**
 * Base for the app's fragments: the fragment counterpart of BaseActivity. It reports page start
 * and end to UMeng when enabled, calls onVisible when the fragment becomes the visible page of a
 * pager, and owns one progress dialog.
 */
public class BaseFragment extends Fragment
{
    private ProgressDialog progressDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            // The hint can arrive before the view is created, so onVisible must not assume one
            // exists.
            onVisible();
        }
    }

    /**
     * 当前页面可见时调用
     */
    protected void onVisible()
    {
        //overridden by subclasses when needed
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (Utility.isEnableUMeng())
        {
            MobclickAgent.onPageStart(getPagename());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (Utility.isEnableUMeng())
        {
            MobclickAgent.onPageEnd(getPagename());
        }
    }

    public String getPagename()
    {
        // The full class name, so each subclass is reported as its own page.
        return this.getClass().getName();
    }

    protected void progressDialogShowMessage(String message)
    {
        if (getActivity() == null)
        {
            return;
        }
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(getActivity());
            // The message is set only on creation; while the dialog object is kept, later calls
            // show the first message.
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    protected void progressDialogCancelMsg()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            // Dropped only if it was showing. A dialog already cancelled with Back is kept and
            // reused with its old text.
            progressDialog = null;
        }
    }
}
