/*
 * Feeds a pinned-section list view with one day's orders. Each OrderDetailBean becomes a pinned
 * header row (student name, photo, the shared date and weekday, a phone button), followed by one
 * row per time interval. The constructor flattens the beans into listItem, and every list callback
 * reads that flat list, then goes back to the bean list through each Item's section and interval
 * indexes. Cancel and call actions open confirmation dialogs; a confirmed cancel is handed to the
 * hosting Context, which must implement CancelLession. listItem is built only in the constructor,
 * so the row count and row kinds follow the beans as they were then.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.common.view.pinnedheader.PinnedSectionListView;
import com.norvino.xcbteacher.ui.bean.OrderDetailBean;
import com.norvino.xcbteacher.ui.bean.TimeDetail;
import com.norvino.xcbteacher.util.DateUtil;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private ArrayList<OrderDetailBean> list;
    private Context context;
    private ArrayList<Item> listItem;
    /**
     * Receives confirmed cancellations; it is the same object as context.
     */
    private CancelLession cancelLessionlistener;
    /**
     * Shown on every header, since every order in this adapter is displayed under this one date.
     */
    private String date;
    /**
     * Values returned by getItemViewType; they must stay within 0 to getViewTypeCount()-1, and
     * SECTION is the type that isItemViewTypePinned pins.
     */
    private final static int ITEM = 0;
    private final static int SECTION = 1;

    public OrderDetailAdapter(Context context, ArrayList<OrderDetailBean> list, String date) {
        this.list = list;
        this.context = context;
        this.date = date;
        // This cast makes construction throw ClassCastException unless the Context implements
        // CancelLession.
        cancelLessionlistener = ((CancelLession) context);
        generateDataset(list);
    }

    /**
     * Flattens sections into rows: for each bean, a SECTION item and then one ITEM per TimeDetail,
     * with c counting flat positions. For two beans holding 2 and 1 intervals the result is S(0)
     * I(0,0) I(0,1) S(1) I(1,0) at listPosition 0 through 4. A bean with an empty interval list
     * yields a lone header.
     */
    private void generateDataset(ArrayList<OrderDetailBean> list) {
        listItem = new ArrayList<>();
        int size = list.size();
        for (int i = 0, j = 0, c = 0; i < size; i++) {
            Item item1 = new Item(SECTION);

            item1.sectionPosition = i;
            item1.listPosition = c++;
            // Headers have no interval, so itemPosition is AdapterView.INVALID_POSITION (-1) and
            // must never be used to index getTimeIntervallist.
            item1.itemPosition = AdapterView.INVALID_POSITION;
            listItem.add(item1);
            int size2 = list.get(i).getTimeIntervallist().size();
            for (j = 0; j < size2; j++) {
                Item item2 = new Item(ITEM);
                item2.sectionPosition = i;
                item2.listPosition = c++;
                item2.itemPosition = j;
                listItem.add(item2);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Item item = (Item) getItem(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // There are two layouts, child and group, so the ListView keeps separate recycle pools and
        // a convertView always matches the type it is reused for.
        return 2;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild = null;
        ViewHolderGroup holderGroup = null;
        final Item item = (Item) getItem(position);
        int type = item.type;
        if (convertView == null) {
            if (type == ITEM) {
                holderChild = new ViewHolderChild();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_child, parent, false);
                holderChild.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
                holderChild.txtCancel = (TextView) convertView.findViewById(R.id.txt_cancel);
                holderChild.imgTime = (ImageView) convertView.findViewById(R.id.img_time);
                convertView.setTag(holderChild);

            } else if (type == SECTION) {
                holderGroup = new ViewHolderGroup();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_group, parent, false);
                holderGroup.txtName = (TextView) convertView.findViewById(R.id.txt_teacher_name);
                holderGroup.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
                holderGroup.txtWeek = (TextView) convertView.findViewById(R.id.txt_week);
                holderGroup.imgHeader = (RemoteImageView) convertView.findViewById(R.id.img_teacher_header);
                holderGroup.view = convertView.findViewById(R.id.view);
                holderGroup.imgTel = (ImageView) convertView.findViewById(R.id.img_tel);
                convertView.setTag(holderGroup);

            }
        } else {
            if (type == ITEM) {
                holderChild = (ViewHolderChild) convertView.getTag();
            } else if (type == SECTION) {
                holderGroup = (ViewHolderGroup) convertView.getTag();
            }
        }
        // Both row kinds share this lookup, so the header and interval rows of one section read
        // the same bean.
        final OrderDetailBean orderDetailBean = list.get(item.sectionPosition);
        if (type == ITEM) {
            final TimeDetail timeDetail = orderDetailBean.getTimeIntervallist().get(item.itemPosition);
            // Rows read as fmtime-totime, joined by a hyphen.
            holderChild.txtTime.setText(timeDetail.getFmtime() + "-" + timeDetail.getTotime());
            // Only an iscancel of 1 offers the cancel action; any other value hides it. Setting
            // visibility in both branches clears state left by a recycled row.
            if (timeDetail.getIscancel() == 1) {
                holderChild.txtCancel.setVisibility(View.VISIBLE);
            } else {
                holderChild.txtCancel.setVisibility(View.GONE);
            }
            holderChild.txtCancel.setTag(item);
            // A new listener is attached on each bind so that it captures this row's bean and
            // interval, not those of the row the view showed before.
            holderChild.txtCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The student id is turned into a string, and the interval is sent as
                    // "fmtime,totime", comma-separated, through the confirm dialog.
                    createCancelBookDialog(orderDetailBean.getStudentid() + "", timeDetail.getFmtime() + "," + timeDetail.getTotime());
                }
            });
        } else if (type == SECTION) {
            holderGroup.txtName.setText(orderDetailBean.getName());
            holderGroup.txtDate.setText(date);
            holderGroup.txtWeek.setText(DateUtil.getWeekofDateStr(date));
            // getHeadimageurl() must not return null, because equals is called on it; an empty URL
            // falls back to the bundled default_header.
            if (!orderDetailBean.getHeadimageurl().equals("")) {
                holderGroup.imgHeader.setImageUrl(orderDetailBean.getHeadimageurl());
            } else {
                holderGroup.imgHeader.setImageResource(R.drawable.default_header);
            }
            // The divider above a header is hidden on the first row only, so the list does not
            // open with a separator.
            if (position == 0) {
                holderGroup.view.setVisibility(View.GONE);
            } else {
                holderGroup.view.setVisibility(View.VISIBLE);
            }
            final String tel = orderDetailBean.getPhone();
            holderGroup.imgTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDialogTel(tel);
                }
            });
        }

        return convertView;

    }

    /**
     * Views of a header row, cached in the row's tag.
     */
    class ViewHolderGroup {
        TextView txtName, txtDate, txtWeek;
        RemoteImageView imgHeader;
        View view;
        ImageView imgTel;

    }

    /**
     * Views of an interval row, cached in the row's tag.
     */
    class ViewHolderChild {
        TextView txtTime, txtCancel;
        ImageView imgTime;

    }

    /**
     * One flat row: type is ITEM or SECTION, sectionPosition indexes the bean list, itemPosition
     * indexes the bean's intervals, and listPosition is the row's own flat index.
     */
    class Item {
        public int type;
        int listPosition;
        int sectionPosition;
        int itemPosition;

        public Item(int type) {
            this.type = type;
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // 1 is SECTION, so only header rows stay pinned at the top while the list scrolls.
        return viewType == 1;
    }

    /**
     * Shows the phone number with a call button; the dialog is not cancelable, so only its buttons
     * close it.
     */
    private void createDialogTel(final String tel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(tel);
        builder.setCancelable(false);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL dials at once without opening the dialer, and the platform requires
                // the CALL_PHONE permission for it.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                context.startActivity(intent);

            }
        });
        // The negative button has an empty handler, so pressing it just dismisses the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        AlertDialog dialogtel = builder.create();
        dialogtel.show();
    }

    /**
     * Asks for confirmation using a title and message from resources; only the positive button
     * forwards studentid and the interval string to the hosting context.
     */
    private void createCancelBookDialog(final String studentid,final String cancellession) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.order_detail_title));
        builder.setMessage(context.getResources().getString(R.string.order_detail_message));
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelLessionlistener.cancelLession(studentid,cancellession);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialogCancel= builder.create();
        dialogCancel.show();
    }
    /**
     * Implemented by the Context passed to the constructor; it receives the student id and the
     * "fmtime,totime" interval of a confirmed cancellation.
     */
    public  interface CancelLession{
         void cancelLession(String studentid,String cancellession);
    }

}
