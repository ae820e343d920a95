/*
 * Shows a short toast with a fixed message through ToastUtils' application context, and is posted
 * to the main looper's handler for that purpose.
 */
package com.evrobex.app.util;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    private final String message;

    ToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(ToastUtils.appContext, message, Toast.LENGTH_SHORT).show();
    }

}
