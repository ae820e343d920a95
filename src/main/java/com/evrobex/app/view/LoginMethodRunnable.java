/*
 * Runnable that calls LoginActivity.bindDeviceToken on whichever thread or handler runs it.
 */
package com.evrobex.app.view;

class LoginMethodRunnable implements Runnable {
    final LoginActivity activity;

    LoginMethodRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bindDeviceToken();
    }
}
