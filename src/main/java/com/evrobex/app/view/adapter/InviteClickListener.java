/*
 * Handles taps on the registration icon of an all-contacts row, reading the SortModel that
 * RecentContactsAdapter stored in the icon's tag. When the registration value equals FLAG_ZERO_H,
 * it opens the messaging app with an invitation text. Otherwise, if the adapter shows delete
 * icons, it opens the reminder-creation screen with this one contact preselected. In any other
 * case the tap does nothing.
 */
package com.evrobex.app.view.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.view.Remind_Create_Activity;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.List;

class InviteClickListener implements View.OnClickListener {
    final RecentContactsAdapter adapter;

    InviteClickListener(RecentContactsAdapter recentContactsAdapter) {
        adapter = recentContactsAdapter;
    }

    @Override
    public void onClick(View v) { 
        SortModel model = (SortModel) v.getTag();
        if (AppConstants.FLAG_ZERO_H.equals(model.getRegistered())) {
            Intent setZenIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + model.getPhonenum()));
            setZenIntent.putExtra("sms_body",adapter.activity.getResources().getString(R.string.yaoqing));
            adapter.activity.startActivity(setZenIntent);
        } else if (adapter.showDelete) {
            List <SortModel> list = new ArrayList<SortModel>();
            list.add(model);
            // The screen receives a JSON array, so the single contact is wrapped in a list before
            // it is serialised.
            String json = JSON.toJSONString(list);
            Intent intent3 = new Intent(adapter.activity, Remind_Create_Activity.class);
            intent3.putExtra("quick_contacts", json);
            intent3.putExtra("prev_page", "quick_contacts");
            intent3.putExtra("IS_REMIND_TEXT", true);
            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.activity.startActivity(intent3);
        }

    }
}
