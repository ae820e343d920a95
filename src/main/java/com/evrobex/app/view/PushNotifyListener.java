/*
 * Handles the reply to the request that tells the server the push reminder reached Push_Activity.
 * The reply is only logged and errors are printed, with no change to UI or state.
 */
package com.evrobex.app.view;

import android.util.Log;

import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;

class PushNotifyListener implements ResponseListener {

    final Push_Activity activity;

    PushNotifyListener(Push_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }

    @Override
    public void onResponse(String result) {
        Log.i(Push_Activity.TAG9, "告诉服务器 客户端收到提醒：" + result);
    }
}
