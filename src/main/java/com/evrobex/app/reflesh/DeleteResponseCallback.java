/*
 * Handles the server reply to a reminder delete request started by
 * RemindListAdapter2.deleteRemind. It hides the progress dialog and reads status and message from
 * the object ResponseParser extracts. On the success status it shows a toast, reloads the list
 * from the server and removes the reminder and its alarm from local storage. On any other status
 * it shows a toast from ResponseParser.describeCode or a default failure text.
 */
package com.evrobex.app.reflesh;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.util.ReminderFormatter;

import org.json.JSONObject;

/**
 * 删除提醒回调
 * 
 */
class DeleteResponseCallback implements ResponseListener
{
    final RemindListAdapter2 adapter;

    DeleteResponseCallback(RemindListAdapter2 s, RemindInfo remindInfo2)
    {
        adapter = s;
        remindInfo = remindInfo2;
    }

    private final RemindInfo remindInfo;

    @Override
    public void onError(VolleyError error)
    {
        // Errors are only logged: no toast is shown and the list and local data stay as they are.
        error.printStackTrace();
    }

    @Override
    public void onResponse(String result)
    {
        android.util.Log.i(RemindListAdapter2.LOG_TAG, "删除提醒：" + result);
        ProgressDialogUtils.dismissProgress();
        try
        {
            JSONObject jsonObject = ResponseParser.extractResultObject(result);
            // A null result object means nothing is shown and nothing is deleted locally.
            if (jsonObject != null)
            {
                String code = jsonObject.optString("status");
                String resultStr = jsonObject.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(code))
                {
                    // The server message replaces the default success text whenever it is
                    // non-empty.
                    if (ReminderFormatter.isNotEmptyOrNull(resultStr))
                    {
                        ToastUtils.showShortToast(resultStr);
                    }
                    else
                    {
                        ToastUtils.showShortToast("删除成功");
                    }
                    // 刷新列表并删除本地提醒
                    adapter.loadRemindList();
                    // Local rows are keyed by the adapter's userId and this reminder's id; the
                    // alarm below uses the same pair.
                    adapter.remindDao.delete_RemindById(adapter.userId, remindInfo.getRemindId());
                    // 删除提醒的同时，如果有闹钟，删除该提醒中的闹钟
                    AlarmDao alarmDao = AlarmDao.getInstance(adapter.activity);
                    alarmDao.deleteAlarm(adapter.userId, remindInfo.getRemindId());
                }
                else
                { // 删除不成功，给userTips赋值

                    String userTips = ResponseParser.describeCode(code);
                    if (ReminderFormatter.isNotEmptyOrNull(userTips))
                    {
                        ToastUtils.showShortToast(userTips);
                    }
                    else
                    {
                        ToastUtils.showShortToast("删除失败");
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception from parsing or from the local deletes is logged and swallowed, so a
            // failure after the toast leaves the remaining local steps undone.
            e.printStackTrace();
        }

    }
}
