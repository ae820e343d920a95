/*
 * In select mode, deletes the tapped contact from the owner's list, refreshes the rows and saves
 * the list as JSON under "total_list_contacts"; outside select mode a tap does nothing.
 */
package com.evrobex.app.view.adapter;

import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;

class ContactRemoveClickListener implements View.OnClickListener {
	final SmartRemindDetailAdapter owner;

	ContactRemoveClickListener(SmartRemindDetailAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		if (this.owner.selectMode) {
			// Removing the last remaining contact (size 1, position 0) also turns select mode off.
			if ((position == this.owner.contacts.size() - 1)
					&& (this.owner.contacts.size() == 1)){
				this.owner.selectMode = false;
			}
			this.owner.contacts.remove(position);
			this.owner.notifyDataSetChanged();
			SharedPreferences.Editor editor = this.owner.prefs.edit();
			editor.putString("total_list_contacts",
					JSON.toJSONString(this.owner.contacts));
			editor.commit();
		}
	}
}
