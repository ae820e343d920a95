/*
 * Receives the result of uploading LoginActivity's phone contacts and passes the same contact list
 * on to getRegisterUser, which continues the contact sync.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;

import java.util.List;

/**
 * 上传通讯录请求回调
 */

 class ContactsUploadCallback implements ResponseListener {
     final LoginActivity activity;
     private final List uploadContacts;

     ContactsUploadCallback(LoginActivity activity,
                                                 List uploadContacts) {
         this.activity = activity;
         this.uploadContacts = uploadContacts;
     }

     @Override
     public void onError(VolleyError arg0) {
         // Only the error path closes the progress dialog here. The response path leaves it
         // showing.
         ProgressDialogUtils.dismissProgress();
         arg0.printStackTrace();
     }

     @Override
     public void onResponse(String arg0) {
         Logger.debug("LoginActivity", "上传通讯录 结束：" + arg0);
         // 更新已上传的联系人
         activity.getRegisterUser(uploadContacts);
     }
}
