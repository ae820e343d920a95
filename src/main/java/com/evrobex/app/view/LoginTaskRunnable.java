/*
 * Runnable that calls LoginActivity.performLoginTask on whichever thread or handler runs it.
 */
package com.evrobex.app.view;

class LoginTaskRunnable implements Runnable {
    final LoginActivity activity;

    LoginTaskRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.performLoginTask();
    }
}
