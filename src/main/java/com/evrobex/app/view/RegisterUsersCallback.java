/*
 * Receives the server's registered-user lookup for LoginActivity's contacts. It hands the reply
 * and the same contact list to RegisterUsersSyncTask on a new thread, where the matching and
 * database writes happen.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;

import java.util.List;

/**
 * 更新已注册用户
 */

 class RegisterUsersCallback implements ResponseListener {
     final LoginActivity activity;
     private final List contactsList;

     RegisterUsersCallback(LoginActivity activity, List contactsList) {
         this.activity = activity;
         this.contactsList = contactsList;
     }

     @Override
     public void onError(VolleyError arg0) {
         // Errors are only printed, and the contacts are not stored on this path.
         arg0.printStackTrace();
     }

     @Override
     public void onResponse(String arg0) {
         Logger.debug("LoginActivity", "更新已注册用户：" + arg0);
         new Thread(new RegisterUsersSyncTask(this, arg0, contactsList)).start();

     }

}
