/*
 * Shows an ad page in a web view, sends an ad log each time a page finishes loading, and handles
 * three side paths: opening non-web links or a "deepurl" extra through the system, downloading a
 * file the page offers to one fixed APK path and installing it, and watching for package installs.
 * The download runs on a background task and reports to the main-thread handler by message code (2
 * progress, 1 done, -1 failed), and the handler starts the install step. At each stage the
 * matching tracker list of the "bean" extra has __CLICK_ID__ replaced with the ad id and each URL
 * is sent as a GET request. The install receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.bean.AdVersionItemBean;
import com.norvino.xcbteacher.ui.DataRequest.AdLogRequest;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.SysUtils;
import com.norvino.xcbteacher.util.ToastUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 显示广告的页面
 */
public class AdWebViewActivity extends AppCompatActivity {

    /**
     * Request code for the unknown-sources settings screen; onActivityResult matches on it to
     * resume the install.
     */
    public static final int GET_UNKNOWN_APP_SOURCES = 2457;
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    MyReceiver myReceiver;
    WebView webView;
    private ProgressDialog pdialog;
    /**
     * Sent as the "page" parameter of the ad log; onCreate overwrites it with the "adtype" extra,
     * so it can end up null.
     */
    private String adtype = "";
    /**
     * The one target file for every download: each download deletes it before writing, and every
     * install path reads it.
     */
    String mVideoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adwebview);
        ImageView back = (ImageView) findViewById(R.id.imgback);
        webView = (WebView) findViewById(R.id.adWebView);
        final String url = getIntent().getStringExtra("url");
        final String adid = getIntent().getStringExtra("adid");
        final String adresourceid = getIntent().getStringExtra("adresourceid");
        mVideoPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "adtmp.apk";
        // JavaScript and DOM storage are on and caching is off, so each visit fetches the ad page
        // afresh.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Runs for every page that finishes, so each navigation inside the ad sends its
                // own log request.
                sendAdLogRequest(adid, adresourceid);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                // Any certificate error cancels the load, so a page with a certificate problem is
                // never shown.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view handle a null URL itself.
                if (url == null) return false;

                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return false;
                } else {
                    try {
                        // Any non-web scheme, such as an app link, goes to the system as
                        // ACTION_VIEW; NEW_TASK lets it start outside this activity's task.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        // The deep-link trackers fire only after startActivity returns; if no app
                        // takes the link, the exception skips them, and true still keeps the web
                        // view from loading it.
                        AdVersionItemBean adVersionItemBean = (AdVersionItemBean) getIntent().getSerializableExtra("bean");
                        if (adVersionItemBean.getDeeplinktrackers() != null && adVersionItemBean.getDeeplinktrackers().size() > 0) {
                            for (String urls : adVersionItemBean.getDeeplinktrackers()) {
                                // Example: "…&cid=__CLICK_ID__" with ad id 42 becomes "…&cid=42";
                                // reassigning the loop variable changes only the local copy, not
                                // the bean's list.
                                urls = urls.replace("__CLICK_ID__", "" + adVersionItemBean.getAdid());
                                CommonRequestManagement.getInstance().uploadGet(AdWebViewActivity.this, urls);
                            }
                        }
                    } catch (Exception e) {

                    }
                    return true;
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // This app fetches the file itself; only the first callback argument, the URL, is
                // used, and the user agent, disposition, MIME type and length arguments are
                // ignored.
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        // onPreExecute runs on the main thread before doInBackground, so the
                        // dialog exists before the first progress message arrives.
                        showProgressDialog();
                        AdVersionItemBean adVersionItemBean = (AdVersionItemBean) getIntent().getSerializableExtra("bean");
                        if (adVersionItemBean.getDownloadbegintrackers() != null && adVersionItemBean.getDownloadbegintrackers().size() > 0) {
                            for (String url : adVersionItemBean.getDownloadbegintrackers()) {
                                url = url.replace("__CLICK_ID__", "" + adVersionItemBean.getAdid());
                                CommonRequestManagement.getInstance().uploadGet(AdWebViewActivity.this, url);
                            }
                        }
                    }

                    @Override
                    protected Void doInBackground(String... voids) {
                        InputStream in = null;
                        OutputStream out = null;
                        HttpURLConnection connection = null;
                        try {
                            // The parent directory is created if needed and any earlier file at
                            // the path is removed, so each download starts empty.
                            File path = new File(mVideoPath);
                            if (!path.getParentFile().exists()) {
                                path.getParentFile().mkdirs();
                            }
                            if (path.exists()) {
                                path.delete();
                            }
                            URL urlString = new URL(s);
                            connection = (HttpURLConnection) urlString.openConnection();
                            connection.setConnectTimeout(15000);
                            connection.setReadTimeout(15000);
                            in = connection.getInputStream();
                            out = new FileOutputStream(path);
                            byte[] buff = new byte[10240];
                            int len;
                            // getContentLength gives -1 when the server sends no length; then no
                            // progress messages go out and the bar stays at 0.
                            long total = connection.getContentLength();
                            long sum = 0;
                            while ((len = in.read(buff)) != -1) {
                                out.write(buff, 0, len);
                                sum += len;
                                if (total > 0) {
                                    // Example: 512000 of 2048000 bytes gives 512000 * 100 /
                                    // 2048000 = 25; doing this in long keeps sum * 100 from
                                    // overflowing an int on large files.
                                    int progress = (int) (sum * 100 / total);
                                    handler.obtainMessage(2, progress).sendToTarget();
                                }
                            }
                            // Success means reaching 100: with a known length, stopping short (say
                            // at 99) reports failure; with no length, any nonzero byte count
                            // counts as complete, and zero bytes fails.
                            int nowprogress = total > 0 ? (int) (sum * 100 / total) : (sum > 0 ? 100 : 0);
                            if (nowprogress == 100) {
                                handler.obtainMessage(1).sendToTarget();
                            } else {

                                handler.obtainMessage(-1).sendToTarget();
                            }
                            in.close();
                        } catch (Exception e) {
                            // A bad URL, timeout or I/O error all end up here and send -1, which
                            // shows the failure toast and closes the dialog.
                            handler.obtainMessage(-1).sendToTarget();
                        } finally {
                            // The connection and output stream are released on every path; the
                            // input stream is closed only on the normal path above.
                            if (connection != null) {
                                connection.disconnect();
                            }
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                        return null;
                    }
                }.execute();
            }
        });
        // Set before any page load starts below, so sendAdLogRequest already sees this value.
        adtype = getIntent().getStringExtra("adtype");
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.txt_ads_title)).setText(title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LogUtil.d("AdWebViewActivity", url);
        /**
         * 判断是否有deepurl
         */
        if (!TextUtils.isEmpty(getIntent().getStringExtra("deepurl"))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("deepurl")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                AdVersionItemBean adVersionItemBean = (AdVersionItemBean) getIntent().getSerializableExtra("bean");
                if (adVersionItemBean.getDeeplinktrackers() != null && adVersionItemBean.getDeeplinktrackers().size() > 0) {
                    for (String trackerUrl : adVersionItemBean.getDeeplinktrackers()) {
                        trackerUrl = trackerUrl.replace("__CLICK_ID__", "" + adVersionItemBean.getAdid());
                        CommonRequestManagement.getInstance().uploadGet(this, trackerUrl);
                    }
                }
            } catch (Exception e) {
                // Example: no installed app handles the deep link, startActivity throws, and the
                // ad page opens in the web view instead.
                webView.loadUrl(url);
            }

        } else {
            webView.loadUrl(url);
        }
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        //添加一个表示数据源的scheme
        intentFilter.addDataScheme("package");//必须添加这个scheme，否则接收不到广播
        // Stays registered for the activity's whole life; onDestroy removes it.
        registerReceiver(myReceiver, intentFilter);
    }

    /**
     * Created at field init on the main thread, so every message from the download task runs on
     * the UI thread and may touch the dialog. Codes: -1 failed, 0 show the dialog, 1 finished, 2
     * progress with the percent in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case -1:
                    ToastUtils.showMessage(AdWebViewActivity.this, "下载失败");
                    if (pdialog != null && pdialog.isShowing()) {
                        pdialog.dismiss();
                        // Clearing pdialog lets later progress messages skip the dismissed dialog.
                        pdialog = null;
                    }
                    break;
                case 0:
                    showProgressDialog();
                    break;
                case 1:
                    // Download-end trackers fire before the install attempt, whether or not the
                    // install goes ahead.
                    AdVersionItemBean adVersionItemBean = (AdVersionItemBean) getIntent().getSerializableExtra("bean");
                    if (adVersionItemBean.getDownloadendtrackers() != null && adVersionItemBean.getDownloadendtrackers().size() > 0) {
                        for (String url : adVersionItemBean.getDownloadendtrackers()) {
                            url = url.replace("__CLICK_ID__", "" + adVersionItemBean.getAdid());
                            CommonRequestManagement.getInstance().uploadGet(AdWebViewActivity.this, url);
                        }
                    }
                    // May only show the permission prompt; the install then continues in
                    // onActivityResult or not at all.
                    checkOreoAndInstallApk();
                    if (pdialog != null && pdialog.isShowing()) {
                        pdialog.dismiss();
                        pdialog = null;
                    }
                    break;
                case 2:
                    if (pdialog != null && pdialog.isShowing()) {
                        // obj holds the int percent, boxed to Integer by obtainMessage(2,
                        // progress).
                        pdialog.setProgress((Integer) msg.obj);
                    }
                    break;
            }

        }
    };
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The data string comes as "package:<name>", so a contains test against the bean's
            // download_package matches it; example: "package:com.example.app" contains
            // "com.example.app".
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) { //应用安装
                String packageName = intent.getDataString();
                AdVersionItemBean adVersionItemBean = (AdVersionItemBean) getIntent().getSerializableExtra("bean");
                // Installed trackers fire only for the advertised package, and only when its list
                // is non-empty; other installs are ignored.
                if (!TextUtils.isEmpty(packageName) && packageName.contains(adVersionItemBean.getDownload_package()) && adVersionItemBean.getInstalledtrackers() != null && adVersionItemBean.getInstalledtrackers().size() > 0) {
                        for (String url : adVersionItemBean.getInstalledtrackers()) {
                        url = url.replace("__CLICK_ID__", "" + adVersionItemBean.getAdid());
                        CommonRequestManagement.getInstance().uploadGet(AdWebViewActivity.this, url);
                    }
                }
            }
        }
    };
    /**
     * 用来记录广告LOG的Request
     */
    AdLogRequest adLogRequest = null;

    /**
     * 发送广告LOG请求
     */
    private void sendAdLogRequest(String adid, String adresourceid) {
        // Created on first use and reused for every later page finish.
        if (adLogRequest == null) {
            adLogRequest = new AdLogRequest(AdWebViewActivity.this);
        }
        List<BasicNameValuePair> parameter = new LinkedList<BasicNameValuePair>();
        parameter.add(new BasicNameValuePair("page", adtype));
        parameter.add(new BasicNameValuePair("appid", "student"));
        // Concatenating with "" turns whatever getLoginCorpcode returns into a String.
        parameter.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcode() + ""));
        parameter.add(new BasicNameValuePair("studentid", ""));
        parameter.add(new BasicNameValuePair("adid", adid));
        parameter.add(new BasicNameValuePair("adresourceid", adresourceid));
        // The page, corp code, ad id and resource id vary; appid, studentid and opentype are the
        // same on every request.
        parameter.add(new BasicNameValuePair("opentype", "2"));
        adLogRequest.sendGETRequest(SystemParams.ADLOG, parameter);
    }

    /**
     * From API 26 on, installing needs this app's unknown-sources permission: without it the user
     * is asked to open the settings screen, and Cancel drops the install; with it, or on older
     * versions, the installer starts at once. Install trackers fire once the installer is
     * launched, not when the app is actually installed; the receiver covers that.
     */
    public void checkOreoAndInstallApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (!b) {
                new AlertDialog.Builder(this).setCancelable(false).setTitle("提示").setMessage("跳转授权安装应用权限?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                SysUtils.installAPK(this, mVideoPath);
                AdVersionItemBean adVersionItemBean = (AdVersionItemBean) getIntent().getSerializableExtra("bean");
                if (adVersionItemBean.getInstalltrackers() != null && adVersionItemBean.getInstalltrackers().size() > 0) {
                    for (String url : adVersionItemBean.getInstalltrackers()) {
                        url = url.replace("__CLICK_ID__", "" + adVersionItemBean.getAdid());
                        CommonRequestManagement.getInstance().uploadGet(this, url);
                    }
                }
            }
        } else {
            SysUtils.installAPK(this, mVideoPath);
            AdVersionItemBean adVersionItemBean = (AdVersionItemBean) getIntent().getSerializableExtra("bean");
            if (adVersionItemBean.getInstalltrackers() != null && adVersionItemBean.getInstalltrackers().size() > 0) {
                for (String url : adVersionItemBean.getInstalltrackers()) {
                    url = url.replace("__CLICK_ID__", "" + adVersionItemBean.getAdid());
                    CommonRequestManagement.getInstance().uploadGet(this, url);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; only the permission state read again here decides whether to
        // install.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = getPackageManager().canRequestPackageInstalls();
                if (b) {
                    // Here the install trackers fire before installAPK, the reverse of the order
                    // in checkOreoAndInstallApk.
                    AdVersionItemBean adVersionItemBean = (AdVersionItemBean) getIntent().getSerializableExtra("bean");
                    if (adVersionItemBean.getInstalltrackers() != null && adVersionItemBean.getInstalltrackers().size() > 0) {
                        for (String url : adVersionItemBean.getInstalltrackers()) {
                            url = url.replace("__CLICK_ID__", "" + adVersionItemBean.getAdid());
                            CommonRequestManagement.getInstance().uploadGet(this, url);
                        }
                    }
                    SysUtils.installAPK(this, mVideoPath);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is hidden and its children removed before destroy; nulling the field keeps
            // later code from touching a destroyed view.
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (myReceiver != null) {
            // Matches the registerReceiver call in onCreate.
            unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    /**
     * 显示下载进度对话框
     */
    private void showProgressDialog() {
        // Each call builds a new dialog and replaces pdialog; the handler dismisses and clears it
        // on codes 1 and -1.
        pdialog = new ProgressDialog(this);
        pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setTitle("正在下载数据...");
        pdialog.setMax(100);
        pdialog.show();
    }
}
