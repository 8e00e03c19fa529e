package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UMengConstants;
import com.norvino.xcbteacher.ui.DataRequest.ActiveRedPacketRequest;
import com.norvino.xcbteacher.ui.bean.GetRedPacket;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * List of received red packets. Each row's button sends an activation request for that row's
 * receiveid.
 */
public class MyGetAdapter extends BaseAdapter {

	private List<GetRedPacket> list;
	private Context context;

	public MyGetAdapter(Context context, List<GetRedPacket> users) {
		super();
		this.context = context;
		this.list = users;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_myget, parent, false);

			mHolder.txtname = (TextView) convertView.findViewById(R.id.txt_name);
			mHolder.txtgettime = (TextView) convertView.findViewById(R.id.txt_gettime);
			mHolder.txtstate = (TextView) convertView.findViewById(R.id.txt_state);
			mHolder.txtgetstate = (TextView) convertView.findViewById(R.id.txt_get_state);
			mHolder.txtvalidity = (TextView) convertView.findViewById(R.id.txt_validity);
			mHolder.btnactive = (Button) convertView.findViewById(R.id.btn_active);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final GetRedPacket bean = list.get(position);
		String retstatus = bean.getRetstatus();
		mHolder.txtstate.setText(retstatus);
		// retstatus must not be null. Only the expired status disables the button and greys it
		// out; any other status enables it again, as a recycled row may have been expired.
		if(retstatus.equals("已过期"))
		{
			mHolder.btnactive.setEnabled(false);
			mHolder.btnactive.setBackgroundColor(context.getResources().getColor(R.color.gray));
		} else {
			mHolder.btnactive.setEnabled(true);
			mHolder.btnactive.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
		}
		mHolder.txtstate.setText(bean.getRetstatus());
		mHolder.txtgettime.setText(bean.getReceivetime());
		mHolder.txtname.setText(bean.getRedpacketsname());
		mHolder.txtgetstate.setText("您已成功领取了" + bean.getCompanyname()
				+ "的红包");
		mHolder.txtvalidity.setText("有效期:" + bean.getUsedstarttime() + "至"
				+ bean.getUsedendtime());

		// receiveid and the packet are captured per bind. The listener is replaced each time, so a
		// recycled row sends its current id.
		final int receiveid = list.get(position).getReceiveid();
		mHolder.btnactive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				UMengConstants.addUMengCount("v440_redPacket_main", "个人主页_红包_加号_我领取的_激活");
				sendactiveRedPacketRequest(bean, receiveid);
			}
		});

		return convertView;
	}

	private void sendactiveRedPacketRequest(final GetRedPacket packet,
			int receiveid) {
		// Each click makes its own request, and its callbacks act on the packet that was clicked
		// rather than on a row view.
		ActiveRedPacketRequest activeRedPacketRequest = new ActiveRedPacketRequest(context);
		activeRedPacketRequest.setUiDataListener(new UIDataListener<ResultCodeBean>() {

			@Override
			public void onDataChanged(ResultCodeBean bean) {
				// The packet in the list takes the new status, so whichever row shows it now,
				// or later, shows it activated.
				packet.setRetstatus("已激活");
				notifyDataSetChanged();

			}

			@Override
			public void onErrorHappened(int code, String message) {
				ToastUtils.showMessage(context, message);
			}
		});

		// The request has one GET parameter, the id as a decimal string, e.g. 42 becomes "42".
		List params = new LinkedList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("receiveid", receiveid + ""));

		activeRedPacketRequest.sendGETRequest(SystemParams.ACTIVATEREAPACKET,
				params);
	}

	class ViewHolder {
		TextView txtname;
		TextView txtgettime;
		TextView txtstate;
		TextView txtgetstate;
		TextView txtvalidity;
		Button btnactive;
	}
}
