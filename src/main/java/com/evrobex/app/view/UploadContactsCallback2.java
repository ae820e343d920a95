/*
 * After the contact upload request returns, it logs the reply and calls activity.uploadContacts
 * with the same list, whatever the reply says. A network error closes the dialog and prints the
 * error without making that call.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;

import java.util.List;

class UploadContactsCallback2 implements ResponseListener {
    final RegisterActivity activity;
    private final List contacts;

    UploadContactsCallback2(RegisterActivity activity, List contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public void onResponse(String s) {
        Logger.info("RegisterActivity", "上传通讯录 结束：" + s);
        activity.uploadContacts(this.contacts);
    }

    @Override
    public void onError(VolleyError volleyError) {
        ProgressDialogUtils.dismissProgress();
        volleyError.printStackTrace();
    }
}
