/*
 * Merges registered-user data into the uploaded contacts on a background thread. Each contact
 * whose cmobile equals a user's mobile gets that user's blocked value, the user id as blockid, and
 * registered set to FLAG_ONE_K. It then writes all contacts through the DAO and reloads them. It
 * rebuilds the adapter and sends handler message 1000.
 */
package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RegisterUser;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.view.adapter.RecentContactsAdapter;

import java.util.List;

class SyncRegisteredTask implements Runnable {
    final RegisterContactsCallback callback;
    private final String json;
    private final List contacts;

    SyncRegisteredTask(RegisterContactsCallback callback, String json, List contacts) {
        this.callback = callback;
        this.json = json;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        List<RegisterUser> users = JSON.parseArray(json, RegisterUser.class);
        // Every user is compared against every contact. Example: 50 users and 400 contacts make
        // 20,000 comparisons. A contact with a null cmobile throws at equals, and every contact
        // sharing a number is updated.
        for (RegisterUser registerUser : users) {
            for (Object item : contacts) {
                UploadContacts contact = (UploadContacts) item;
                if (contact.getCmobile().equals(registerUser.getMobile())) {
                    contact.setBlocked(registerUser.getBlocked());
                    contact.setBlockid(registerUser.getUserId());
                    contact.setRegistered(AppConstants.FLAG_ONE_K);
                }
            }
        }
        // All contacts are written, not just the matched ones.
        callback.activity.contactDao.insert_ListContacts(callback.activity.uid, contacts);
        callback.activity.contacts = callback.activity.contactDao.queryAll_Contacts(callback.activity.uid);
        if (callback.activity.isFromWo) {
            callback.activity.adapter = new RecentContactsAdapter(callback.activity, callback.activity.contacts, callback.activity.recentList, true, true, true, false);
        } else {
            callback.activity.adapter = new RecentContactsAdapter(callback.activity, callback.activity.contacts, callback.activity.recentList, true, true, false, false);
        }

        // Sent last, so the handler runs only after contacts and adapter have been replaced.
        callback.activity.handler.sendEmptyMessage(1000);
    }
}
