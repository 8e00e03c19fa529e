package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.view.ViewfinderView;

/**
 * Stand-in for lib_zxing (not served by any registry), a small working QR scanner: it shows the
 * layout given by CodeUtils.setFragmentArgs (or a preview with a ViewfinderView), runs the camera
 * preview on the layout's first SurfaceView, decodes preview frames with zxing core on a
 * background thread until one holds a QR code, and gives its text to
 * AnalyzeCallback.onAnalyzeSuccess. analyzeBitmap() decodes a picture instead of the camera (the
 * way to scan where there is no camera); a picture without a code gives onAnalyzeFailed().
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureFragment";

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private SurfaceView surfaceView;
    private boolean hasSurface;
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() != null ? getArguments().getInt(CodeUtils.LAYOUT_ID, -1) : -1;
        View view;
        if (layoutId != -1) {
            view = inflater.inflate(layoutId, container, false);
            surfaceView = findSurfaceView(view);
        } else {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            surfaceView = new SurfaceView(inflater.getContext());
            frame.addView(surfaceView);
            frame.addView(new ViewfinderView(inflater.getContext()));
            view = frame;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        decodeThread = new HandlerThread(TAG);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            if (hasSurface) {
                openCamera(holder);
            } else {
                holder.addCallback(this);
            }
        }
    }

    @Override
    public void onPause() {
        closeCamera();
        decodeThread.quit();
        mainHandler.removeCallbacksAndMessages(null);
        if (surfaceView != null && !hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    /** Decodes a QR code in the picture and reports the result to the AnalyzeCallback. */
    public void analyzeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        handleDecode(decode(new RGBLuminanceSource(width, height, pixels)), bitmap);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        final PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                size.height, 0, 0, size.width, size.height, false);
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(source);
                final Bitmap barcode = result == null ? null : Bitmap.createBitmap(
                        source.renderThumbnail(), source.getThumbnailWidth(),
                        source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            requestPreviewFrame();
                        } else {
                            handleDecode(result, barcode);
                        }
                    }
                });
            }
        });
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            requestPreviewFrame();
        } catch (Exception e) {
            Log.w(TAG, "camera unavailable", e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestPreviewFrame() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void handleDecode(Result result, Bitmap barcode) {
        if (analyzeCallback == null) {
            return;
        }
        if (result == null || TextUtils.isEmpty(result.getText())) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(barcode, result.getText());
        }
    }

    private static Result decode(LuminanceSource source) {
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        }
    }

    private static SurfaceView findSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurfaceView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
