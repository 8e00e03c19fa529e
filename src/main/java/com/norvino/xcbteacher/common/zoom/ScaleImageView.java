/*
 * Shows a zoomable image loaded from a URL. While in porter-duff mode it instead draws a
 * placeholder picture whose upper rows are covered by a dark strip that shrinks as the download
 * advances. setImageUrl starts a load through the shared ImageLoader, and the progress callback
 * posts fractions to a Handler, which calls setProgress and invalidate. onDraw reads
 * porterduffMode, loadOK and progress to choose between the progress overlay, a fully covered
 * placeholder after a failed or cancelled load, and normal PhotoView drawing. A successful load
 * turns porter-duff mode off and sets the bitmap, so later draws fall through to the superclass.
 */
package com.norvino.xcbteacher.common.zoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.IimageDoLoadListener;
import com.norvino.xcbteacher.common.view.image.core.DisplayImageOptions;
import com.norvino.xcbteacher.common.view.image.core.ImageLoader;
import com.norvino.xcbteacher.common.view.image.core.assist.FailReason;
import com.norvino.xcbteacher.common.view.image.core.assist.ImageScaleType;
import com.norvino.xcbteacher.common.view.image.core.listener.ImageLoadingListener;
import com.norvino.xcbteacher.common.view.image.core.listener.ImageLoadingProgressListener;

import java.lang.reflect.Method;

/**
 * <p>
 * 文件名称：ScaleImageView.java
 * 文件描述：支持滑动缩放，并显示加载进度的imageView
 * 
 */
public class ScaleImageView extends PhotoView {
	
	/**
	 * Message code the handler acts on; messages with other codes only reach the superclass
	 * handler.
	 */
	protected static final int IMAGE_UPDATE = 1001;
	
	/**
	 * When true, onDraw paints the placeholder and overlay instead of the image; it is set from
	 * layout attribute index 0 or by setPorterDuffMode, and cleared once a load succeeds.
	 */
	private boolean porterduffMode;
	
	/**
	 * Pixel size of bitmapBg, used to center it in the view and to turn progress into a row count.
	 */
	private int width;
	private int height;
	/**
	 * False after a failed or cancelled load; onDraw then shows the covered placeholder, and
	 * setImageUrl reloads even for the same URL.
	 */
	public boolean loadOK = true ;
	
	private  Paint paint;
	private Bitmap bitmapBg;
	private Bitmap bitmapFg;
	/**
	 * Downloaded fraction, written only through setProgress.
	 */
	private float progress;
	
	public static final int FOREGROUND_COLOR = 0xff333333;
	public static final int FG_HEIGHT = 1;

	public static final int FONT_SIZE = 30;
	public static final int TEXT_COLOR = 0x77ff0000;
	public boolean isFillParent;
	private boolean loading;
	/**
	 * Built with the no-argument Handler constructor, so messages are handled on the looper of the
	 * thread that created the view.
	 */
	private MyHandler handler = new MyHandler();
	public IimageDoLoadListener iimageDoLoadListener;
	public int inGroup = -1;

