/*
 * Makes the same receipt report as PushNotifyListener, but for Notify_RemindWindow_Activity. The
 * reply is logged through Logger under logTag, network errors print their stack trace, and nothing
 * on screen changes.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;

class PushReceiveListener implements ResponseListener {

    final Notify_RemindWindow_Activity activity;

    PushReceiveListener(Notify_RemindWindow_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }

    @Override
    public void onResponse(String result) {
        Logger.info(Notify_RemindWindow_Activity.logTag, "告诉服务器 客户端收到提醒：" + result);
    }
}
