/*
 * Main-thread dispatcher for RegisterActivity's background steps, keyed by msg.what. 1000 (posted
 * by ContactsUploadListener) completes registration, 1001 closes the dialog and shows the contact
 * error string, and 1002 (posted by ContactsLoadRunnable) shows the referrer button. Any other
 * code is ignored.
 */
package com.evrobex.app.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evrobex.app.R;
import com.evrobex.app.util.ProgressDialogUtils;

class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.onRegisterSuccess();
                break;
            case 1001:
                ProgressDialogUtils.dismissProgress();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getText(R.string.login_contact_err), Toast.LENGTH_SHORT).show();
                break;
            case 1002:
                activity.ivAddReferrer.setVisibility(View.VISIBLE);
                break;
        }
    }
}