	/**
	 * Last URL handed to the loader, compared in setImageUrl to skip repeat loads.
	 */
	private String mUrl = "";
	@Override
	public void setImageUrl(final String url) {
		// The placeholder is decoded here as well, because onDraw draws it after a failed load
		// even when init did not set it.
		if (bitmapBg == null || bitmapBg.isRecycled()) {
			bitmapBg = BitmapFactory.decodeResource(getResources(), R.drawable.default_pic);
		}
		// Loads only for a new URL or after a failed or cancelled load; url must be non-null
		// because equals is called on it.
		if(!url.equals(mUrl)||!loadOK){
			// Reset before loading so onDraw shows the progress overlay rather than the failure
			// state.
			loadOK = true;
			ImageLoader.getInstance().displayImage(url, this, new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				    loadOK = false ;
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if ( null != loadedImage ){
                    	// Leaving porter-duff mode makes onDraw fall through to PhotoView and
                    	// makes setProgress ignore any later updates.
                    	porterduffMode = false ;
                        loadOK = true ;
                       setImageBitmap(loadedImage) ;
                    }
                    
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				    loadOK = false ;
				}
			}, new ImageLoadingProgressListener() {
				
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
						
						Message msg = Message.obtain() ;
						msg.what = IMAGE_UPDATE;
						// Float division, so 512 of 1024 gives 0.5; the handler then carries the
						// value to its looper before setProgress invalidates the view.
						msg.obj = current * 1.0f / total ;
						handler.sendMessage(msg);
				}
			});
			mUrl = url;
		}
	}
	
	public ScaleImageView(Context context){
		super(context);
		init(context, null);
	}

	public ScaleImageView(Context context, AttributeSet set) {
		super(context, set);
		init(context, set);
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (isFillParent) {
			// The bitmap becomes the background, so it is stretched to the view bounds rather than
			// shown as image content.
			super.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else super.setImageBitmap(bitmap);
	}
	
	private static Bitmap createForegroundBitmap(final int width) {
		// A one-pixel-tall strip; onDraw stamps it once for each row it covers.
		final Bitmap bitmap = Bitmap.createBitmap(width, FG_HEIGHT, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(FOREGROUND_COLOR);
		canvas.drawRect(0, 0, width, FG_HEIGHT, paint);
		return bitmap;
	}

	private void init(final Context context, final AttributeSet attrs) {
		if(attrs!=null){
			final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
			porterduffMode = array.getBoolean(0, false);
			array.recycle();
		}
		// Looks up setLayerType by reflection and requests type 1, a software layer; any exception
		// is ignored and the default layer stays.
		try {// API 11+ 使用软件图层
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				final Class<?> layerType = Class.forName("android.widget.FrameLayout");
				final Method method = layerType.getMethod("setLayerType", int.class, Paint.class);
				method.invoke(this, 1/* View.LAYER_TYPE_SOFTWARE */, null);
			}
		} catch (final Exception e) {
		}
		
		if (porterduffMode) {
			// The placeholder is shared between instances through the memory cache under a fixed
			// key, so it is decoded again only when missing from the cache.
			final Bitmap cache = ImageLoader.getInstance().getMemoryCache().get("pic_watermark_noborder");
			if (cache == null) {
				bitmapBg = BitmapFactory.decodeResource(getResources(), R.drawable.default_pic);
				ImageLoader.getInstance().getMemoryCache().put("pic_watermark_noborder", bitmapBg);
			} else bitmapBg = cache;
			width = bitmapBg.getWidth();
			height = bitmapBg.getHeight();
			bitmapFg = createForegroundBitmap(width);
		} else {
			porterduffMode = false;
		}
		paint = new Paint();
		paint.setFilterBitmap(false);
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
	}

	@Override
	public void onDraw(final Canvas canvas) {
		try {
			if (porterduffMode && loadOK) {
				// Centers the placeholder: a 400-pixel-wide view and a 200-pixel bitmap give left
				// = 100.
				final int left = (getWidth() - width) / 2;
				final int top = (getHeight() - height) / 2;
				canvas.drawBitmap(bitmapBg, left, top, paint);
				 // SRC_ATOP paints the strip only where the placeholder already has pixels; DARKEN
				 // is used up to API 10.
				 if (Build.VERSION.SDK_INT > 10) paint.setXfermode(new
				 PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
				 else paint.setXfermode(new
				 PorterDuffXfermode(PorterDuff.Mode.DARKEN));
				// Rows still covered: height 200 and progress 0.25 give 200 - 50 = 150 rows, drawn
				// from the top, so the uncovered part grows upward from the bottom.
				int i2 = height - (int)(progress * height);
				for (int i = 0; i < i2; ++i) canvas.drawBitmap(bitmapFg, left, top + i, paint);
				// Cleared so later draws with this paint use normal compositing.
				paint.setXfermode(null);
				int color = paint.getColor();
				paint.setColor(TEXT_COLOR);
				paint.setTextSize(FONT_SIZE);
				paint.setColor(color);
			} else if(!loadOK) {
				width = bitmapBg.getWidth() ;
				height = bitmapBg.getHeight() ;
				final int left = (getWidth() - width) / 2;
				final int top = (getHeight() - height) / 2;
				canvas.drawBitmap(bitmapBg, left, top, paint);
				if (Build.VERSION.SDK_INT > 10) {
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
				} else {
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
				}
				// Every row is covered to mark the failed state.
				for (int i = 0, height2 = height; i < height2; ++i) {
					canvas.drawBitmap(bitmapFg, left, top + i, paint);
				}
			}else {
				super.onDraw(canvas);
			}
		} catch (Exception e) {
			// Drawing errors are printed and swallowed, so the frame may stay partly drawn.
			e.printStackTrace() ;
		}
	}

	public void setProgress(final float f) {
		// Ignored outside porter-duff mode, so progress messages that arrive after a successful
		// load change nothing.
		if (porterduffMode) {
			progress = f;
			invalidate();
		}
	}

	/**
	 * Replaces the placeholder and rebuilds the strip to its width; a null bitmap is ignored.
	 */
	public void setBitmap(final Bitmap bitmap) {
		if (bitmap != null) {
			bitmapBg = bitmap;
			width = bitmapBg.getWidth();
			height = bitmapBg.getHeight();
			bitmapFg = createForegroundBitmap(width);
			setImageBitmap(bitmap);
			invalidate();
		}
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(final boolean loading) {
		this.loading = loading;
	}

	public void setPorterDuffMode(final boolean isPorterDuffMode) {
		porterduffMode = isPorterDuffMode;
	}
	
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==IMAGE_UPDATE){
				// Unboxes the Float that the progress listener stored in msg.obj.
				float f = (Float)msg.obj ;
				setProgress(f) ;
			}
			super.handleMessage(msg);
		}
		
	}
}
