/*
 * Shows an array of strings, one per row, in a single text view, reusing recycled rows.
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

/**
 * 字符串数组列表Adapter 
 */ 
public class StringArrayAdapter2 extends BaseAdapter { 
    
    private Activity activity;
    private String[] items;
    
    public StringArrayAdapter2(Activity activity,String[] items) {
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public int getCount() {
    	// A null array yields zero rows, so getView is never asked for an index.
    	return items == null ? 0:items.length;
    }
    
    @Override
    public Object getItem(int position) {
    	return position;
    }
    
    @Override
    public long getItemId(int position) {
    	return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View item = convertView;
    	if (item == null) {
    		item = View.inflate(activity, R.layout.lv_zq_item, null);
    	} 
    	final TextView zqTextView = (TextView) ViewFinder.findViewCached(item,R.id.tv_zq);
    	// Only a non-empty entry is written into the text view; for a null or empty entry, setText
    	// is not called.
    	if(items != null && ReminderFormatter.isNotEmptyOrNull(items[position])) {
			zqTextView.setText(items[position]);
		}
    	return item;
    }

 }
