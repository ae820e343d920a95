/*
 * Background job that turns the recent-contacts reply from LoginContactsCallback into local rows.
 * It checks the code, parses result into Recent_Contacts_Info entries, replaces the stored list
 * for the uid in prefs3, and logs. Any parse or database error is caught and printed.
 */
package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

class RecentContactsSaveTask implements Runnable {
    final LoginContactsCallback parent;
    private final String content;

    RecentContactsSaveTask(LoginContactsCallback parent, String content) {
        this.parent = parent;
        this.content = content;
    }

    @Override
    public void run() {
        if (content == null || content.equals("")) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(content);
            String code = obj.getString("code");
            String result = obj.getString("result");
            if (AppConstants.FLAG_ZERO_C.equals(code)
                    && ReminderFormatter.isNotEmptyOrNull(result)) {
                Recent_Contacts_Dao recent_Contacts_Dao = Recent_Contacts_Dao
                        .getInstance(parent.activity.getApplicationContext());
                List<Recent_Contacts_Info> recent_Contacts_Infos = JSON
                        .parseArray(result,
                                Recent_Contacts_Info.class);
                // Old rows are deleted only when the new list has entries, so an empty array such
                // as [] keeps the existing recent contacts.
                if (recent_Contacts_Infos != null
                        && recent_Contacts_Infos.size() > 0) {
                    recent_Contacts_Dao.deleteAllRecent();
                    // 顺序
                    Collections.reverse(recent_Contacts_Infos);
                    recent_Contacts_Dao.insert(
                            parent.activity.prefs3.getString("uid", ""),
                            recent_Contacts_Infos);
                }
                // Logged even when the list was empty and nothing was written.
                Logger.debug("LoginActivity", "最近联系人 插入完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
