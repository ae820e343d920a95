package com.evrobex.app.view;

import android.os.Handler;
import android.os.Message;

import com.evrobex.app.view.adapter.RecentContactsAdapter;

/**
 * 联系人加载完（what 1000）后重建列表的 adapter
 */
class ContactHandler extends Handler {
    final Remind_SelectContact_Activity_new activity;

    ContactHandler(Remind_SelectContact_Activity_new activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.adapter = new RecentContactsAdapter(activity, activity.contacts,
                        activity.recentContacts, true, false, false, activity.isSms);
                activity.listView.setAdapter(activity.adapter);
                break;
        }
    }
}
