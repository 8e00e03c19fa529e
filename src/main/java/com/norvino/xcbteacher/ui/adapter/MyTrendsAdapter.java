/*
 * Lists a user's posts ("trends"): each row shows the post's text, its publish time, a delete
 * button, and a vertical stack of its images sized to the given width. Images of a bean with a
 * non-empty id load through RemoteImageView.setImageUrl; otherwise they go through a BitmapCache,
 * whose callback only applies a bitmap to a view still tagged with the same URL. Delete taps reach
 * this adapter's onClick and are forwarded to the Callback, with the row position in the tapped
 * view's tag. setList must supply data first, because getCount reports zero while the list is
 * null.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.ui.bean.PicBean;
import com.norvino.xcbteacher.ui.bean.PublishEntity;
import com.norvino.xcbteacher.ui.bean.TrendsBean;
import com.norvino.xcbteacher.util.BitmapCache;

import java.util.ArrayList;

public class MyTrendsAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<TrendsBean> list;
    /**
     * Set anew for each row in getView: whether the current bean has a non-empty id.
     */
    private boolean flag;
    private BitmapCache cache;
    private Activity context;
    private Callback mCallback;
    private int width;

    private String TAG = "MyTrendsAdapter";
    /**
     * Applies a loaded bitmap only if the URL passed as the first extra argument equals the view's
     * tag, which is set before loading. Mismatched or null results are logged and dropped.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bmp, Object... objects) {
            if (imageView != null && bmp != null) {
                String url = (String) objects[0];
                if (null != url && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bmp);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

    /**
     * One BitmapCache is created per adapter and shared by all rows.
     */
    public MyTrendsAdapter(Activity context, Callback mCallback, int width) {
        this.context = context;
        this.mCallback = mCallback;
        this.cache = new BitmapCache();
        this.width = width;

    }

    /**
     * Only the delete text uses this listener; the view passed on carries its row position as an
     * Integer tag.
     */
    @Override
    public void onClick(View v) {
        mCallback.clickTrends(v);
    }

    public interface Callback {
        void clickTrends(View view);
    }

    /**
     * Only swaps the reference; as with any BaseAdapter, the list redraws after
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<TrendsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final TrendsBean bean = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.item_listview_trends, null, false);
            holder.txtcontent = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txttime = (TextView) convertView.findViewById(R.id.txt_time);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_trendsdetail);
            holder.txtdelete = (TextView) convertView.findViewById(R.id.txt_delete);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        ArrayList<PublishEntity> publishEntities = bean.getPublishEntities();
        ArrayList<PicBean> picBeens = new ArrayList<PicBean>();
        // Type 0 entries are text and type 1 entries are images. If there are several text
        // entries, the last one decides the content and its visibility.
        for (int i = 0; i < publishEntities.size(); i++) {
            PublishEntity publishEntity = publishEntities.get(i);
            if (publishEntity.getType() == 0) {
                if (publishEntity.getContent().equals("")) {
                    holder.txtcontent.setVisibility(View.GONE);
                } else {
                    // Literal backslash-n sequences in the content become real line breaks.
                    holder.txtcontent.setText(publishEntity.getContent().replace("\\n", "\n"));
                    holder.txtcontent.setVisibility(View.VISIBLE);
                }
            } else if (publishEntity.getType() == 1) {
                PicBean picbean = publishEntity.getImage();
                picBeens.add(picbean);
            }
        }
        holder.txttime.setText(bean.getPublishtime());
        holder.txtdelete.setOnClickListener(this);
        holder.txtdelete.setTag(position);
        // Clears the image views left by a recycled row before this bean's images are added.
        holder.layout.removeAllViews();
        // A non-empty id picks remote loading by URL, and an empty id picks the BitmapCache path.
        flag = !bean.getId().equals("");
        if (picBeens.size() > 0) {
            for (int i = 0; i < picBeens.size(); i++) {
                PicBean picBean = picBeens.get(i);
                String url = picBean.getUrl();
                int picwidth = picBean.getPicwidth();
                double picheight = picBean.getPicheight();
                // Height-to-width ratio as a double. A 800×600 picture at width 1080 gives grade
                // 0.75 and height 810.
                double grade = picheight / picwidth;
                int height = 0;
                if (picwidth > 0) {
                    height = (int) (width * grade);
                } else {
                    // With no usable picture width, a 4:3 box is used, dividing first in integers:
                    // width 1080 gives 270*3 = 810, and width 1001 gives 250*3 = 750.
                    height = ((int) width / 4) * 3;
                }
                RemoteImageView imageView = new RemoteImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                imageView.setLayoutParams(params);
                imageView.setDefaultImage(R.drawable.default_send_pic);
                if (flag) {
                    imageView.setImageUrl(url);
                } else {
                    // The tag holds the URL so the cache callback can tell whether this view still
                    // wants that bitmap.
                    imageView.setTag(url);
                    cache.displayBmp(imageView, "", url, callback);
                }
                // FIT_XY stretches the bitmap to exactly the box computed above.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.layout.addView(imageView);
            }
            holder.layout.setVisibility(View.VISIBLE);
        } else
            holder.layout.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView txtcontent;
        TextView txttime;
        TextView txtdelete;
        LinearLayout layout;
    }

    /**
     * Reads characters 5–6 of a "yyyy-MM…" string as the month number and maps "01"–"12" to
     * Chinese month names, so "03" gives 三月. Any other pair gives an empty string, and a string
     * shorter than 7 characters throws StringIndexOutOfBoundsException.
     */
    private String getMonth(String time) {
        String month = time.substring(5, 7);
        String s = "";
        switch (month) {
            case "01":
                s = "一月";
                break;
            case "02":
                s = "二月";
                break;
            case "03":
                s = "三月";
                break;
            case "04":
                s = "四月";
                break;
            case "05":
                s = "五月";
                break;
            case "06":
                s = "六月";
                break;
            case "07":
                s = "七月";
                break;
            case "08":
                s = "八月";
                break;
            case "09":
                s = "九月";
                break;
            case "10":
                s = "十月";
                break;
            case "11":
                s = "十一月";
                break;
            case "12":
                s = "十二月";
                break;
            default:
                break;
        }
        return s;
    }
}
