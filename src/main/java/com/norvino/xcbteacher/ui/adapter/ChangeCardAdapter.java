/*
 * Shows bank cards as single-choice rows and checks the card whose id equals the id of the card
 * passed in at construction. Every row except the last shows the bank name followed by a fixed
 * label and the last four digits of the card number. The last row shows only its bank name.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.UserBankCard;

import java.util.ArrayList;

public class ChangeCardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<UserBankCard> list;
	private UserBankCard bankcard;

	public ChangeCardAdapter(Context context, ArrayList<UserBankCard> list, UserBankCard bankcard) {
		this.context = context;
		this.list = list;
		this.bankcard=bankcard;
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_single, parent, false);
			holder.txtName = (TextView) convertView.findViewById(R.id.textview);
			holder.txtSelect = (CheckedTextView) convertView
					.findViewById(R.id.txt_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserBankCard bean=list.get(position);
		// For rows other than the last, the card number needs at least four characters, or
		// substring gets a negative start index. For "6222001234" the suffix is "1234".
		if(list.size()-1!=position){
		String cardNo = bean.getBankcardno();
		String right4number = cardNo.substring(cardNo.length() - 4,
				cardNo.length());
		String name = bean.getBankname() + " 尾号" + right4number;
		holder.txtName.setText(name);
		}else{
			holder.txtName.setText(bean.getBankname());
		}
		// Both branches set the check state so that a recycled row does not keep the check of an
		// earlier card.
		if(bankcard.getId()==bean.getId()){
			holder.txtSelect.setChecked(true);
		}else{
			holder.txtSelect.setChecked(false);
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtName;
		CheckedTextView txtSelect;
	}
}
