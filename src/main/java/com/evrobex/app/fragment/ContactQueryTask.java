/*
 * Background job that loads the fragment's recent and full contact lists for userId, then sends
 * the fragment's handler what 1000; an empty userId does nothing.
 */
package com.evrobex.app.fragment;

import android.text.TextUtils;

class ContactQueryTask implements Runnable{
    final Home_SelectContactQuick_Fragment owner;
    ContactQueryTask(Home_SelectContactQuick_Fragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(owner.userId)) {
            // A userId of "-1" skips the recent query, leaving recentContacts as it was.
            if(!("-1").equals(owner.userId)){
                owner.recentContacts = owner.recentDao.queryAll(owner.userId);
            }
            owner.sortModels = owner.contactDao.queryAll_Contacts(owner.userId);
            owner.handler.sendEmptyMessage(1000);
        }
    }
}
