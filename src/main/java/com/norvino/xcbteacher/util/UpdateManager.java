/*
 * Checks the server for a newer app version, offers it in a dialog, then downloads the package
 * with a progress bar and hands it to the installer. checkUpdate sends the request, and its
 * listener compares version strings through isNewVersion; when the server's version is newer it
 * calls showNoticeDialog. The dialog's positive button calls downloadApk, whose AsyncTask writes
 * the file on a background thread and reports progress and the result back on the main thread.
 * mContext is used by every step and must be able to show dialogs. mProgressDialog is created for
 * each download and dismissed in onPostExecute. When a forced update fails to download, the notice
 * dialog comes back, so the user cannot get past it.
 */
package com.norvino.xcbteacher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;

import com.norvino.xcbteacher.mvp.main.model.MainRequestManagement;
import com.norvino.xcbteacher.mvp.main.model.bean.CheckVersionInfoBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：向服务器取最新版本，比当前版本新时提示下载并安装；服务器要求强制更新（isforce=1）时提示不能取消
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    private Context mContext;
    private ProgressDialog mProgressDialog;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        MainRequestManagement.getInstance().checkVersion(mContext, new UIDataListener<CheckVersionInfoBean>() {
            @Override
            public void onDataChanged(CheckVersionInfoBean bean) {
                // Only a strictly newer server version shows anything. An equal or older version,
                // or a failed request (which is only logged below), leaves the screen untouched.
                if (isNewVersion(bean.getVersion())) {
                    showNoticeDialog(bean);
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                LogUtil.d(TAG, "checkUpdate: " + errorMessage);
            }
        });
    }

    /**
     * 服务器版本号（如 5.5.92）逐段比当前版本号大时为新版本
     */
    private boolean isNewVersion(String serverVersion) {
        // split takes a regular expression, so the dot is escaped; "5.5.92" becomes ["5", "5",
        // "92"].
        String[] remote = serverVersion.split("\\.");
        String[] local = AppInfoUtil.getVersionName().split("\\.");
        // Compares numerically, one segment at a time, and pads the shorter list with 0. For
        // server 5.5.92 against local 5.5.9, the third segment gives 92 > 9, so the result is
        // true. For 5.6 against 5.5.100, the second segment decides (6 > 5). For 5.5 against
        // 5.5.0, every segment is equal, so the result is false.
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            int r = i < remote.length ? toInt(remote[i]) : 0;
            int l = i < local.length ? toInt(local[i]) : 0;
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }

    /**
     * A segment that is not a number, such as "9-beta", counts as 0 instead of throwing, so a
     * malformed version compares low rather than aborting the check.
     */
    private int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showNoticeDialog(final CheckVersionInfoBean bean) {
        // Shows nothing when the Activity is already finishing, since its window can no longer
        // host a dialog. A context that is not an Activity passes straight through.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // isForce is read from the server's isforce flag. A value of 1 makes the dialog impossible
        // to cancel with back or an outside touch, and leaves the negative button out.
        final boolean isForce = bean.getIsForce() == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 V" + bean.getVersion())
                .setMessage(bean.getContent())
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the download starts, so only the progress
                        // dialog stays on screen.
                        downloadApk(bean);
                    }
                });
        if (!isForce) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * 下载安装包，完成后安装；下载失败时强制更新的提示重新弹出
     */
    private void downloadApk(final CheckVersionInfoBean bean) {
        // The file name is fixed inside the app's external downloads directory, so each download
        // overwrites the previous package.
        final String apkPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + "xcbteacher.apk";
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle("正在下载新版本...");
        mProgressDialog.setMax(100);
        mProgressDialog.show();
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    File file = new File(apkPath);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    connection = (HttpURLConnection) new URL(bean.getDownloadurl()).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    in = connection.getInputStream();
                    out = new FileOutputStream(file);
                    // getContentLength returns -1 when the server sends no length, and progress is
                    // then never published.
                    long total = connection.getContentLength();
                    long sum = 0;
                    byte[] buff = new byte[10240];
                    int len;
                    while ((len = in.read(buff)) != -1) {
                        out.write(buff, 0, len);
                        sum += len;
                        if (total > 0) {
                            // sum is a long, so sum * 100 cannot overflow for large files. For
                            // example, 1,000,000 bytes read of 2,000,000 gives 50.
                            publishProgress((int) (sum * 100 / total));
                        }
                    }
                    // With a known length, a stream that ends short counts as a failure. With an
                    // unknown length, any stream read to its end counts as a success.
                    return total <= 0 || sum == total;
                } catch (Exception e) {
                    LogUtil.e(TAG, "download: " + e.getMessage());
                    return false;
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Runs on the main thread, so the dialog can be updated here directly.
                mProgressDialog.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // onPostExecute runs on the main thread after doInBackground. The progress dialog
                // closes whatever the outcome.
                mProgressDialog.dismiss();
                if (success) {
                    SysUtils.installAPK(mContext, apkPath);
                } else {
                    ToastUtils.showMessage(mContext, "下载失败");
                    // Only a forced update brings the notice dialog back after a failure. An
                    // optional update just shows the failure toast.
                    if (bean.getIsForce() == 1) {
                        showNoticeDialog(bean);
                    }
                }
            }
        }.execute();
    }
}
