/*
 * Handles the registration reply and, on success, sets up the local session before contacts are
 * gathered. The outer "code" and the inner "loginCode" must both be "0". The user info and
 * passport are then parsed onto RegisterActivity, checked, and the ticket and secret key are saved
 * to prefs7. After alarms and reminders are deleted through their DAOs, initContacts continues the
 * flow. Other loginCode values map to specific toasts, and a non-"0" outer code goes to
 * ResponseParser.showErrorForCode.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evrobex.app.bean.UserInfo;
import com.evrobex.app.bean.UserPassport;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends JsonHttpResponseHandler {
    final RegisterActivity activity;

    RegisterResponseHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, e, errorResponse);
        // The toast is built from the throwable by ToastUtils.showNetworkErrorToast.
        ProgressDialogUtils.dismissProgress();
        ToastUtils.showNetworkErrorToast(e);
        e.printStackTrace();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        // the response carries the user's ticket and secret key, so only the code is logged
        Logger.info("RegisterActivity", "result code:" + (response != null ? response.optString("code") : null));
        try {
            // getString throws JSONException when a key is missing. The catch below only prints
            // it, so no toast appears and only the finally block closes the dialog.
            String codeStr = response.getString("code");
            if (codeStr.equals("0")) {
                String result = response.getString("result");
                // "result" carries JSON as a string, so it is parsed a second time. "userInfo" and
                // "userPassport" are also strings, handed to fastjson.
                JSONObject resutlt = new JSONObject(result);
                String loginCode = resutlt.getString("loginCode");
                String userInfo = resutlt.getString("userInfo");
                String userPassport = resutlt.getString("userPassport");
                if (loginCode.equals("0")) {
                    activity.userInfo = JSON.parseObject(userInfo, UserInfo.class);
                    activity.userPassport = JSON.parseObject(userPassport, UserPassport.class);
                    // The login is accepted only when the ticket and secret key are non-empty and
                    // the user id is non-empty and neither "0" nor "-1". For example, a user id of
                    // "-1" falls to the server-error toast. "-1" is also the owner id
                    // ContactsLoadRunnable stores contacts under.
                    if (activity.userPassport != null && !ReminderFormatter.isEmptyOrNull(activity.userPassport.getTicket()) && !ReminderFormatter.isEmptyOrNull(activity.userPassport.getUserSecretKey())
                            && activity.userInfo != null && !ReminderFormatter.isEmptyOrNull(activity.userInfo.getUserId()) && !activity.userInfo.getUserId().equals("0") && !activity.userInfo.getUserId().equals("-1")) {
                        activity.inputMethodManager.hideSoftInputFromWindow(activity.ivBottom.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        //用户登录成功 保存本地信息
                        SharedPreferences.Editor editor = activity.prefs7.edit();
                        // These two prefs7 keys hold the session credentials from the passport;
                        // commit writes them synchronously before the flags below.
                        editor.putString("_t", activity.userPassport.getTicket());
                        editor.putString("userSecretKey", activity.userPassport.getUserSecretKey());
                        editor.commit();
                        PrefsConfig.putBoolean2("IS_ACTIVE", true);
                        PrefsConfig.putBoolean2("IS_PSEUDOUSER", false);
                        // The alarm and reminder deletes finish before initContacts starts, since
                        // all of them run in order on this thread.
                        AlarmDao.getInstance(activity.getApplicationContext()).deleteAll_Alarms_By_Uid();
                        RemindDao.getInstance(activity.getApplicationContext()).delete_AllRemindInfos_By_Uid();
                        //保存用户的手机联系人
                        activity.initContacts();
                    } else {
                        ProgressDialogUtils.dismissProgress();
                        Toast.makeText(activity.getApplicationContext(), "服务器错误，注册失败", Toast.LENGTH_SHORT).show();
                        // The return still runs the finally block, which closes the dialog once
                        // more.
                        return;
                    }
                } else {
                    // loginCode values: 1001 means the phone already exists, 1002 a wrong
                    // password, 1004 a wrong code, 1006 an expired code and 1007 a frozen account.
                    // 1008 means the referrer's number is not registered, and it also clears the
                    // referrer field so it can be entered again.
                    if (loginCode.equals("1001")) {
                        Toast.makeText(activity.getApplicationContext(), "手机号已存在", Toast.LENGTH_SHORT).show();
                    } else if (loginCode.equals("1002")) {
                        Toast.makeText(activity.getApplicationContext(), "密码错误", Toast.LENGTH_SHORT).show();
                    } else if (loginCode.equals("1004")) {
                        Toast.makeText(activity.getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                    } else if (loginCode.equals("1006")) {
                        Toast.makeText(activity.getApplicationContext(), "验证码过期", Toast.LENGTH_SHORT).show();
                    } else if (loginCode.equals("1007")) {
                        Toast.makeText(activity.getApplicationContext(), "帐号被冻结", Toast.LENGTH_SHORT).show();
                    } else if (loginCode.equals("1008")) {
                        activity.etIntroducer.setText("");
                        Toast.makeText(activity.getApplicationContext(), "邀请人手机号码尚未注册", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
                    }
                }
                // The finally block below also closes the dialog on every path, including success.
                if (!loginCode.equals("0")) {
                    ProgressDialogUtils.dismissProgress();
                }
            } else {
                ProgressDialogUtils.dismissProgress();
                ResponseParser.showErrorForCode(activity, codeStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return, a caught JSONException or any other
            // exception, so the dialog is closed after each reply.
            ProgressDialogUtils.dismissProgress();
        }
    }
}
