/*
 * Shows chosen contacts as a grid of names, each with a red remove icon that is visible only in
 * edit mode. Tapping the icon runs a RemindContactRemoveListener, which removes that model from
 * the shared models list and may end edit mode. addModels merges in new contacts while skipping
 * ones already present.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.List;

public class RemindContactAdapter extends BaseAdapter {
	private static final String TAG = "RemindCreate_Contacts_Adapter";
	List<SortModel> models;
	private Context context;

	boolean editMode;

	public RemindContactAdapter(Context context, boolean editMode) {
		super();
		this.context = context;
		this.editMode = editMode;
		models = new ArrayList<SortModel>();
	}

	public void addModels(List<SortModel> models) {
		if (this.models == null || models == null)
			return;
		// 去重
		for (SortModel sortModel : models) {
			// Duplicates are judged by SortModel.equals through List.contains. Contacts added
			// earlier in the same call count too, so a repeated entry in the argument is added
			// once.
			if (!this.models.contains(sortModel)) {
				this.models.add(sortModel);
			}
		}
		notifyDataSetChanged();
	}

	public List<SortModel> getModels() {
		return models;
	}

	/**
	 * Replaces the list without notifyDataSetChanged, so the grid changes only at the next
	 * refresh.
	 */
	public void setModels(List<SortModel> models) {
		this.models = models;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public boolean isDeletable() {
		return editMode;
	}

	@Override
	public int getCount() {
		return this.models == null ? 0 : this.models.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortModel info = models.get(position);
		Log.i(TAG, "position:" + position + " info.getname:" + info.getName());
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gv_home_item, null);
		}
		TextView tvName = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_name);

		ImageView ivicon = (ImageView) ViewFinder.findViewCached(convertView,
				R.id.iv_remind_red);
		// The tag holds the position the remove listener deletes. A new listener is attached on
		// every bind, so a recycled icon drops the old row's listener.
		ivicon.setTag(Integer.valueOf(position));
		ivicon.setOnClickListener(new RemindContactRemoveListener(this, position));
		if (editMode) {
			ivicon.setVisibility(View.VISIBLE);
		} else
			ivicon.setVisibility(View.GONE);
		String contactName = info.getName();
		tvName.setText(contactName);
		// A contact whose name equals the selectcontacts_name text is shown by its phone number
		// instead.
		if (ReminderFormatter.isNotEmptyOrNull(contactName)
				&& contactName.equals(context.getResources().getText(
						R.string.selectcontacts_name))) {
			tvName.setText(info.getPhonenum());
		}
		return convertView;
	}
}
