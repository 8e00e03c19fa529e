/*
 * Shows one row per shared red packet, and the adapter's type ("enroll", "receiver" or "km1")
 * picks which phone list each row counts and previews. A row shows the packet name, share time, a
 * line with the company name, a head count, and the first person's phone, receive time and head
 * image. Tapping the "more" area logs an analytics event and opens MyShareDetailActivity, passing
 * the chosen list, company name, received amount, type and the km1 count as extras.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.Activity.MyShareDetailActivity;
import com.norvino.xcbteacher.ui.bean.RedPacketProcessBean;
import com.norvino.xcbteacher.ui.bean.ShareRedPacketDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我分享的   分state
 */
public class MyShareStateAdapter extends BaseAdapter {
    private List<RedPacketProcessBean> list;
    private Context context;
    private String type;
    /**
     * Holder of the row currently being bound; getView overwrites it on every call, so it only
     * means something inside one call.
     */
    private ViewHolder mHolder;

    public MyShareStateAdapter(Context context, List<RedPacketProcessBean> list, String type) {
        this.list = list;
        this.context = context;
        this.type = type;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its views cached in the holder; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_mysharestate, parent, false);
            mHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            mHolder.txtstate = (TextView) convertView.findViewById(R.id.txt_share_state);
            mHolder.txtshareTime = (TextView) convertView.findViewById(R.id.txt_sharetime);
            mHolder.txtphone = (TextView) convertView.findViewById(R.id.txt_share_phone);
            mHolder.txtmoney = (TextView) convertView.findViewById(R.id.txt_share_money);
            mHolder.txtreceivetime = (TextView) convertView.findViewById(R.id.txt_share_time);
            mHolder.txtstatistics = (TextView) convertView.findViewById(R.id.txt_statistics);
            mHolder.layoutmore = (RelativeLayout) convertView.findViewById(R.id.layout_share_more);
            mHolder.imgHeader = (RemoteSelectableRoundedImageView) convertView.findViewById(R.id.img_item_header);
            convertView.setTag(mHolder);
        } else
            mHolder = (ViewHolder) convertView.getTag();
        final RedPacketProcessBean bean = list.get(position);
        String shareName = bean.getRedpacketname();
        mHolder.txtName.setText(shareName);
        mHolder.txtshareTime.setText(bean.getSharedatetime());
        mHolder.txtstate.setText("您已成功分享了" + bean.getCompanyname() + "的红包");

        // Defaults used only if type matches none of the cases below: a blank bean and an empty
        // list for the detail screen.
        ShareRedPacketDetailBean detailBean = new ShareRedPacketDetailBean();
        final ArrayList<ShareRedPacketDetailBean> arrayList = new ArrayList<ShareRedPacketDetailBean>();
        ArrayList<ShareRedPacketDetailBean> detailBeanList = new ArrayList<ShareRedPacketDetailBean>();
        int len = 0;
        // Switching on a null type throws NullPointerException.
        switch (type) {
            case "enroll":
                // get(0) needs a non-empty list, because an empty one throws
                // IndexOutOfBoundsException. The same holds for the other cases.
                detailBean = bean.getEnrollphonelist().get(0);
                mHolder.txtstatistics.setText("已有" + bean.getEnrollphonelist().size() + "人报名");
                detailBeanList = bean.getEnrollphonelist();
                break;
            case "receiver":
                detailBean = bean.getReceivephonelist().get(0);
                mHolder.txtstatistics.setText("已有" + bean.getReceivephonelist().size() + "人领取");
                detailBeanList = bean.getReceivephonelist();
                break;
            // km1 entries go first and account entries are appended after them, and len keeps the
            // km1 count. With 2 km1 and 3 account entries the row says 5 people, previews a km1
            // entry, and money shows "未考试".
            case "km1":
                ArrayList<ShareRedPacketDetailBean> km1 = bean.getKm1phonelist();
                len = km1.size();
                for (int i = 0; i < len; i++) {
                    arrayList.add(km1.get(i));
                }
                ArrayList<ShareRedPacketDetailBean> account = bean.getAccountphonelist();
                arrayList.addAll(account);
                detailBean = arrayList.get(0);
                detailBeanList = arrayList;
                mHolder.txtstatistics.setText("已有" + arrayList.size() + "人参加科目一");
                // Any km1 entry means someone has not yet taken the test. Only this case sets
                // txtmoney, so other types leave the layout's text.
                if (len != 0)
                    mHolder.txtmoney.setText("未考试");
                else
                    mHolder.txtmoney.setText("已考试");
                break;
        }
        mHolder.txtphone.setText(detailBean.getPhone());
        mHolder.txtreceivetime.setText(detailBean.getReceivetime());
        // An empty URL shows the bundled default head instead of starting a remote load.
        if (!detailBean.getHeadimageurl().equals("")) {
            mHolder.imgHeader.setImageUrl(detailBean.getHeadimageurl());
        } else {
            mHolder.imgHeader.setImageResource(R.drawable.default_header);
        }

        // Final copies let the anonymous listener capture this row's values. Each bind sets a
        // fresh listener, so a recycled row opens the current bean's data.
        final ArrayList<ShareRedPacketDetailBean> finalArrayList = detailBeanList;
        final int finalLen = len;
        mHolder.layoutmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMengConstants.addUMengCount("v440_redpacket_myshare", "个人主页_红包_加号_我分享的_详情_更多");
                Intent intent = new Intent(context, MyShareDetailActivity.class);
                // The ArrayList goes through the Serializable overload of putExtra, so its
                // elements must be serializable when the intent is sent.
                intent.putExtra("list", finalArrayList);
                intent.putExtra("companyname", bean.getCompanyname());
                // The received amount is concatenated with an empty string so it travels as a
                // String extra.
                intent.putExtra("receivemoney", "" + bean.getReceiveramount());
                intent.putExtra("sharetype", type);
                intent.putExtra("len", finalLen);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView txtName;
        TextView txtstate;
        TextView txtshareTime;
        TextView txtmoney;
        TextView txtreceivetime;
        TextView txtphone;
        TextView txtstatistics;
        RelativeLayout layoutmore;
        RemoteSelectableRoundedImageView imgHeader;
    }
}
