package com.evrobex.app.view;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页同步通讯录时获取已注册用户的回调，由 RegisteredContactsUpdater 在新线程里合并保存
 */
class RegisteredUserCallback implements ResponseListener {
    final TimelineActivity activity;
    private final List contacts;

    RegisteredUserCallback(TimelineActivity activity, List contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }

    @Override
    public void onResponse(String content) {
        Logger.debug("TimelineActivity", "更新已注册用户：" + content);
        try {
            JSONObject json = new JSONObject(content);
            String code = json.getString("code");
            String data = json.getString("result");
            if (AppConstants.FLAG_ZERO_C.equals(code) && ReminderFormatter.isNotEmptyOrNull(data)) {
                new Thread(new RegisteredContactsUpdater(this, data, contacts)).start();
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putLong(AppConstants.UPREGISTER_TIME_KEY, System.currentTimeMillis());
                editor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
