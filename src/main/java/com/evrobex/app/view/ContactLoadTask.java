package com.evrobex.app.view;

import android.text.TextUtils;

/**
 * 在后台读取联系人（非短信邀请时也读最近联系人），然后发 1000 给 handler
 */
class ContactLoadTask implements Runnable {
    final Remind_SelectContact_Activity_new activity;

    ContactLoadTask(Remind_SelectContact_Activity_new activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(activity.uid)) {
            if (!activity.isSms) {
                activity.recentContacts = activity.recentDao.queryAll(activity.uid);
            }
            activity.contacts = activity.contactDao.queryAll_Contacts(activity.uid);
            activity.handler.sendEmptyMessage(1000);
        }
    }
}
