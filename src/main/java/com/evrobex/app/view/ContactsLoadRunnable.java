/*
 * Loads the device contacts in the background and replaces the stored contact table with them
 * under owner id "-1". It then posts message 1002, which RegisterHandler turns into showing the
 * referrer button. hasLoadedContacts is set last, so it becomes true only after the store and the
 * message.
 */
package com.evrobex.app.view;

class ContactsLoadRunnable implements Runnable {
    final RegisterActivity activity;

    ContactsLoadRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.uploadContacts = activity.contactLoader.getUploadContacts(activity);
        activity.contactDao.deleteAllContacts();
        activity.contactDao.insert_ListContacts("-1", activity.uploadContacts);
        activity.handler.sendEmptyMessage(1002);
        activity.hasLoadedContacts = true;
    }
}
