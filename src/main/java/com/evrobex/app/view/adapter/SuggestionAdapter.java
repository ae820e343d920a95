/*
 * Lists Suggestion_Info items by name, one lv_zq_item row each.
 */
package com.evrobex.app.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.Suggestion_Info;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;

import java.util.List;

/**
 *  智能提醒中的匹配
 * 
 */
public class SuggestionAdapter extends BaseAdapter {
	private Activity activity;
	private List<Suggestion_Info> suggestions;
	
	public SuggestionAdapter(Activity activity,List<Suggestion_Info> suggestions){
		this.activity = activity;
		this.suggestions = suggestions;
	}

	@Override
	public int getCount() {
		// suggestions must be non-null; unlike the array adapters here, a null list is not mapped
		// to zero rows.
		return suggestions.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, boxed, rather than the Suggestion_Info.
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
		Suggestion_Info temp = suggestions.get(arg0);
		// A null entry or an empty name sets no text, so a reused row keeps its earlier name.
		if(temp!=null && ReminderFormatter.isNotEmptyOrNull(temp.getName())){
			tv_zq.setText(temp.getName());
		}
		return arg1;
	}

}
