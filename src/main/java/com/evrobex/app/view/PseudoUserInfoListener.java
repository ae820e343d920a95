/*
 * Completes a pseudo-user sign-in started from the settings screen. onResponse reads code and
 * result, then parses result again for loginCode, userInfo and userPassport. When both codes are
 * zero, it parses the user and passport with fastjson and validates them. A valid pair is stored
 * in the config preferences, the active and pseudo-user flags are set through PrefsConfig,
 * LoginActivity is started and the device is bound. A non-zero code shows nothing, and a non-zero
 * loginCode shows a toast.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.AppContext;
import com.evrobex.app.bean.UserInfo;
import com.evrobex.app.bean.UserPassport;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

import static com.evrobex.app.util.ReminderFormatter.isEmptyOrNull;

class PseudoUserInfoListener implements ResponseListener {

    final Setting_Activity activity;

    PseudoUserInfoListener(Setting_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError arg0) {
        arg0.printStackTrace();
    }

    @Override
    public void onResponse(String arg0) {
        // the response carries the user's ticket and secret key, so its body is not logged
        Logger.info("Setting_Activity", "getPseudoUserInfo_Url");
        JSONObject jsonUserInfo;
        try {
            jsonUserInfo = new JSONObject(arg0);

            String code = jsonUserInfo.getString("code");
            // result and the three nested fields are all read before code is checked, so a body
            // missing any of them throws into the catch even when code is non-zero.
            String result = jsonUserInfo.getString("result");

            JSONObject jsonLoginInfo = new JSONObject(result);
            String loginCode = jsonLoginInfo.getString("loginCode");
            String userInfo = jsonLoginInfo.getString("userInfo");
            String userPassport = jsonLoginInfo.getString("userPassport");

            if(code.equals("0")){
                if(loginCode.equals("0")) {
                    // timelineNeedsRefresh is set as soon as loginCode is accepted, even if the check
                    // below then fails.
                    AppContext.timelineNeedsRefresh = true;
                    UserInfo currentUserInfo = JSON.parseObject(userInfo, UserInfo.class);
                    UserPassport currentUserPassport = JSON.parseObject(userPassport, UserPassport.class);
                    // Rejects a null passport or user, an empty ticket or secret key, and a user
                    // id that is empty, "0" or "-1". For example, a reply with userId "-1" shows
                    // the server-error toast and writes nothing.
                    if (currentUserPassport == null || isEmptyOrNull(currentUserPassport.getTicket()) || isEmptyOrNull(currentUserPassport.getUserSecretKey()) || currentUserInfo == null
                            || isEmptyOrNull(currentUserInfo.getUserId()) || currentUserInfo.getUserId().equals("0") || currentUserInfo.getUserId().equals("-1")) {
                        ToastUtils.showShortToast("服务器错误");
                    } else {
                        // Writes to the activity's private "config" preferences file; commit is
                        // synchronous, so the session values are stored before LoginActivity
                        // starts.
                        SharedPreferences.Editor editor = activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
                        editor.putString("uid", currentUserInfo.getUserId());
                        editor.putString("name", currentUserInfo.getName());
                        editor.putString("cellphone", currentUserInfo.getCellphone());
                        editor.putString("avatar", currentUserInfo.getAvatar());
                        editor.putString("ecode", currentUserInfo.getEcode());
                        editor.putString("gender", currentUserInfo.getGender());
                        editor.putString("createTime", currentUserInfo.getCreateTime());
                        editor.putString("updateTime", currentUserInfo.getUpdateTime());
                        editor.putString("_t", currentUserPassport.getTicket());
                        editor.putString("userSecretKey", currentUserPassport.getUserSecretKey());
                        editor.putString("pwd", "");
                        editor.commit();

                        // These flags are set only after the profile commit has run.
                        PrefsConfig.putBoolean2("IS_ACTIVE", true);
                        PrefsConfig.putBoolean2("IS_PSEUDOUSER", true);

                        // LoginActivity is started first, and then bindDevice is called with this
                        // same activity as its context.
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        LoginUtils.bindDevice((Context) activity);
                    }
                }else{
                    // The non-zero loginCode is passed to ResponseParser.extractResult, and its
                    // return value becomes the toast text.
                    ToastUtils.showShortToast(ResponseParser.extractResult(loginCode));
                }
            }
        } catch (Exception e) {
            // Catches every exception from parsing or storing and logs it under the
            // Setting_Activity tag without telling the user.
            Logger.error("Setting_Activity", e.toString());
            e.printStackTrace();
        }
    }
}
