/*
 * A ViewPager that shows full-size images on ScaleImageView pages and reports single taps. Pages
 * come from one of two sources chosen by useFixedCollection. The first is a list passed to
 * setList. The second is an array sized by setFixedImgCount and filled by index through
 * insertFixedImg, where empty slots still get a page but no image. A GestureDetector sees every
 * touch in dispatchTouchEvent before normal paging, and only its single-tap callback acts.
 * Exceptions thrown by the superclass's touch handling are caught, printed and treated as not
 * handled.
 */
package com.norvino.xcbteacher.common.view;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.zoom.ScaleImageView;
import com.norvino.xcbteacher.ui.bean.ImageEntity;

import java.io.File;
import java.util.List;

public class AHImagePager extends ViewPager {

    private List<ImageEntity> list;
    private GestureDetector gd;
    /**
     * Called on every single tap; when null, taps are only used for paging.
     */
    private onSingleTapListener singleTapListener;
    private ImageEntity[] imgs;
    /**
     * true:使用固定imgs集合；false：使用动态list集合
     */
    private boolean useFixedCollection = false;

    public AHImagePager(Context context) {
        super(context);
        init();
    }

    public AHImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void setOnSingleTapListener(onSingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    public ImageEntity[] getImgs() {
        return imgs;
    }

    public boolean isUseFixedCollection() {
        return useFixedCollection;
    }

    /**
     * The adapter reads this flag on every getCount and instantiateItem call, but an adapter
     * exists only after setList, so array mode still needs setList to attach one.
     */
    public void setUseFixedCollection(boolean useFixedCollection) {
        this.useFixedCollection = useFixedCollection;
    }

    private void init() {
        // Every callback but onSingleTapUp does nothing and returns false; the detector's result
        // is ignored anyway, so paging is unaffected.
        gd = new GestureDetector(new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleTapListener != null)
                    singleTapListener.onSingleTap();
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
    }

    /**
     * Chooses external storage when it is mounted, otherwise the data directory, appends cacheDir
     * and creates only that last directory if it is absent.
     */
    private File getCacheFile() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cacheDir";
        } else {
            path = Environment.getDataDirectory().getAbsolutePath() + File.separator + "cacheDir";
        }

        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }

        return file;
    }

    public void setList(List<ImageEntity> list) {
        this.list = list;
        // Each call builds a new adapter, so all pages are recreated; in list mode the list must
        // not be null, because getCount calls size on it.
        setAdapter(initAdapter());
    }

    public List<ImageEntity> getList() {
        return list;
    }

    public void setFixedImgCount(int count) {
        // Replaces any earlier array, so previous entries are dropped and every slot starts null.
        imgs = new ImageEntity[count];
    }

    /**
     * setFixedImgCount must come first; each getIndex must lie within the array, and a later entry
     * with the same index overwrites an earlier one. With count 5 and indices 1 and 3, pages 0, 2
     * and 4 stay blank.
     */
    public void insertFixedImg(List<ImageEntity> list) {
        if (list == null)
            return;
        for (int i = 0; i < list.size(); i++) {
            ImageEntity en = list.get(i);
            imgs[en.getIndex()] = en;
        }
    }

    private PagerAdapter initAdapter() {
        return new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                if (useFixedCollection)
                    return imgs.length;
                return list.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                View v = (View) object;
                container.removeView(v);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageEntity item;

                if (useFixedCollection)
                    item = imgs[position];
                else
                    item = list.get(position);

                View view = View.inflate(getContext(), R.layout.bigimage_item3, null);
                // The page view's id is its position, so the page for a given position can be
                // found by id.
                view.setId(position);
                ScaleImageView img = (ScaleImageView) view.findViewById(R.id.bigimageview);
                img.setVisibility(View.VISIBLE);
                // Loading state, progress and color mode are reset on every new page so nothing
                // carries over from an earlier page.
                img.setLoading(false);
                img.setProgress(0f);
                img.setPorterDuffMode(true);

                // A null slot, as in a gap in the fixed array, still yields a page with no image.
                if (item != null) {
                    img.setImageUrl(item.getBigPic());
                }

                container.addView(view);
                return view;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of
                // keeping existing ones.
                return POSITION_NONE;
            }


        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any exception from the superclass is printed and counted as not intercepting, so the
        // gesture stays with the child page.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The detector sees the event first; its errors are dropped so the event still reaches
            // normal dispatch.
            gd.onTouchEvent(ev);
        } catch (Exception e) {

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Same guard as interception: an exception here is reported as an unhandled touch
            // rather than crashing.
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Implemented by callers that react to a tap on the current image, for example to close the
     * viewer.
     */
    public interface onSingleTapListener {
        public void onSingleTap();
    }
}
