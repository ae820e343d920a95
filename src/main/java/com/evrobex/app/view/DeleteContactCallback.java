/*
 * Handles the server reply after a contact deletion. Success requires both 'code' and 'result' to
 * equal the success flag. The showToast flag from the constructor decides whether the user sees
 * anything: with it set, success closes the progress dialog, shows a toast and finishes the menu
 * activity, while failure shows a toast.
 */
package com.evrobex.app.view;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;

import org.json.JSONObject;

class DeleteContactCallback implements ResponseListener {

    final BaseActivity_SlidingMenu menu;
    private final boolean showToast;

    DeleteContactCallback(BaseActivity_SlidingMenu baseactivity_slidingmenu, boolean flag)
    {
        menu = baseactivity_slidingmenu;
        showToast = flag;
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
    	ProgressDialogUtils.dismissProgress();
        volleyerror.printStackTrace();
    }

    @Override
    public void onResponse(String s)
    {
        Log.i("BaseActivity", (new StringBuilder("\u4e0a\u4f20\u6700\u8fd1\u8054\u7cfb\u4eba \u7ed3\u675f\uff1a")).append(s).toString());
        try
        {
            // A reply missing 'code' or 'result' throws JSONException, which is only printed.
            JSONObject jsonobject = new JSONObject(s);
            String code = jsonobject.getString("code");
            String result = jsonobject.getString("result");
            if (AppConstants.FLAG_ZERO_C.equals(code) && AppConstants.FLAG_ZERO_C.equals(result)) {
                // With showToast false the reply is handled silently: no toast, no finish, and no
                // dismissal of the progress dialog here.
                if (showToast) {
                	ProgressDialogUtils.dismissProgress();
                    Toast.makeText(menu.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    menu.finish();
                }
            } else if (showToast) {
                Toast.makeText(menu.getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
