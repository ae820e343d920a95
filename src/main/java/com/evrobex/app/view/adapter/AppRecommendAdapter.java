/*
 * Binds a list of recommended-app records to rows that show an icon, a name and a description.
 * setItems only swaps the list reference, so the caller must call notifyDataSetChanged afterwards.
 * Each row is inflated once and then reused, and its three views are found through
 * ViewFinder.findViewCached. A null record, or a null or empty field, leaves the matching view
 * untouched.
 */
package com.evrobex.app.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.YinYongTuiJian_Info;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;

import java.util.List;

/**
 * 应用推荐Adapter 
 */ 
public class AppRecommendAdapter extends BaseAdapter { 
    
    /** 日志标签 */
    private static final String TAG = "YingYongTuiJian_Adapter";
	
    private Activity activity;
    private List<YinYongTuiJian_Info> items;
    private ImageLoader imageLoader;
    
    public AppRecommendAdapter(Activity activity, List<YinYongTuiJian_Info> items) {
		this.activity = activity;
		this.items = items;
		// The loader comes from the application object, so the activity's application must be an
		// AppContext or this cast throws.
		this.imageLoader = ((AppContext)activity.getApplication()).getImageLoader();
	}

	public List<YinYongTuiJian_Info> getItems() {
		return items;
	}
	
	public void setItems(List<YinYongTuiJian_Info> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
    	// items must be non-null here; an empty list gives zero rows.
    	return items.size();
    }
    
    @Override
    public Object getItem(int position) {
    	// Returns the position itself, not the record; callers that need the record must go
    	// through getItems().
    	return position;
    }
    
    @Override
    public long getItemId(int position) {
    	return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View item = convertView;
    	YinYongTuiJian_Info appInfo = items.get(position);
    	if (item == null) {
    		item = View.inflate(activity, R.layout.lv_yingyongtuijian_item, null);
    	} 
    	final ImageView iconImageView = (ImageView) ViewFinder.findViewCached(item,R.id.iv_icon);
    	final TextView nameTextView = (TextView) ViewFinder.findViewCached(item,R.id.tv_appname);
    	final TextView descTextView = (TextView) ViewFinder.findViewCached(item,R.id.tv_appdesc);
    	// Icon loading is skipped when the loader is null or the record has no icon URL.
    	if (imageLoader != null) {
    		if(appInfo != null && ReminderFormatter.isNotEmptyOrNull(appInfo.getIconUrl())) {
				imageLoader.displayImage(appInfo.getIconUrl(),iconImageView);
			}
    	}
    	if (appInfo != null && ReminderFormatter.isNotEmptyOrNull(appInfo.getName())) {
    		nameTextView.setText(appInfo.getName());
    	}
    	if (appInfo != null && ReminderFormatter.isNotEmptyOrNull(appInfo.getDescription())) {
    		descTextView.setText(appInfo.getDescription());
    	}
    	return item;
    }

 }
