/*
 * Lists an array of strings using the lv_zq_item row layout, and reports 0 rows for a null array.
 */
package com.evrobex.app.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;

public class StringArrayAdapter extends BaseAdapter {
	
	private Activity activity;
	private String[] items;
	
	public StringArrayAdapter(Activity activity,String[] arrays){
		this.activity = activity;
		this.items = arrays;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, boxed, rather than the string at it.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if(arg1 == null){
			arg1 = View.inflate(activity, R.layout.lv_zq_item, null);
		}
		
		TextView tv_zq = (TextView) ViewFinder.findViewCached(arg1, R.id.tv_zq);
		// A null or empty entry leaves the TextView unchanged, so a reused row shows its earlier
		// string.
		if(items!=null && ReminderFormatter.isNotEmptyOrNull(items[arg0])){
			tv_zq.setText(items[arg0]);
		}
		return arg1;
	}

}
