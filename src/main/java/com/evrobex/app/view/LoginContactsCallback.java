/*
 * Receives LoginActivity's recent-contacts download and stores it locally through
 * RecentContactsSaveTask on a new thread. This keeps the parsing and database writes off the
 * thread that delivered the response.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;

 class LoginContactsCallback implements ResponseListener {
     final LoginActivity activity;

     LoginContactsCallback(LoginActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onError(VolleyError arg0) {
         // A failure only closes the progress dialog and changes no local data.
         ProgressDialogUtils.dismissProgress();
         arg0.printStackTrace();
     }

     @Override
     public void onResponse(String arg0) {
         Logger.debug("LoginActivity", "获取最近联系人 结束：" + arg0
                 + "  把联系人存到本地");
         // 存到本地库
         new Thread(new RecentContactsSaveTask(this, arg0)).start();

     }
 }
