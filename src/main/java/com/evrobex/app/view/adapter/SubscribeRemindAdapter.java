/*
 * Shows TemplateType items as rows with a name and an icon that Universal Image Loader fetches
 * from the item's URL. The loader comes from the application object, which must be an AppContext
 * or the constructor's cast throws.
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
import com.evrobex.app.bean.TemplateType;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;

import java.util.List;

/**
 *  应用市场模板内
 *
 */
public class SubscribeRemindAdapter extends BaseAdapter{
	private static final String TAG = "Subscribe_Remind_Adapter";
	private Activity activity;
	private List<TemplateType> types;
	/**
	 * Static, so each new adapter replaces it and all instances use the latest one.
	 */
	private static ImageLoader imageLoader;
	
	public SubscribeRemindAdapter(Activity activity,List<TemplateType> types){
		this.activity = activity;
		this.types = types;
		imageLoader = ((AppContext)activity.getApplication()).getImageLoader();
	}

	public List<TemplateType> getTypes() {
		return types;
	}

	public void setTypes(List<TemplateType> types) {
		this.types = types;
	}

	@Override
	public int getCount() {
		// types must be non-null; there is no guard.
		return types.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		TemplateType obj = types.get(arg0);
		if(arg1==null){
			arg1 = View.inflate(activity, R.layout.fm_subscribe_remind_item, null);
		}
		TextView tv_name = (TextView) ViewFinder.findViewCached(arg1, R.id.tv_name);
		ImageView iv_img = (ImageView) ViewFinder.findViewCached(arg1, R.id.iv_img);
		// displayImage loads asynchronously into iv_img. A row whose URL is null or empty gets no
		// load call, so a reused row keeps its previous image.
		if(ReminderFormatter.isNotEmptyOrNull(obj.getIconUrl())){
			imageLoader.displayImage(obj.getIconUrl(), iv_img);
		}
		if(ReminderFormatter.isNotEmptyOrNull(obj.getTypeName())){
			tv_name.setText(obj.getTypeName());
		}
		
		return arg1;
	}

}
