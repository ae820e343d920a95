/*
 * Opens a detail screen when a recent-contact avatar is tapped. An entry holding exactly one
 * contact opens that contact's detail by phone number. Any other entry, including one with a null
 * or empty list, is treated as a group and opens the group detail by the entry's id. Any
 * exception, including one from the JSON logging, is printed and the tap is dropped.
 */
package com.evrobex.app.view.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.util.Logger;
import com.evrobex.app.view.Contact_Detail_Activity;
import com.evrobex.app.view.Group_Detail_Activity;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.List;

class RecentItemClickListener implements View.OnClickListener {
	final RecentContactsAdapter adapter;

	private final Recent_Contacts_Info info;
	
	RecentItemClickListener(RecentContactsAdapter recentContactsAdapter, Recent_Contacts_Info model) {
		adapter = recentContactsAdapter;
		info = model;
	}

	@Override
	public void onClick(View v) {
		//打开最近联系人（单个联系人）或群组的详情界面
		try {
            Logger.log(RecentContactsAdapter.TAG, " info:" + JSON.toJSONString(info));
            List<SortModel> dataList = info.getList();
            // For example, an entry listing two contacts goes to the group screen with gid set to
            // the entry id.
            if (dataList != null && dataList.size() == 1) {
                SortModel dataModel = dataList.get(0);
                Intent xijie = new Intent(adapter.activity,Contact_Detail_Activity.class);
                xijie.putExtra("cellPhone", dataModel.getPhonenum());
                xijie.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.activity.startActivity(xijie);
            } else {
                Intent xijie = new Intent(adapter.activity,Group_Detail_Activity.class);
                xijie.putExtra("gid", info.getId());
                xijie.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.activity.startActivity(xijie);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
