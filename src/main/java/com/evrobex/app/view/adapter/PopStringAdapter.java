/*
 * Lists an array of strings, one lv_pop_item row each, and reports 0 rows for a null array.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;

public class PopStringAdapter extends BaseAdapter {
	private String[] items;
	private Context context;

	public PopStringAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, boxed, not the string at it.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1 == null)
			arg1 = View.inflate(this.context, R.layout.lv_pop_item, null);
		TextView tv_pop = (TextView) ViewFinder.findViewCached(arg1,
				R.id.tv_zq);
		// A null or empty entry leaves the TextView as it was, so a recycled row keeps its earlier
		// text.
		if ((this.items != null)
				&& (ReminderFormatter.isNotEmptyOrNull(this.items[arg0]))) {
			tv_pop.setText(this.items[arg0]);
		}
		return arg1;
	}
}
