/*
 * Receives the reply listing which contacts are registered users. It hands the raw reply and the
 * contact list to a new thread running ContactMergeRunnable, so the matching and the database
 * write stay off the main thread. Network errors are only printed.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;

import java.util.List;

class RegisteredUsersCallback implements ResponseListener {
    final RegisterActivity activity;
    private final List contacts;

    RegisteredUsersCallback(RegisterActivity activity, List contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public void onResponse(String s) {
        Logger.info("RegisterActivity", "更新已注册用户：" + s);

        new Thread(new ContactMergeRunnable(this, s, contacts)).start();

    }

    @Override
    public void onError(VolleyError volleyError) {
        volleyError.printStackTrace();
    }
}
