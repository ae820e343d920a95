package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;

/**
 * Callback for Remind_Tuijian_Add_Activity's add request: a reply is only logged, while a network
 * error dismisses the progress dialog and prints the trace.
 */
class TuijianAddCallback implements ResponseListener {
    final Remind_Tuijian_Add_Activity activity;

    TuijianAddCallback(Remind_Tuijian_Add_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String content) {
        Logger.info("Remind_Tuijian_Add_Activity", " 推荐添加:" + content);
    }

    @Override
    public void onError(VolleyError error) {
        ProgressDialogUtils.dismissProgress();

        error.printStackTrace();
    }
}
