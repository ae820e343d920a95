package com.evrobex.app.reflesh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.SmartReminder_NoParam;
import com.evrobex.app.bean.ZhiNengDindYue_Info;
import com.evrobex.app.enums.SmartRemindMode;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;

import java.util.HashMap;
import java.util.Map;

/**
 * 精彩订阅: each row shows a featured smart reminder and a switch. A nonzero usId means the user has
 * it turned on; the switch turns it on (by sId) or off (by usId), and SmartRemindCallback updates
 * the usId from the reply.
 */
public class SmartRemindListAdapter extends ArrayListAdapter<ZhiNengDindYue_Info> {

	Activity activity;

	private ImageLoader imageLoader;

	public SmartRemindListAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
		imageLoader = ((AppContext) activity.getApplication()).getImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.lv_jingcaidingyue_item, null);
		}
		ImageView icon = (ImageView) ViewFinder.findViewCached(convertView, R.id.iv_icon);
		TextView titleText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_title);
		TextView descText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_remind_desc);
		ImageView switchButton = (ImageView) ViewFinder.findViewCached(convertView, R.id.iv_switch);

		final ZhiNengDindYue_Info info = getItems().get(position);
		SmartReminder_NoParam reminder = info == null ? null : info.getSmartReminder();
		titleText.setText(reminder == null ? "" : reminder.getTitle());
		descText.setText(reminder == null ? "" : reminder.getDescription());
		icon.setImageDrawable(null);
		if (reminder != null && ReminderFormatter.isNotEmptyOrNull(reminder.getIconSmall()) && imageLoader != null) {
			imageLoader.displayImage(reminder.getIconSmall(), icon);
		}
		switchButton.setImageResource(info != null && info.getUsId() != 0
				? R.drawable.register_wh_checked : R.drawable.register_wh_unchecked);
		switchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info != null) {
					toggle(info);
				}
			}
		});
		return convertView;
	}

	/**
	 * 开启或关闭智能提醒
	 */
	private void toggle(ZhiNengDindYue_Info info) {
		SmartRemindMode mode;
		String url;
		Map<String, String> params = new HashMap<String, String>();
		if (info.getUsId() == 0) {
			mode = SmartRemindMode.TurnOnUserSmartReminder;
			url = "https://app-server.example/api/smartRemindv2/turnOnUserSmartReminder";
			params.put("sId", info.getSmartReminder() == null ? "" : info.getSmartReminder().getSId() + "");
			ProgressDialogUtils.showProgress(activity, activity.getResources().getText(R.string.dialog_huifu_remind).toString());
		} else {
			mode = SmartRemindMode.TurnOffUserSmartReminder;
			url = "https://app-server.example/api/smartRemindv2/turnOffUserSmartReminder";
			params.put("usId", info.getUsId() + "");
			ProgressDialogUtils.showProgress(activity, activity.getResources().getText(R.string.dialog_cancel_reminde).toString());
		}
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(activity, AppConstants.NEED_CANCEL_FLAG);
		handler.setListener(new SmartRemindCallback(this, mode, info));
		handler.request(url, params);
	}
}
