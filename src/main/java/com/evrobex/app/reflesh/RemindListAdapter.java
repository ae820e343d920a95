package com.evrobex.app.reflesh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.evrobex.app.R;
import com.evrobex.app.bean.UserSmartReminderviewInfo;
import com.evrobex.app.util.ViewFinder;

/**
 * 我的智能提醒列表: each row shows the title and description of one of the user's smart reminders.
 * A row click is handled by the list activity.
 */
public class RemindListAdapter extends ArrayListAdapter<UserSmartReminderviewInfo> {

	private Activity activity;

	public RemindListAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.lv_faxian_item, null);
		}
		TextView titleText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_title);
		TextView descText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_remind_desc);
		UserSmartReminderviewInfo info = getItems().get(position);
		titleText.setText(info == null ? "" : info.getTitle());
		descText.setText(info == null ? "" : info.getDesc());
		return convertView;
	}
}
