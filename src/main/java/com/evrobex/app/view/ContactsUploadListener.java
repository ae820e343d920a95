/*
 * Receives the gathered contact list, keeps it on RegisterActivity, stores it under the signed-in
 * user's id, then posts message 1000, which RegisterHandler turns into onRegisterSuccess.
 */
package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.util.ContactsHelper.ContactsCallback;
import com.evrobex.app.util.Logger;

import java.util.List;

class ContactsUploadListener implements ContactsCallback {
    final RegisterActivity activity;

    ContactsUploadListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactsReady(List<UploadContacts> contacts) {
        activity.uploadContacts = contacts;
        // userInfo must already be set, as RegisterResponseHandler does on a successful
        // registration, or getUserId fails here.
        activity.contactDao.insert_ListContacts(activity.userInfo.getUserId(), contacts);
        activity.handler.sendEmptyMessage(1000);
        Logger.info("RegisterActivity", "通讯录在回调完成 :uploadContacts" + JSON.toJSONString(contacts));
    }
}
