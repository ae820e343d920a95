/*
 * Handles the server's reply to a login request and turns a good one into a stored session. A
 * network failure only closes the progress dialog and shows a network error toast. A successful
 * reply is JSON read in two layers: the outer "code", then a "result" string holding "loginCode",
 * "userInfo" and "userPassport". When both codes are "0" and the parsed beans pass validation, it
 * writes the session into the activity's prefs3, clears the user's alarms and reminders, and sets
 * IS_ACTIVE. It then either syncs contacts or, for a pseudo user, goes straight to the main
 * screen. Every other outcome closes the dialog, and most of them show a toast.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evrobex.app.bean.UserInfo;
import com.evrobex.app.bean.UserPassport;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.Md5Utils;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

/**
 * 登录的请求回调
 */

 class LoginResponseHandler extends JsonHttpResponseHandler {
     /**
      * The owning login screen; the handler reads its password field, content view, input method
      * manager and prefs3, and assigns its userInfo and userPassport fields.
      */
     final LoginActivity activity;
     /**
      * Picks the branch after a login: false syncs contacts, while true jumps to main, binds the
      * device token and records IS_PSEUDOUSER as true.
      */
     private final boolean isPseudoUser;

     LoginResponseHandler(LoginActivity activity, boolean isPseudoUser) {
         this.activity = activity;
         this.isPseudoUser = isPseudoUser;
     }

     @Override
     public void onFailure(int statusCode, Throwable error,
                                                JSONObject response) {
         super.onFailure(statusCode, error, response);
         ProgressDialogUtils.dismissProgress();
         ToastUtils.showNetworkErrorToast(error);
         error.printStackTrace();
     }

     @Override
     public void onSuccess(int statusCode, JSONObject response) {
         super.onSuccess(statusCode, response);
         // 响应中含有登录凭证，不输出内容
         Logger.debug("LoginActivity", "第一次取接口 ：" + statusCode);
         try {

             // getString throws a JSONException when a key is missing, which the catch below
             // absorbs without showing a toast.
             String code = response.getString("code");
             if (code.equals("0")) {

                 String result = response.getString("result");
                 // "result" is itself a JSON string, so it is parsed a second time; all three
                 // inner keys must be present or parsing stops here.
                 JSONObject jsonObject = new JSONObject(
                         result);
                 String loginCode = jsonObject.getString("loginCode");
                 String userInfoString = jsonObject.getString("userInfo");
                 String userPassportString = jsonObject
                         .getString("userPassport");
                 if (loginCode.equals("0")) {
                     // The beans are assigned to the activity before validation, so a rejected
                     // reply still leaves these fields set on it.
                     activity.userInfo = JSON.parseObject(userInfoString,
                             UserInfo.class);
                     activity.userPassport = JSON.parseObject(
                             userPassportString, UserPassport.class);
                     // Treats the reply as a server error if either bean is missing, the ticket,
                     // secret key or user id is empty, or the user id is "0" or "-1". In that case
                     // nothing is written to preferences.
                     if (activity.userPassport == null
                             || ReminderFormatter.isEmptyOrNull(activity.userPassport
                             .getTicket())
                             || ReminderFormatter.isEmptyOrNull(activity.userPassport
                             .getUserSecretKey())
                             || activity.userInfo == null
                             || ReminderFormatter.isEmptyOrNull(activity.userInfo
                             .getUserId())
                             || activity.userInfo.getUserId().equals("0")
                             || activity.userInfo.getUserId().equals("-1")) {
                         ProgressDialogUtils.dismissProgress();
                         Toast.makeText(
                                 activity.getApplicationContext(),
                                 "服务器错误", Toast.LENGTH_SHORT)
                                 .show();
                         return;
                     }
                     activity.inputMethodManager.hideSoftInputFromWindow(
                             activity.contentView
                                     .getWindowToken(), 2);
                     // All session fields go into one editor and are committed synchronously, so
                     // they are on disk before the DAO deletes and the branch below run.
                     SharedPreferences.Editor edit = activity.prefs3.edit();
                     edit.putString("_t", activity.userPassport.getTicket());
                     edit.putString("userSecretKey", activity.userPassport
                             .getUserSecretKey());
                     edit.putString("uid", activity.userInfo.getUserId());
                     edit.putString("name", activity.userInfo.getName());
                     edit.putString("cellphone", activity.userInfo.getCellphone());
                     // Stores the MD5 of the trimmed text typed into the password field, not
                     // anything returned by the server.
                     edit.putString("pwd", Md5Utils.md5(activity.passwordInput.getText()
                             .toString().trim()));
                     edit.putString("avatar", activity.userInfo.getAvatar());
                     edit.putString("ecode", activity.userInfo.getEcode());
                     edit.putString("gender", activity.userInfo.getGender());
                     edit.putString("createTime", activity.userInfo
                             .getCreateTime());
                     edit.putString("updateTime", activity.userInfo
                             .getUpdateTime());
                     edit.commit();
                     // 删除这个用户 所拥有的闹钟 和 提醒
                     AlarmDao.getInstance(
                             activity.getApplicationContext())
                             .deleteAll_Alarms_By_Uid();
                     RemindDao.getInstance(
                             activity.getApplicationContext())
                             .delete_AllRemindInfos_By_Uid();
                     // 登录成功后修改状态
                     PrefsConfig.putBoolean2(
                             "IS_ACTIVE", true);
                     // The non-pseudo branch does not dismiss the dialog itself; the finally block
                     // does so when onSuccess returns.
                     if (!isPseudoUser) {
                         PrefsConfig.putBoolean2("IS_PSEUDOUSER", false);
                         activity.syncContacts();

                     } else {
                         activity.jumpToMain();
                         activity.bindDeviceToken();
                         PrefsConfig.putBoolean2("IS_PSEUDOUSER", true);
                         ProgressDialogUtils.dismissProgress();
                     }
                 } else {
                     ProgressDialogUtils.dismissProgress();
                     // A non-zero loginCode is turned into text by ResponseParser.describeCode; a
                     // null or empty description falls back to the generic failure toast.
                     String errorTip = ResponseParser
                             .describeCode(loginCode);
                     if (ReminderFormatter.isNotEmptyOrNull(errorTip)) {
                         ToastUtils.showShortToast(errorTip);
                     } else {
                         ToastUtils.showShortToast("登录失败");
                     }
                 }
             } else {
                 ProgressDialogUtils.dismissProgress();
                 ResponseParser.showErrorForCode(activity, code);

             }
         } catch (Exception e) {
             // A JSON or runtime error ends with only a stack trace, so the user sees the dialog
             // close without any message.
             ProgressDialogUtils.dismissProgress();
             e.printStackTrace();
         } finally {
             // Runs on every exit from the try, including the early return, so each earlier
             // dismiss call is repeated here.
             ProgressDialogUtils.dismissProgress();
         }
     }
}
