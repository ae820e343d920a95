package com.evrobex.app.view;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ResponseParser;

import org.json.JSONObject;

/**
 * 上传最近联系人的回调。showDialog 时（删除最近联系人）成功后提示并关闭页面
 */
class RecentContactsUploadListener implements ResponseListener {

    final BaseActivity activity;
    private final boolean showDialog;

    RecentContactsUploadListener(BaseActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onError(VolleyError error) {
        ProgressDialogUtils.dismissProgress();
        error.printStackTrace();
    }

    @Override
    public void onResponse(String s) {
        Log.i("BaseActivity", "上传最近联系人 结束：" + s);
        try {
            JSONObject result = ResponseParser.extractResultObject(s);
            if (result != null && AppConstants.FLAG_ZERO_C.equals(result.optString("status"))) {
                if (showDialog) {
                    ProgressDialogUtils.dismissProgress();
                    Toast.makeText(activity.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            } else if (showDialog) {
                Toast.makeText(activity.getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
