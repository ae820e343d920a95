/*
 * Lists popup menu labels from a string array, one row per entry. It shows a red dot on row 0 or
 * row 3 when that row's preference flag is set.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;

public class PopMenuAdapter extends BaseAdapter {

	private String[] items;
	private Context context;

	public PopMenuAdapter (Context context,String[] items){
		this.context=context;
		this.items=items;
	}

	@Override
	public int getCount() {
		return items==null?0:items.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the label string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lv_pop_item2, null);
		}

		TextView tvName=(TextView) ViewFinder.findViewCached(convertView, R.id.tv_zq);

		// A null array or a null or empty label leaves the text view as it was.
		if(items!=null && ReminderFormatter.isNotEmptyOrNull(items[position])){
			tvName.setText(items[position]);
		}

		final ImageView ivhong=(ImageView) convertView.findViewById(R.id.iv_hongdian);
        // Hidden first on every bind because rows are recycled. Only position 0 and position 3 can
        // show it again, each from its own boolean read through PrefsConfig.getBoolean2.
        ivhong.setVisibility(View.GONE);
		if (position==0){
			if (PrefsConfig.getBoolean2("HongDian_AllRemind_Change")){
				ivhong.setVisibility(View.VISIBLE);
			}else {
				ivhong.setVisibility(View.GONE);

			}
		}else if (position==3){
			if (PrefsConfig.getBoolean2("HongDian_MaxTriggeredRemindId_Change")){
				ivhong.setVisibility(View.VISIBLE);
			}else {
				ivhong.setVisibility(View.GONE);

			}
		}
		
		return convertView;
	}

}
