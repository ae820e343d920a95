/*
 * Runnable whose run method starts LoginActivity.loadRecentContacts on whichever thread executes
 * it.
 */
package com.evrobex.app.view;

class LoginStepRunnable implements Runnable {
    final LoginActivity activity;

    LoginStepRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 获取最近联系人数据
        activity.loadRecentContacts();
    }
}
