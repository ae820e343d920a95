/*
 * Reads the device contacts into activity.contacts through contactLoader, clears the local contact
 * table, and then sets contactsLoaded.
 */
package com.evrobex.app.view;

import com.evrobex.app.util.Logger;

class ReadPhoneContactsTask implements Runnable {
    final LoginActivity activity;

    ReadPhoneContactsTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 读取手机联系人
        activity.contacts = activity.contactLoader
                .getUploadContacts(activity);
        activity.contactDao.deleteAllContacts();
        // Set last, so a true flag means both the read and the clear have finished.
        activity.contactsLoaded = true;
        Logger.debug("LoginActivity", "initdata 读取手机通讯录完成  isCompleation:"
                + activity.contactsLoaded);
    }
}
