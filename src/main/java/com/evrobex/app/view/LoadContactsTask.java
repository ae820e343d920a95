/*
 * Loads the recent list and the contacts from the activity's DAOs into the activity's fields, then
 * sends message 1000 to the activity handler.
 */
package com.evrobex.app.view;

import android.text.TextUtils;

class LoadContactsTask implements Runnable {
    final Remind_SelectContact_Quick_Activity activity;

    LoadContactsTask(Remind_SelectContact_Quick_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(activity.uid)) {
            // For a uid of "-1", recentList keeps its current value while contacts are still
            // loaded. An empty uid loads nothing and sends no message.
            if (!"-1".equals(activity.uid)) {
                activity.recentList = activity.recentDao.queryAll(activity.uid);
            }
            activity.contacts = activity.contactDao.queryAll_Contacts(activity.uid);

            activity.handler.sendEmptyMessage(1000);
        }
    }
}
