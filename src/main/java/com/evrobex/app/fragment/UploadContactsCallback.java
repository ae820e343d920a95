/*
 * Completion listener for the recent-contacts upload from BaseFragment_RemindCreate. It only logs
 * the reply or prints the error and changes no fragment state.
 */
package com.evrobex.app.fragment;

import com.android.volley.VolleyError;
import com.evrobex.app.util.Logger;

class UploadContactsCallback implements com.evrobex.app.http.ResponseListener {
    final BaseFragment_RemindCreate fragment;

    UploadContactsCallback(BaseFragment_RemindCreate f) {
        fragment = f;
    }

    @Override
    public void onError(VolleyError volleyError) {
        volleyError.printStackTrace();
    }

    @Override
    public void onResponse(String s) {
        Logger.debug("BaseFragment_RemindCreate", "上传最近联系人 结束：" + s);
    }
}
