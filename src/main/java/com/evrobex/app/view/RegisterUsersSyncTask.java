/*
 * Merges the server's registered-user list into the phone contacts and saves them. Each contact
 * gets a short pinyin form of its name. A contact whose mobile equals a RegisterUser's mobile
 * takes that user's blocked state and id and is marked registered. The whole list is then inserted
 * for the uid in prefs3, and UPREGISTER_TIME_KEY is set to the current time.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RegisterUser;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import pinyin.util.PinyinConverter;

class RegisterUsersSyncTask implements Runnable {

    final RegisterUsersCallback parent;
    private final String content;
    private final List contacts;

    RegisterUsersSyncTask(RegisterUsersCallback parent, String content,
                          List contacts) {
        this.parent = parent;
        this.content = content;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        try {
            JSONObject obj = new JSONObject(content);
            String code = obj.getString("code");
            String result = obj.getString("result");
            // When the code is not FLAG_ZERO_C or result is empty, matching is skipped. The
            // contacts are still inserted below, without pinyin or registration data.
            if (AppConstants.FLAG_ZERO_C.equals(code)
                    && ReminderFormatter.isNotEmptyOrNull(result)) {
                List<RegisterUser> rs = JSON.parseArray(
                        result, RegisterUser.class);
                for (Iterator iterator = contacts.iterator(); iterator
                        .hasNext(); ) {
                    UploadContacts uploadContacts = (UploadContacts) iterator
                            .next();
                    String ph = uploadContacts.getCmobile();
                    String flag = PinyinConverter.toShortPinyin(uploadContacts.getCname());
                    uploadContacts.setShortPinyin(flag);

                    // This is a linear scan for each contact, so the cost is contacts times users.
                    // The first matching mobile wins, and break stops the scan.
                    for (Iterator iterator2 = rs.iterator(); iterator2
                            .hasNext(); ) {
                        RegisterUser registerUser = (RegisterUser) iterator2
                                .next();
                        // The comparison is exact string equality, with no normalising of the
                        // number format.
                        if (ph.equals(registerUser.getMobile())) {
                            uploadContacts.setBlocked(registerUser
                                    .getBlocked());
                            uploadContacts.setBlockid(registerUser
                                    .getUserId());
                            uploadContacts
                                    .setRegistered(AppConstants.FLAG_ONE_K);
                            break;
                        }
                    }
                }
            }
            // Any exception above, including a missing "code" or "result" key, skips this insert
            // and the timestamp.
            parent.activity.contactDao.insert_ListContacts(
                    parent.activity.prefs3.getString("uid", ""),
                    contacts);
            Logger.debug("LoginActivity", "插入到app数据库结束");
            SharedPreferences.Editor edit = parent.activity.prefs3.edit();
            edit.putLong(AppConstants.UPREGISTER_TIME_KEY,
                    System.currentTimeMillis());
            edit.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug("LoginActivity", "更新已注册用户完成");
    }
}
