/*
 * Builds the directory for publish photos under the app's files area, creating it when it is
 * absent.
 */
package com.norvino.xcbteacher.util;

import com.norvino.xcbteacher.AppContext;

import java.io.File;

public class DiskUtil {

    public static class SaveDir {

        /**
         * 发布动态时压缩后图片的存放目录（以 "/" 结尾）
         */
        public static String getSDCARDPublishPhoto() {
            // getExternalFilesDir returns null when external storage is unavailable, so the
            // internal files dir is used instead.
            File root = AppContext.getContext().getExternalFilesDir(null);
            if (root == null) {
                root = AppContext.getContext().getFilesDir();
            }
            File dir = new File(root, "publish");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The trailing separator lets callers append a file name directly.
            return dir.getAbsolutePath() + File.separator;
        }
    }
}
