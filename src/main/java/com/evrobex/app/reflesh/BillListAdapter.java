/*
 * Renders each BillSheetList entry as a row showing its title, an amount line and its formatted
 * creation time. getView reuses the recycled row, finds its three TextViews through ViewFinder's
 * cache, and fills each one only when its source field is non-empty.
 */
package com.evrobex.app.reflesh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.BillSheetList;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.ViewFinder;

public class BillListAdapter extends ArrayListAdapter<BillSheetList> {

	private Activity activity;

	public BillListAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items are read by position from the adapter's list; a null entry returns the row with
		// whatever it showed before.
		BillSheetList billSheetList = getItems().get(position);
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.lv_bill_item, null);
		}
		TextView mContent = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_content);
		TextView mTvConsume = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_consume);
		TextView mDateTextView = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_date);
		if (billSheetList != null) {
			String title = billSheetList.getTitle();
			if (ReminderFormatter.isNotEmptyOrNull(title)) {
				mContent.setText(title);
			}
			String amount = billSheetList.getAmount();
			String io  = billSheetList.getIo();
			// Only the two io flags produce amount text. For example, FLAG_ONE_N with amount "5"
			// gives "收入5点". Any other value leaves the view's previous text.
			if(ReminderFormatter.isNotEmptyOrNull(io)){
				if(AppConstants.FLAG_ONE_N.equals(io)){
					mTvConsume.setText("收入"+amount+"点");
				}else if(AppConstants.FLAG_TWO_I.equals(io)){
					mTvConsume.setText("支出"+amount+"点");
				}
			}
			String createTime = billSheetList.getCreateTime();
			// createTime holds epoch milliseconds as a string and is parsed to long before
			// formatting.
			if (ReminderFormatter.isNotEmptyOrNull(createTime)) {
				mDateTextView
						.setText(TimestampUtils.formatMillis(Long
								.parseLong(createTime)));
			}
		}
		return convertView;
	}
}
