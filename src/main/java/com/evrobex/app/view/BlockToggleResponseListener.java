/*
 * Handles the server reply to a block or unblock request for the contact shown in
 * Contact_Detail_Activity. On the success code in AppConstants.FLAG_ZERO_C it shows a toast, flips
 * the activity's blocked flag and swaps the checkbox image to match. On any other code it shows
 * the server message, or else the text ResponseParser.describeCode gives for the code, or else a
 * fixed failure text.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class BlockToggleResponseListener implements ResponseListener {

    final Contact_Detail_Activity activity;

    BlockToggleResponseListener(Contact_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // The progress dialog is closed on the error path too, so a failed request does not leave
        // it on screen.
        ProgressDialogUtils.dismissProgress();
        volleyError.printStackTrace();
    }

    @Override
    public void onResponse(String response) {
        ProgressDialogUtils.dismissProgress();
        try {
            JSONObject data = ResponseParser.extractResultObject(response);

            // A null result object means there is nothing to act on, so no toast is shown and the
            // state is left as it was.
            if (data != null) {
                String code = data.optString("status");
                String message = data.optString("message");

                if (AppConstants.FLAG_ZERO_C.equals(code)) {
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        ToastUtils.showShortToast("修改成功");
                    }

                    // The flag is inverted locally rather than read from the reply, so it depends
                    // on ContactDetailResponseListener having set blocked from the detail reply
                    // first; e.g. false becomes true and the checked image is shown.
                    if (activity.blocked) {
                        activity.blocked = false;
                        activity.blackImage.setImageResource(R.drawable.register_wh_unchecked);
                    } else {
                        activity.blocked = true;
                        activity.blackImage.setImageResource(R.drawable.register_wh_checked);
                    }
                } else {
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        String themessage = ResponseParser.describeCode(code);
                        if (ReminderFormatter.isNotEmptyOrNull(themessage)) {
                            ToastUtils.showShortToast(themessage);
                        } else {
                            ToastUtils.showShortToast("修改失败");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure is only printed, so the user sees no toast and the checkbox keeps
            // its old state.
            e.printStackTrace();
        }
    }
}
