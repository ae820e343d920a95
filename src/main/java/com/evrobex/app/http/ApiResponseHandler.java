/*
 * Handles the result of one API request: it logs the raw body, parses it as JSON, shows a Toast
 * for each known server code, and then passes the unchanged body to the registered
 * ResponseListener. It overrides all three callbacks of ConfiguredApiResponseHandler and keeps its
 * own context and listener. Results handled here therefore never go through the parent's listener,
 * never dismiss a progress dialog, and never show the parent's fallback 请求失败 toast. setListener
 * must be called before the response arrives; with no listener, results and errors are dropped
 * after the toasts.
 */
package com.evrobex.app.http;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrobex.app.R;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

public class ApiResponseHandler extends ConfiguredApiResponseHandler
{

    /**
     * A copy of the context the superclass also receives; every Toast in this class reads this
     * copy.
     */
    private Context context;
    /**
     * Separate from the parent's private listener; the setListener override below writes only to
     * this field.
     */
    private ResponseListener listener;

    public ApiResponseHandler(Context context, String engineName) {
        super(context, engineName);
        this.context = context;
    }

    @Override
    public void setListener(ResponseListener l) {
        this.listener = l;
    }

    @Override
    public void onError(VolleyError error) {
        // Unlike the parent, this does not dismiss a progress dialog: the error goes straight to
        // the listener, or nowhere when none is set.
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void onResult(String data) {
        Logger.log("BaseEngine", "requestresult " + data);

        try {
            if (ReminderFormatter.isNotEmptyOrNull(data)) {
                JSONObject jo = new JSONObject(data);
                // getString throws JSONException when the body is not JSON or has no code key. The
                // catch below then shows 未知错误, and the listener is never called.
                String code = jo.getString("code");

                // Only the codes listed below raise a message. Any other value, including a
                // success code, falls through silently, because unlike the parent there is no
                // final else.
                if (ReminderFormatter.isNotEmptyOrNull(code)) {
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
                        Toast.makeText(context, "余额不足", Toast.LENGTH_SHORT).show();
                    }
                    else if (code.equals("3005")) {//接受者超出限定的人数
                        Toast.makeText(context, "接受者超出限定的人数", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            // Runs for every parsed body, error codes included, so the listener must check the
            // code itself. For example, {"code":"131"} first shows the rate-limit toast and then
            // reaches onResponse unchanged.
            if (listener != null) {
                listener.onResponse(data);
            }
        } catch (Exception e) {
            // Also catches any exception thrown by the listener's onResponse, which then shows
            // this same generic toast.
            Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT)
                    .show();

            e.printStackTrace();
        }

    }
}
