/*
 * Feeds the grid on a sent reminder's detail screen. Each cell shows a recipient's name, or phone
 * number when the name is empty, a status icon picked from the contact's status code, and a red
 * delete marker visible only in delete mode. Tapping the name opens the contact detail screen,
 * tapping the icon opens the reminder dialog, and tapping the marker removes the contact; each
 * listener gets this adapter and reads or changes its package-visible fields. The list is stored
 * as JSON under "total_list_contacts" in "config" on construction, in setContacts and after each
 * removal, and sendRemind posts one reminder request for remindId.
 */
package com.evrobex.app.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendDetailAdapter extends BaseAdapter {
	private static final String TAG = "Gridview_SendDetail_Adapter";

	public List<SortModel> getContacts() {
		return contacts;
	}

	/**
	 * Persists the new list at once through commit; redrawing is left to the caller.
	 */
	public void setContacts(List<SortModel> contacts) {
		this.contacts = contacts;
		SharedPreferences.Editor edit = preferences.edit();
		String totalContacts = JSON.toJSONString(this.contacts);
		edit.putString("total_list_contacts", totalContacts);
		edit.commit();
	}

	public boolean isShowDelete() {
		return showDelete;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	/**
	 * Used to inflate cells, start the detail screen, build dialogs and host the progress dialog,
	 * so it is an Activity rather than any Context.
	 */
	Activity activity;
	List<SortModel> contacts;
	boolean showDelete;
	/**
	 * May be null; RemindConfirmListener checks it before calling sendRemind.
	 */
	String remindId;// 提醒ID

	SharedPreferences preferences;

	public SendDetailAdapter(Activity activity, List<SortModel> contacts, boolean showDelete, String remindId) {
		super();
		this.activity = activity;
		this.contacts = contacts;
		this.showDelete = showDelete;
		this.remindId = remindId;
		preferences = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		String totalContacts = JSON.toJSONString(contacts);
		edit.putString("total_list_contacts", totalContacts);
		edit.commit();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortModel info = contacts.get(position);
		Log.i(TAG, "position:" + position + " info.getname:" + info.getName() + " size:" + contacts.size());
		System.out.println("adapter isShow_dele:" + showDelete);
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.gv_sender_detail_item, null);
		}
		TextView tv_name = ViewFinder.findViewCached(convertView, R.id.tv_name);
		ImageView iv_remind = ViewFinder.findViewCached(convertView, R.id.iv_remind);
		ImageView iv_remind_red = ViewFinder.findViewCached(convertView, R.id.iv_remind_red);
		// The position tag is the only index SendDetailDeleteListener uses, so one listener per
		// cell needs no stored position.
		iv_remind_red.setTag(position);
		iv_remind_red.setOnClickListener(new SendDetailDeleteListener(this));
		if (showDelete) {
			iv_remind_red.setVisibility(View.VISIBLE);
		} else {
			iv_remind_red.setVisibility(View.GONE);
		}
		String name = info.getName();
		if (ReminderFormatter.isNotEmptyOrNull(name)) {
			tv_name.setText(name);
		} else {
			tv_name.setText(info.getPhonenum());
		}
		// Same position tag for ContactDetailClickListener2, which looks the contact up again on
		// click.
		tv_name.setTag(position);
		tv_name.setOnClickListener(new ContactDetailClickListener2(this));

		String status = info.getStatus();
		// Codes fifteen, thirteen and twelve share one icon and the other listed codes each have
		// their own; any other status sets no image, leaving whatever the layout or a reused cell
		// already shows.
		if (AppConstants.CODE_FIFTEEN.equals(status) || AppConstants.CODE_THIRTEEN.equals(status) || AppConstants.CODE_TWELVE.equals(status)) {
			iv_remind.setImageResource(R.drawable.s_detail_app_reach);
		} else if (AppConstants.CODE_NINETEEN.equals(status)) {
			iv_remind.setImageResource(R.drawable.s_detail_phone_no);
		} else if (AppConstants.CODE_EIGHTEEN.equals(status)) {
			iv_remind.setImageResource(R.drawable.s_detail_sms_no);
		} else if (AppConstants.CODE_SIXTEEN.equals(status)) {
			iv_remind.setImageResource(R.drawable.s_detail_sms_haved);
		} else if (AppConstants.CODE_SEVENTEEN.equals(status)) {
			iv_remind.setImageResource(R.drawable.s_detail_phone_haved);
		} else if (AppConstants.CODE_ELEVEN.equals(status)) {
			iv_remind.setImageResource(R.drawable.s_havenot_remind);
		}
		// Unlike the position tags above, this tag is the SortModel itself, which
		// RemindDialogListener casts back.
		iv_remind.setTag(info);
		iv_remind.setOnClickListener(new RemindDialogListener(this));

		return convertView;

	}

	/**
	 * Shows a progress dialog that RemindResponseCallback dismisses. userId must be a decimal
	 * integer string because it goes through Integer.valueOf; receivers is a JSON array of that
	 * single id, e.g. "42" becomes "[42]", sent alongside remindId.
	 */
	void sendRemind(String userId) {
		ProgressDialogUtils.showProgress(activity, "正在提醒......");
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(activity, AppConstants.NEED_CANCEL_FLAG);
		handler.setListener(new RemindResponseCallback(this));
		Map<String, String> params = new HashMap<>();
		params.put("remindId", remindId);
		List<Integer> userIds = new ArrayList<>();
		userIds.add(Integer.valueOf(userId));
		params.put("receivers", JSON.toJSONString(userIds));
		String url = "http://rest.remindapp.example/api/remindv2/remindSomeone";
		handler.request(url, params);
	}

	public boolean isDeleteEnabled() {
		return showDelete;
	}
}
