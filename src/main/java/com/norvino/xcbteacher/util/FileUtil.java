/*
 * Turns a Uri from a picker into a readable file path. A file Uri gives its path directly. For a
 * document Uri, the media or downloads provider is asked for the data column. Other content Uris
 * are queried for that column themselves. If none of these gives a readable file, the stream is
 * copied into the cache dir and that copy's path is returned. The helpers log failures and return
 * null rather than throw.
 */
package com.norvino.xcbteacher.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * 相册/文件选择返回的 Uri 转成文件路径；取不到路径时复制一份到缓存目录
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path, so no query is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Document Uris exist only from KitKat on, so isDocumentUri is called only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:id, and the last part is the row id;
                // "image:42" gives 42 for the _id query. The query always targets the images
                // table.
                String[] split = docId.split(":");
                path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "_id=?", new String[]{split[split.length - 1]});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    LogUtil.e("FileUtil", e.getMessage());
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Uris with other schemes skip every branch and keep a null path, so they too end in
            // copying.
            path = getDataColumn(context, uri, null, null);
        }
        // A path that exists but cannot be read also triggers copying, so the caller gets either a
        // readable path or null.
        if (path == null || !new File(path).canRead()) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    /**
     * Returns the first row's data column, or null if the cursor is null or empty or the query
     * throws; the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.e("FileUtil", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The current millis in the name keep repeated picks from overwriting each other; the copy
        // is not deleted here.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null; in that case nothing is written and null is
            // returned.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("FileUtil", e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                LogUtil.e("FileUtil", e.getMessage());
            }
        }
    }
}
