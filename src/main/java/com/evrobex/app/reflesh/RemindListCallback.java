/*
 * Handles the reply to loadRemindList. It dismisses the progress dialog and reads code and result
 * from the JSON. On code "0" it parses result as a RemindInfo list with fastjson, stores it in the
 * adapter and refreshes the view. Codes 1008 and 106 only show toasts, and other codes are
 * ignored.
 */
package com.evrobex.app.reflesh;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒列表回调
 * 
 */
class RemindListCallback implements ResponseListener
{
    final RemindListAdapter2 adapter;

    RemindListCallback(RemindListAdapter2 s)
    {
        adapter = s;
    }

    @Override
    public void onError(VolleyError error)
    {
        // Errors only close the progress dialog and log, so the current items stay on screen.
        ProgressDialogUtils.dismissProgress();
        error.printStackTrace();
    }

    @Override
    public void onResponse(String result)
    {
        android.util.Log.i(RemindListAdapter2.LOG_TAG, "我发送的数据：" + result);
        ProgressDialogUtils.dismissProgress();
        try
        {
            JSONObject jsonobject = new JSONObject(result);
            // getString throws JSONException when code or result is missing, so every reply
            // handled here must carry both keys.
            String code = jsonobject.getString("code");

            String resultStr = jsonobject.getString("result");
            if (code.equals("0"))
            { // 0查询成功
                // The whole item list is replaced, not merged with the old one.
                adapter.remindList = JSON.parseArray(resultStr, RemindInfo.class);
                // A null parse result leaves the old items displayed.
                if (adapter.remindList != null)
                {
                    if (adapter.remindList.size() >= 0)
                    {
                        adapter.setItems(adapter.remindList);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
            else if (code.equals("1008"))
            {// 1008邀请码错误
                Toast.makeText(adapter.activity, "邀请码错误", Toast.LENGTH_SHORT).show();
            }
            else if (code.equals("106"))
            {
                Toast.makeText(adapter.activity, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e)
        {
            ProgressDialogUtils.dismissProgress();
            e.printStackTrace();
        }
    }

}
