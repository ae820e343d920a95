/*
 * Runs off the main thread to mark which phone contacts belong to registered users, then saves the
 * whole contact list for the current user. It parses a reply holding code and result. For each
 * contact whose mobile matches a returned user, it copies that user's blocked state and user id
 * and marks the contact registered. The database write runs whatever the code is, so contacts are
 * saved even when no match data arrives.
 */
package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RegisterUser;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.util.ReminderFormatter;

import java.util.List;

import org.json.JSONObject;

class ContactMergeRunnable implements Runnable {
    final RegisteredUsersCallback callback;
    private final String json;
    private final List contacts;

    ContactMergeRunnable(RegisteredUsersCallback callback, String json, List contacts) {
        this.callback = callback;
        this.json = json;
        this.contacts = contacts;
    }

    public void run() {
        try {
            JSONObject rts = new JSONObject(json);
            // getString throws when "code" or "result" is missing; the catch below then skips the
            // database write.
            String status = rts.getString("code");
            String result = rts.getString("result");
            if (AppConstants.FLAG_ZERO_C.equals(status) && ReminderFormatter.isNotEmptyOrNull(result)) {
                List<RegisterUser> history = JSON.parseArray(result, RegisterUser.class);
                // Every returned user is compared with every contact, so 3 users and 200 contacts
                // cost 600 comparisons. A number held by several contacts marks each of them.
                for (RegisterUser user : history) {
                    for (UploadContacts contact : (List<UploadContacts>) this.contacts) {
                        // A contact with a null mobile throws here, and the catch then skips the
                        // save for the whole list.
                        if (contact.getCmobile().equals(user.getMobile())) {
                            contact.setBlocked(user.getBlocked());
                            contact.setBlockid(user.getUserId());
                            contact.setRegistered(AppConstants.FLAG_ONE_K);
                        }
                    }
                }
            }
            //更新数据库联系人
            callback.activity.contactDao.insert_ListContacts(callback.activity.userInfo.getUserId(), this.contacts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
