/*
 * Runs when ContactsHelper has gathered the contacts. It posts message 1000 to LoginActivity's
 * handler, which leads to saveLoginInfoAndJump. It then stores the list in activity.contacts and
 * inserts it for the logged-in user id.
 */
package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.util.ContactsHelper;
import com.evrobex.app.util.Logger;

import java.util.List;

class UploadContactsCallback implements ContactsHelper.ContactsCallback {
    final LoginActivity activity;

    UploadContactsCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactsReady(List<UploadContacts> uploadContacts) {

        activity.handler.sendEmptyMessage(1000);
        activity.contacts = uploadContacts;
        activity.contactDao.insert_ListContacts(
                activity.userInfo.getUserId(), uploadContacts);
        Logger.debug("LoginActivity",
                "通讯录在回调完成 :uploadContacts" + JSON.toJSONString(uploadContacts));
    }
}
