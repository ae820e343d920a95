/*
 * Shows smart reminder entries from ArrayListAdapter's item list as rows with an icon, title and
 * description. Every call inflates a new lv_faxian_item row and ignores convertView, so nothing
 * carries over between rows. Icons load from each entry's large-icon URL through the ImageLoader
 * taken from AppContext.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.SmartReminderInfo;
import com.evrobex.app.util.ReminderFormatter;

public class SmartRemindAdapter extends ArrayListAdapter<SmartReminderInfo> {

	private static final String TAG = "FaXian_SmartRemind_Adapter";
	private Context context2;
	/**
	 * Static and reassigned by every constructor, so all instances share the one set last; the
	 * cast below requires the application context to be an AppContext.
	 */
	private static ImageLoader imageLoader;

	public SmartRemindAdapter(Context context) {
		super(context);
		context2 = context;
		AppContext appContext = (AppContext) context.getApplicationContext();
		imageLoader = appContext.getImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(context2, R.layout.lv_faxian_item, null);
		// A null item list or null entry returns the bare inflated row.
		if (getItems() != null && getItems().get(position) != null) {
			SmartReminderInfo smartReminderInfo = (SmartReminderInfo) getItems().get(position);
			ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_remind_desc);
			if (smartReminderInfo != null) {
				// Title, description and icon are each set only when non-empty; otherwise the new
				// row keeps its layout defaults.
				if (ReminderFormatter.isNotEmptyOrNull(smartReminderInfo.getTitle())) {
					tv_title.setText(smartReminderInfo.getTitle());
				}
				if (ReminderFormatter.isNotEmptyOrNull(smartReminderInfo.getDescription())) {
					tv_desc.setText(smartReminderInfo.getDescription());
				}
				if (ReminderFormatter.isNotEmptyOrNull(smartReminderInfo.getIconLarge())) {
					imageLoader.displayImage(smartReminderInfo.getIconLarge(), icon);
				}
				// The description view is made visible even when no description text was set.
				tv_desc.setVisibility(View.VISIBLE);

			}
		}

		return convertView;

	}

}
