package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Stand-in for lib_zxing (not served by any registry): hands CaptureFragment its layout and
 * declares the callback that receives the decoded text.
 */
public class CodeUtils {
    public static final String LAYOUT_ID = "layout_id";

    /**
     * The layout needs a SurfaceView (the camera preview) and may hold a
     * com.uuzuche.lib_zxing.view.ViewfinderView over it.
     */
    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
