/*
 * Message switch for LoginActivity. What 1000 is sent by UploadContactsCallback once the contacts
 * are ready, and it continues to saveLoginInfoAndJump. What 1001 closes the progress dialog and
 * shows the login_contact_err toast.
 */
package com.evrobex.app.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrobex.app.R;
import com.evrobex.app.util.ProgressDialogUtils;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.saveLoginInfoAndJump();
                break;
            // 登录失败
            case 1001:
                ProgressDialogUtils.dismissProgress();
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getResources().getText(
                                R.string.login_contact_err),
                        Toast.LENGTH_SHORT).show();
                break;
            // Any other what value is ignored.
            default:
                break;
        }
    }
}
