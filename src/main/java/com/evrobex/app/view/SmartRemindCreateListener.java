/*
 * Handles the Volley reply to a smart-reminder creation from the create screen. onResponse closes
 * the progress dialog and extracts the result. If ResponseParser.describeCreateResult returns
 * FLAG_ZERO_C, it plays the send sound, shows the success toast, flags the timeline for refresh,
 * opens SmartRemind_MyDindYueList_Activity and finishes the current screen. Other descriptions are
 * shown as toasts, and onError closes the dialog and shows a server-error toast.
 */
package com.evrobex.app.view;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.evrobex.app.AppContext;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import static com.evrobex.app.util.ReminderFormatter.isNotEmptyOrNull;

class SmartRemindCreateListener implements ResponseListener {

    final SmartRemind_Create_Activity activity;

    SmartRemindCreateListener(SmartRemind_Create_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String arg0) {
        ProgressDialogUtils.dismissProgress();
        Logger.info("SmartRemind_Create_Activity", "创建智能提醒：" + arg0);
        try {
            // extractResult runs twice on the same body; an empty result ends the method without
            // feedback.
            if (isNotEmptyOrNull(ResponseParser.extractResult(arg0))) {
                String describe = ResponseParser.describeCreateResult(ResponseParser.extractResult(arg0));
                if (isNotEmptyOrNull(describe) && AppConstants.FLAG_ZERO_C.equals(describe)) {
                    activity.submitting = true;
                    activity.soundPlayer.play(activity, "music/send.ogg");
                    ToastUtils.showShortToastIn(
                            activity.getApplicationContext(),
                            activity.getResources()
                                    .getText(R.string.srmartRemind_create_succeed_toast)
                                    .toString());
                    AppContext.timelineNeedsRefresh = true;
                    // Unlike the JsonHttpResponseHandler path, success here opens the list screen
                    // before finishing and does not save recent contacts.
                    Intent intent = new Intent(activity,
                            SmartRemind_MyDindYueList_Activity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }else{
                    ToastUtils.showShortToastIn(activity.getApplicationContext(), describe);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(VolleyError arg0) {
        ProgressDialogUtils.dismissProgress();
        ToastUtils.showShortToastIn(activity.getApplicationContext(), "服务器错误");
        arg0.printStackTrace();
    }

}
