/*
 * Handles the server reply to a request that deletes one recent-contact entry. The progress dialog
 * is closed first, then the result object from ResponseParser is read for its status and message.
 * A status equal to AppConstants.FLAG_ZERO_C counts as success: the entry is deleted from the
 * local Recent_Contacts_Dao under the stored uid, removed from RecentContactsAdapter's list and
 * the list is redrawn. Any other status only shows a toast. The adapter's recentDao, prefs and
 * recentContacts are read directly, so they stay package-visible.
 */
package com.evrobex.app.view.adapter;

import android.util.Log;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class RecentContactDeleteCallback implements ResponseListener {

    private final Recent_Contacts_Info contactInfo;
    final RecentContactsAdapter adapter;

    RecentContactDeleteCallback(RecentContactsAdapter adapter, Recent_Contacts_Info contactInfo) {
        this.adapter = adapter;
        this.contactInfo = contactInfo;
    }

    @Override
    public void onResponse(String response) {
        ProgressDialogUtils.dismissProgress();
        Log.i(RecentContactsAdapter.TAG, "上传最近联系人 结束：" + response);
        try {
            JSONObject resultObj = ResponseParser.extractResultObject(response);
            // A null result object ends handling with no toast and no change.
            if (resultObj != null) {
                String status = resultObj.optString("status");
                String message = resultObj.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    // The server's message takes priority over the fixed success text.
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        ToastUtils.showShortToast("删除成功");
                    }
                    // Local removal happens only after the server confirms; the uid falls back to
                    // "" when none is stored.
                    adapter.recentDao.delete_Recent_Contacts_Info_BY_ID(adapter.prefs.getString("uid", ""), contactInfo.getId());
                    adapter.recentContacts.remove(contactInfo);
                    adapter.notifyDataSetChanged();
                } else {
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        // On failure the toast falls back from the server message, to
                        // describeCode(status), to the fixed "删除失败" text.
                        String descMessage = ResponseParser.describeCode(status);
                        if (ReminderFormatter.isNotEmptyOrNull(descMessage)) {
                            ToastUtils.showShortToast(descMessage);
                        } else {
                            ToastUtils.showShortToast("删除失败");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parsing or update errors are printed and swallowed, leaving the list as it was at
            // the point of failure.
            ProgressDialogUtils.dismissProgress();
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        ProgressDialogUtils.dismissProgress();
        // A network error only closes the dialog; the list and the local store stay unchanged.
        error.printStackTrace();
    }

}
