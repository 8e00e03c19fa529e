/*
 * Lists the red packets the user has shared, showing each packet's name, a sentence naming the
 * company, the share time and the amount credited. That amount is the number of account phones on
 * the packet times the teacher amount.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.RedPacketProcessBean;

import java.util.ArrayList;

/**
 * @ClassName: MyShareAccountAdapter.java
 * @PackageName com.norvino.xcbteacher.ui.adapter
 */
public class MyShareAccountAdapter extends BaseAdapter {
    private ArrayList<RedPacketProcessBean> list;
    private Context context;

    public MyShareAccountAdapter(Context context,
                                 ArrayList<RedPacketProcessBean> beans) {
        super();
        this.list = beans;
        this.context = context;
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

        return position;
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

        RedPacketProcessBean bean = list.get(position);

        mHolder.txtName.setText(bean.getRedpacketname());
        mHolder.txtstate.setText("您已成功分享了" + bean.getCompanyname() + "的红包");
        mHolder.txtTime.setText(bean.getSharedatetime());

        // getAccountphonelist must not be null. For example, 3 phones at a teacher amount of 5
        // give 15, shown as "15元副券已经到账".
        int money = bean.getAccountphonelist().size() * bean.getTeacheramount();
        mHolder.txtstatechange.setText(money + "元副券已经到账");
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
