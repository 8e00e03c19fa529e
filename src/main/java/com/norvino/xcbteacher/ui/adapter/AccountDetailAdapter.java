/*
 * Binds a list of account detail beans to ListView rows and reuses inflated rows through a
 * ViewHolder stored in each row's tag. Each row shows the commission with a sign chosen by its
 * status, the creation time, a label picked from the commission type and a colored status label.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.AccountDetailBean;
import com.norvino.xcbteacher.util.StringUtil;

import java.util.ArrayList;

public class AccountDetailAdapter extends BaseAdapter {
	private ArrayList<AccountDetailBean> mlist;
	private Context mContext;

	public AccountDetailAdapter(Context context,
			ArrayList<AccountDetailBean> list) {
		this.mlist = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the ListView offers no recycled view. A recycled view
		// already carries its holder in the tag, so the findViewById lookups run once per row
		// view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_lv_account_detail, parent, false);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.txt_content);
			holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
			holder.txtMoney = (TextView) convertView
					.findViewById(R.id.txt_money);
			holder.txtStatus = (TextView) convertView
					.findViewById(R.id.txt_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountDetailBean bean = mlist.get(position);
		int status = bean.getCommStatus();
		// Status 3 marks a withdrawn entry, so its amount gets a minus sign, and every other
		// status is shown with a plus. The commission is turned into a string by concatenation
		// before StringUtil formats it.
		if (status == 3) {
			holder.txtMoney.setText("-"
					+ StringUtil.formatDoubleToStr(bean.getCommission()+""));
		} else {
			holder.txtMoney.setText("+"
					+ StringUtil.formatDoubleToStr(bean.getCommission()+""));
		}
		holder.txtDate.setText(bean.getCreateTime());
		setContent(bean.getCommType(), holder.txtContent);
		setStatus(status, holder.txtStatus);
		return convertView;
	}

	class ViewHolder {
		TextView txtDate;
		TextView txtStatus;
		TextView txtContent;
		TextView txtMoney;
	}

	/**
	 * Maps commission types 1 to 5 to fixed labels. Any other type leaves the text as it was, so a
	 * recycled row keeps the label of the bean it showed before.
	 */
	private void setContent(int commType, TextView txtContent) {
		switch (commType) {
		case 1:
			txtContent.setText("招生佣金");
			break;
		case 2:
			txtContent.setText("购车任务奖金");
			break;
		case 3:
			txtContent.setText("收入提现");
			break;
		case 4:
			txtContent.setText("试车任务奖金");
			break;
		case 5:
			txtContent.setText("小组任务提成");
			break;
		default:
			break;
		}

	}

	/**
	 * Statuses 1 to 4 each get a label, and only status 1 is red while the rest are gray. A status
	 * outside 1 to 4 changes neither the text nor the color.
	 */
	private void setStatus(int status, TextView txtContent) {
		switch (status) {
		case 1:
			txtContent.setText("未到账");
			txtContent.setTextColor(mContext.getResources().getColor(R.color.red));
			break;
		case 2:
			txtContent.setText("已到账");
			txtContent.setTextColor(mContext.getResources().getColor(
					R.color.text_gray));
			break;
		case 3:
			txtContent.setText("已提现");
			txtContent.setTextColor(mContext.getResources().getColor(
					R.color.text_gray));
			break;
		case 4:
			txtContent.setText("已过期");
			txtContent.setTextColor(mContext.getResources().getColor(
					R.color.text_gray));
			break;
		}
	}
}
