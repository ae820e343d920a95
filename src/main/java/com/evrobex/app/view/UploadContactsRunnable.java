/*
 * Runnable that uploads whatever list activity.contacts holds when it runs, not the list it held
 * when the runnable was created.
 */
package com.evrobex.app.view;

class UploadContactsRunnable implements Runnable {
    final LoginActivity activity;
    UploadContactsRunnable(LoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.uploadContactsToServer(activity.contacts);
    }
}
