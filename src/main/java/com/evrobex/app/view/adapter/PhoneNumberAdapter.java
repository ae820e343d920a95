/*
 * Lists a contact's phone numbers, one row per string, each labelled "电话" with a 1-based index and
 * showing the number beside it. setPhoneNumbers only swaps the list reference, so callers call
 * notifyDataSetChanged themselves to redraw.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;

import java.util.List;

/**
 * 联系人电话号码列表适配器
 *
 */
public class PhoneNumberAdapter extends BaseAdapter {
	private Context context;
	private List<String> phoneNumbers;

	public List<String> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setPhoneNumbers(List<String> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

	private SharedPreferences preferences;

	public PhoneNumberAdapter(Context context, List<String> phoneNumbers) {
		super();
		this.context = context;
		this.phoneNumbers = phoneNumbers;
		preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return phoneNumbers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the number; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position must be below phoneNumbers.size().
		String phoneNumber = phoneNumbers.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lv_contact_detail_item, null);
		}
		TextView textView = ViewFinder.findViewCached(convertView, R.id.phone);
		TextView um_tv = ViewFinder.findViewCached(convertView, R.id.tv_phone01);
		// The label counts from 1, e.g. position 0 shows "电话1" and position 2 shows "电话3".
		textView.setText("电话" + (position + 1));
		// Only a non-null, non-empty number is written into um_tv.
		if (ReminderFormatter.isNotEmptyOrNull(phoneNumber)) {
			um_tv.setText(phoneNumber);
		}
		return convertView;

	}

}
