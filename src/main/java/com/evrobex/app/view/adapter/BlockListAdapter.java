/*
 * Shows blocked users as rows of name and phone number with a remove control, and sends the
 * unblock request when that control is clicked. getView tags the control with its row position.
 * RemoveBlockClickListener reads that tag and calls unblockContact, which posts the user id and
 * hands the reply to UnblockResponseListener. On a success status, that listener removes the user
 * from contacts and refreshes the list.
 */
package com.evrobex.app.view.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.UserInfo;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ViewFinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑名单列表Adapter 
 */ 
public class BlockListAdapter extends BaseAdapter { 
    
    /** 日志标签 */
    private static final String TAG = "BlockList_Adapter";
	
    private Activity activity;
    /**
     * Package-visible so UnblockResponseListener can read and remove entries; it must be non-null
     * for getCount.
     */
    List<UserInfo> contacts;
    
    public BlockListAdapter(Activity activity,List<UserInfo> contacts) {
		this.activity = activity;
		this.contacts = contacts;
	}
	
    public List<UserInfo> getContacts() {
		return contacts;
	}

	public void setContacts(List<UserInfo> contacts) {
		this.contacts = contacts;
	}

	@Override
	public int getCount() {
    	return contacts.size();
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
    	UserInfo contact = contacts.get(position);
    	if (item == null) {
    		item = View.inflate(activity, R.layout.lv_blocklist_item, null);
    	} 
    	final TextView contactNameTextView = (TextView) ViewFinder.findViewCached(item,R.id.tv_contactname);
    	final TextView phoneTextView = (TextView) ViewFinder.findViewCached(item,R.id.tv_phonenum);
    	final TextView yichuTextView = (TextView) ViewFinder.findViewCached(item,R.id.tv_yichu);
    	// The tag is refreshed on every bind, so a reused row reports its current position rather
    	// than the one it was first inflated for.
    	yichuTextView.setTag(position);
    	contactNameTextView.setText(contact.getName());
    	phoneTextView.setText(contact.getCellphone());
    	yichuTextView.setOnClickListener(new RemoveBlockClickListener(this));
    	return item;
    }

	public void unblockContact(int position) {
		Log.i(TAG, "开始移除黑名单");
		// position must be a valid index into contacts, or get throws before any request is sent.
		UserInfo contact = contacts.get(position);
		ConfiguredApiResponseHandler configuredApiResponseHandler = new ConfiguredApiResponseHandler(activity, AppConstants.NEED_CANCEL_FLAG);
        configuredApiResponseHandler.setListener(new UnblockResponseListener(this, position));
        Map<String, String> params = new HashMap<String, String>();
        // The request's only parameter is the user's id, under the key blockId.
        params.put("blockId", contact.getUserId());
		configuredApiResponseHandler.request("http://api.service.example/api/relationv2/unblock", params);
	}

 }
