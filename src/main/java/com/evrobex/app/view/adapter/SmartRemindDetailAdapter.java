/*
 * Shows a group's contacts by name, with a remove icon in select mode; tapping a name opens that
 * contact's details. The constructor, setContacts and ContactRemoveClickListener each write the
 * current list as JSON to the "config" preferences under "total_list_contacts", using a
 * synchronous commit. Rows pass their index through view tags to the two listeners, which read
 * contacts and selectMode directly.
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
import com.evrobex.app.R;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.List;

/**
 * 推荐提醒 讨论组  的 发起人 ListView
 *
 */
public class SmartRemindDetailAdapter extends BaseAdapter {
	private static final String TAG = "SmartRemind_Detail_Adapter";
	Activity activity;//上下文环境
	List<SortModel> contacts;//数据集 
	/**
	 * ContactRemoveClickListener reads and clears this flag; isSelectMode and isEditMode both
	 * return it.
	 */
	boolean selectMode;
	SharedPreferences prefs;
	
	public SmartRemindDetailAdapter(Activity act,List<SortModel> contacts,boolean selectMode){
		this.activity = act;
		this.contacts = contacts;
		this.selectMode = selectMode;//操作模式
		
		// Saved at construction, so the stored copy matches the list the adapter starts with.
		prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("total_list_contacts", JSON.toJSONString(contacts));
		edit.commit();
	}

	public List<SortModel> getContacts() {
		return contacts;
	}

	public void setContacts(List<SortModel> contacts) {
		this.contacts = contacts;
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("total_list_contacts", JSON.toJSONString(this.contacts));
		edit.commit();
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean selectMode) {
		// Changing the mode does not refresh the rows by itself; the remove icon's visibility is
		// set only in getView.
		this.selectMode = selectMode;
	}
	
	public boolean isEditMode(){
		return this.selectMode;
	}

	@Override
	public int getCount() {
		return contacts == null?0 : contacts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * 显示讨论组中的各个角色的值
	 */
	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		// There is no null check here; getCount returns 0 for a null list, so no row is requested
		// in that case.
		final SortModel member = contacts.get(arg0);
		Log.i(TAG, "position:"+arg0+" info.getname:"+member.getName()+" size:"+contacts.size());
		if(arg1 == null){
			arg1 = View.inflate(activity, R.layout.gv_sender_detail_item, null);
		}
		
		TextView tv_username = (TextView) ViewFinder.findViewCached(arg1, R.id.tv_name);
		ImageView iv_remind = (ImageView) ViewFinder.findViewCached(arg1, R.id.iv_remind);
		// This icon is hidden on every row.
		iv_remind.setVisibility(View.GONE);
		final ImageView iv_remind_red_1 = (ImageView) ViewFinder.findViewCached(arg1, R.id.iv_remind_red);//用作是否移除的设定
		// Tags carry the index at bind time; the notifyDataSetChanged after a removal rebinds the
		// rows, so later tags match the shortened list.
		iv_remind_red_1.setTag(arg0);
		iv_remind_red_1.setOnClickListener(new ContactRemoveClickListener(this));
		
		if(selectMode){
			iv_remind_red_1.setVisibility(View.VISIBLE);
		}
		else{
			iv_remind_red_1.setVisibility(View.GONE);
		}
		
		String name = member.getName();
		
		if(ReminderFormatter.isNotEmptyOrNull(name)){
			// Two leading spaces pad the name. A null or empty name falls back to the phone
			// number.
			tv_username.setText("  "+name);
		}
		else{
			tv_username.setText("  "+member.getPhonenum());
		}
		
		tv_username.setTag(arg0);
		tv_username.setOnClickListener(new ContactDetailClickListener(this));
		
		return arg1;
	}

	
	
}
