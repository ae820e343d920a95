/*
 * Signs the user in as a pseudo user for the recommended-reminder screen and stores the session.
 * onResponse parses code and result, then parses result again for loginCode, userInfo and
 * userPassport. When both codes are zero it keeps the parsed user and passport on the activity and
 * validates them. If they are valid, it writes the profile and ticket to the activity's prefs,
 * sets the active and pseudo-user flags, starts calendar sync and calls activity.bindDevice. The
 * progress dialog is dismissed in finally, so it closes on every path through onResponse.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.UserInfo;
import com.evrobex.app.bean.UserPassport;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.CalendarUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ProgressDialogUtils;

import org.json.JSONObject;

import static com.evrobex.app.util.ReminderFormatter.isEmptyOrNull;

class TuijianLoginListener implements ResponseListener {

    final Remind_Tuijian_Add_Activity activity;

    TuijianLoginListener(Remind_Tuijian_Add_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String arg0) {
        // the response carries the user's ticket and secret key, so its body is not logged
        Logger.info("Remind_Tuijian_Add_Activity", "第一次取接口");
        JSONObject jsonTuCode;
        try {
            jsonTuCode = new JSONObject(arg0);
            String code = jsonTuCode.getString("code");
            // result and the three nested fields are all read before code is checked, so a body
            // missing any of them throws into the catch.
            String result = jsonTuCode.getString("result");

            JSONObject jsonLoginInfo = new JSONObject(result);
            String loginCode = jsonLoginInfo.getString("loginCode");
            String userInfo = jsonLoginInfo.getString("userInfo");
            String userPassport = jsonLoginInfo.getString("userPassport");
            if (code.equals("0")) {
                if (loginCode.equals("0")) {
                    // The parsed objects are assigned to the activity before validation, so even a
                    // rejected reply replaces the activity's userInfo and userPassport.
                    activity.userInfo = JSON.parseObject(userInfo, UserInfo.class);
                    activity.userPassport = JSON.parseObject(userPassport, UserPassport.class);
                    // Same rejection rule as the settings flow: a null user or passport, an empty
                    // ticket or secret key, or a user id that is empty, "0" or "-1".
                    if (activity.userPassport == null || isEmptyOrNull(activity.userPassport.getTicket()) || isEmptyOrNull(activity.userPassport.getUserSecretKey()) || activity.userInfo == null
                            || isEmptyOrNull(activity.userInfo.getUserId()) || activity.userInfo.getUserId().equals("0") || activity.userInfo.getUserId().equals("-1")) {
                        ProgressDialogUtils.dismissProgress();
                        Toast.makeText(activity.getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
                    } else {
                        // Writes to activity.prefs and, unlike the settings flow, stores no pwd
                        // entry.
                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.putString("uid", activity.userInfo.getUserId());
                        editor.putString("name", activity.userInfo.getName());
                        editor.putString("cellphone", activity.userInfo.getCellphone());
                        editor.putString("avatar", activity.userInfo.getAvatar());
                        editor.putString("ecode", activity.userInfo.getEcode());
                        editor.putString("gender", activity.userInfo.getGender());
                        editor.putString("createTime", activity.userInfo.getCreateTime());
                        editor.putString("updateTime", activity.userInfo.getUpdateTime());
                        editor.putString("_t", activity.userPassport.getTicket());
                        editor.putString("userSecretKey", activity.userPassport.getUserSecretKey());
                        editor.commit();

                        PrefsConfig.putBoolean2("IS_ACTIVE", true);
                        PrefsConfig.putBoolean2("IS_PSEUDOUSER", true);

                        ProgressDialogUtils.dismissProgress();
                        // Calendar sync starts only after the session is committed, and bindDevice
                        // runs last.
                        CalendarUtils.startSync();
                        activity.bindDevice();
                    }
                } else if (loginCode.equals("1001")) {
                    // Each listed non-zero loginCode has a fixed toast. For example, "1003" shows
                    // the user-does-not-exist message, and an unlisted code such as "1005" falls
                    // to the generic login-failure toast.
                    Toast.makeText(activity.getApplicationContext(), "手机号已存在", Toast.LENGTH_SHORT).show();
                } else if (loginCode.equals("1002")) {
                    Toast.makeText(activity.getApplicationContext(), "密码错误", Toast.LENGTH_SHORT).show();
                } else if (loginCode.equals("1003")) {
                    Toast.makeText(activity.getApplicationContext(), "用户不存在", Toast.LENGTH_SHORT).show();
                } else if (loginCode.equals("1004")) {
                    Toast.makeText(activity.getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                } else if (loginCode.equals("1006")) {
                    Toast.makeText(activity.getApplicationContext(), "验证码过期", Toast.LENGTH_SHORT).show();
                } else if (loginCode.equals("1007")) {
                    Toast.makeText(activity.getApplicationContext(), "帐号被冻结", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                }
                if(!loginCode.equals(AppConstants.FLAG_ZERO_C)) {
                    ProgressDialogUtils.dismissProgress();
                }
            } else {
                ProgressDialogUtils.dismissProgress();
            }
        } catch (Exception e) {
            // Any exception, including a missing key at either JSON level, ends here; finally
            // still runs despite the return.
            ProgressDialogUtils.dismissProgress();
            e.printStackTrace();
            return;
        } finally {
            // Runs on every exit, so the dialog closes even on paths that already dismissed it
            // above.
            ProgressDialogUtils.dismissProgress();
        }
    }

    @Override
    public void onError(VolleyError arg0) {
        ProgressDialogUtils.dismissProgress();
        arg0.printStackTrace();
    }
}
