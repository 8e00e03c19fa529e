/*
 * Binds a list of share-detail beans into a ListView, reusing rows through a ViewHolder kept in
 * each row's tag. Every row shows the bean's phone, head image and receive time. Only for type
 * "km1" is the money column filled: the money string is read as a count, and rows whose position
 * is below it read "未考试" while later rows read "已考试".
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.bean.ShareRedPacketDetailBean;

import java.util.List;

public class MyShareDetailAdapter extends BaseAdapter {

    private List<ShareRedPacketDetailBean> list;
    private Context context;
    private String money;
    private String type;
    /**
     * Count of leading rows marked "未考试"; it is parsed from money only for "km1" and is 0
     * otherwise.
     */
    private int len;

    public MyShareDetailAdapter(Context context, List<ShareRedPacketDetailBean> list, String money, String type) {
        this.list = list;
        this.context = context;
        this.money = money;
        this.type = type;
        // Only "km1" parses money, so money must then be a decimal integer string or parseInt
        // throws NumberFormatException; a null type throws at equals.
        if (type.equals("km1"))
            len = Integer.parseInt(money);
        else
            len = 0;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up child views only for a new row; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_mysharedetail, parent, false);
            viewHolder.time = (TextView) convertView.findViewById(R.id.txt_item_time);
            viewHolder.money = (TextView) convertView.findViewById(R.id.txt_item_money);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.txt_item_phone);
            viewHolder.imgHeader = (RemoteSelectableRoundedImageView) convertView.findViewById(R.id.img_item_header);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        ShareRedPacketDetailBean shareRedPacketDetailBean = list.get(position);
        viewHolder.phone.setText(shareRedPacketDetailBean.getPhone());
        // Other types never set the money text, so those rows keep the layout's text.
        if (type.equals("km1")) {
            // With money "2", len is 2: positions 0 and 1 show "未考试", and position 2 onward shows
            // "已考试".
            if (len > position) {
                viewHolder.money.setText("未考试");
            } else {
                viewHolder.money.setText("已考试");
            }
        }
        String header = shareRedPacketDetailBean.getHeadimageurl();
        // An empty URL skips the remote load: the view shows its default head, the layout's, and
        // drops a recycled row's picture and its pending load.
        viewHolder.imgHeader.setImageUrl(header);
        viewHolder.time.setText(shareRedPacketDetailBean.getReceivetime());

        return convertView;
    }

    class ViewHolder {
        RemoteSelectableRoundedImageView imgHeader;
        TextView phone;
        TextView money;
        TextView time;
    }
}
