/*
 * Acts as the shared response handler for engine requests. onResult logs the body, reads its code
 * field, and maps known server codes to Toast messages or to a logout or pseudo-user refresh. It
 * shows a generic 请求失败 for any other code except FLAG_ZERO_C, then forwards the raw body to the
 * ResponseListener. The progress dialog is closed on every path: the finally block dismisses
 * ProgressDialogUtils after success, failure or exception, and onError dismisses it before
 * forwarding. The listener must be set before the response arrives, or the result is dropped after
 * the toast. Construction also opens the private config SharedPreferences.
 */
package com.evrobex.app.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.BaseEngine;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.SingleProgressDialog;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

public class ConfiguredApiResponseHandler extends BaseEngine
{

    private SharedPreferences preferences;

    public ConfiguredApiResponseHandler(Context context, String engineName) {
        super(context, engineName);
        this.preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Private to this class. A subclass that overrides setListener, as ApiResponseHandler does,
     * leaves this field null.
     */
    private ResponseListener listener;

    public void setListener(ResponseListener l) {
        this.listener = l;
    }

    @Override
    public void onError(VolleyError error) {
        // Dismissed before the listener runs, so a dialog the listener opens in onError is not
        // closed by this call.
        ProgressDialogUtils.dismissProgress();
        if (listener != null) {
            listener.onError(error);
        }
    }

    // context below is the field inherited from BaseEngine
    @Override
    public void onResult(String data) {
        Logger.log("BaseEngine", "requestresult " + data);

        try {
            if (ReminderFormatter.isNotEmptyOrNull(data)) {
                JSONObject jo = new JSONObject(data);
                String code = jo.getString("code");

                // AppConstants.FLAG_ZERO_C is excluded here, so a response carrying that code
                // skips every toast, the fallback below included, and goes straight to the
                // listener.
                if (ReminderFormatter.isNotEmptyOrNull(code)
                        &&!AppConstants.FLAG_ZERO_C.equals(code)) {
                    if (code.equals("1008")) {
                        Toast.makeText(context, "邀请码错误", Toast.LENGTH_SHORT)
                                .show();
                    } else if (code.equals("101")) {
                        Toast.makeText(context, "URI拼接错误(101)",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("102")) {
                        Toast.makeText(context, "URI拼接错误(102)",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("103")) {
                        Toast.makeText(context, "URI拼接错误(103)",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("104")) {
                        Toast.makeText(context, "URI拼接错误(104)",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("106")) {
                        Toast.makeText(context, "服务器异常，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("107")) {
                        Toast.makeText(context, "content-type不能为空",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("108")) {
                        Toast.makeText(context, "请求需要的参数缺失",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("109")) {
                        Toast.makeText(context, "转换内部结构时出现异常 ",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("110")) {
                        Toast.makeText(context, "参数类型转换异常 ",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("111")) {
                        Toast.makeText(context, "服务器端返回值为空",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("120")) {
                        Toast.makeText(context, "请求参数错误(120)",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("121")) {
                        Toast.makeText(context, "请求参数错误(121)",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("122")) {
                        Toast.makeText(context, "请求参数错误(122)",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("123")) {
                        Toast.makeText(context, "请求参数错误(123)",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("124")) {
                        Toast.makeText(context, "版本号为空", Toast.LENGTH_SHORT)
                                .show();
                    } else if (code.equals("125") || code.equals("126") || code.equals("130")) {
                        // Codes 125, 126 and 130 share one path. With the IS_PSEUDOUSER preference
                        // set, pseudo-user info is requested again and toast_gettoken is shown;
                        // otherwise the user is logged out with a notice.
                        if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
                            LoginUtils.requestPseudoUserInfo();
                            ToastUtils.showShortToast(context.getResources()
                                    .getText(R.string.toast_gettoken).toString());
                        } else {
                            ToastUtils.logoutWithNotice(context);
                        }
                    } else if (code.equals("131")) {
                        Toast.makeText(context, "访问次数过频，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("132")) {
                        Toast.makeText(context, "手机时间不对",
                                Toast.LENGTH_SHORT).show();
                    } else if (code.equals("2001")) {// 余额不足
                        // The finally block also dismisses the dialog; this earlier call closes it
                        // before the toast appears.
                        ProgressDialogUtils.dismissProgress();
                        Toast.makeText(context, "余额不足", Toast.LENGTH_SHORT).show();
                    }
                    else if (code.equals("3005")) {//接受者超出限定的人数
                        ProgressDialogUtils.dismissProgress();
                        Toast.makeText(context, "接受者超出限定的人数", Toast.LENGTH_SHORT).show();
                    }else {
                        // Any other non-empty code that is not FLAG_ZERO_C lands here. For
                        // example, code 999 shows 请求失败 and is still forwarded to the listener.
                        ToastUtils.showShortToastIn(context,"请求失败");

                    }

                }
            }

            // Reached for every body that parses, error codes included. It is also reached for a
            // body that fails the isNotEmptyOrNull check, which skips the parsing block entirely.
            if (listener != null) {
                listener.onResponse(data);
            }
        } catch (Exception e) {
            // Catches a missing code key, malformed JSON and any exception thrown by the listener.
            // The body is then not delivered again, and both dialog helpers are dismissed;
            // SingleProgressDialog is dismissed only on this path.
            Logger.logError("BaseEngine",e.toString());
            Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT)
                    .show();
            ProgressDialogUtils.dismissProgress();
            SingleProgressDialog.dismiss();
            e.printStackTrace();
        }finally {
            // Runs after both the normal path and the catch, so the progress dialog is closed even
            // when a listener call throws.
            ProgressDialogUtils.dismissProgress();
        }

    }
}
