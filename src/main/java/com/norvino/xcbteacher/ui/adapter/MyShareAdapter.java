/*
 * Lists shared red packets in the same row layout as the share-account list, filling the name, the
 * share time and a sentence naming the company. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.ShareRedPacket;

import java.util.List;

/**
 * @ClassName: MyShareAdapter.java
 * @PackageName com.norvino.xcbteacher.ui.adapter
 */
public class MyShareAdapter extends BaseAdapter{

    private List<ShareRedPacket> list;
    private Context context;
    public MyShareAdapter(Context context, List<ShareRedPacket> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        // A null list gives an empty list view.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_myshare, parent, false);

            mHolder.txtName = (TextView) convertView
                    .findViewById(R.id.txt_name);
            mHolder.txtstate = (TextView) convertView
                    .findViewById(R.id.txt_share_state);
            mHolder.txtstatechange = (TextView) convertView
                    .findViewById(R.id.txt_state_change);
            mHolder.txtTime = (TextView) convertView
                    .findViewById(R.id.txt_sharetime);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }


        ShareRedPacket bean = list.get(position);

        mHolder.txtName.setText(bean.getRedpacketsname());
        mHolder.txtTime.setText(bean.getSharedatetime());
        mHolder.txtstate.setText("您已成功分享了" + bean.getCompanyname()
                + "的红包");
        // The state-change view gets the very same sentence as the share-state view above it.
        mHolder.txtstatechange.setText("您已成功分享了" + bean.getCompanyname()
                + "的红包");

        return convertView;
    }

    /**
     * Holds the four text views of one row, looked up once per inflated view.
     */
    class ViewHolder {

        TextView txtName;
        TextView txtTime;
        TextView txtstate;
        TextView txtstatechange;
    }
}
