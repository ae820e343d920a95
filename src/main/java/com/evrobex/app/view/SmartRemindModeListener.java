/*
 * Applies the server's answer to turning a smart reminder on, turning it off or deleting it on the
 * detail screen. The SmartRemindMode given at construction decides what a FLAG_ZERO_C status does:
 * the two toggle modes set the reminder's status and redraw the status buttons, while delete
 * finishes the activity. Every success path flags the timeline for refresh and toasts the server
 * message, with a mode-specific default for the three modes. Failures are mapped through
 * ResponseParser.describeCode.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.AppContext;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.UserSmartReminderviewInfo;
import com.evrobex.app.enums.SmartRemindMode;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

import static com.evrobex.app.util.ReminderFormatter.isEmptyOrNull;
import static com.evrobex.app.util.ReminderFormatter.isNotEmptyOrNull;

class SmartRemindModeListener implements ResponseListener {
    final SmartRemind_Detail_Activity activity;
    /**
     * The action the request performed; it selects the success branch below.
     */
    private final SmartRemindMode mode;

    SmartRemindModeListener(SmartRemind_Detail_Activity activity, SmartRemindMode mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onError(VolleyError arg0) {

    }

    @Override
    public void onResponse(String arg0) {
        ProgressDialogUtils.dismissProgress();
        Logger.info("SmartRemind_Detail_Activity", "开启或关闭智能提醒：" + arg0);
        try {
            JSONObject json = ResponseParser.extractResultObject(arg0);
            if (json != null) {
                String status = json.optString("status");
                String message = json.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    // Set before the mode branches, so even a mode outside the three handled ones
                    // refreshes the timeline.
                    AppContext.timelineNeedsRefresh = true;
                    // Example: TurnOffUserSmartReminder with no message sets SmartRemin_Closed,
                    // redraws the buttons and toasts toast_remind_cancel.
                    if(mode == SmartRemindMode.TurnOnUserSmartReminder){
                        activity.reminderInfo.setStatus(UserSmartReminderviewInfo.SmartRemin_Started);
                        activity.updateStatusButtons();
                        if (isEmptyOrNull(message))
                        message = activity.getResources().getText(R.string.toast_remind_huifu).toString();
                    }else if(mode == SmartRemindMode.TurnOffUserSmartReminder){
                        activity.reminderInfo.setStatus(UserSmartReminderviewInfo.SmartRemin_Closed);
                        activity.updateStatusButtons();
                        if (isEmptyOrNull(message))
                        message = activity.getResources().getText(R.string.toast_remind_cancel).toString();
                    }else if(mode == SmartRemindMode.DeleteUserSmartReminder){
                        if (isEmptyOrNull(message))
                            message = activity.getResources().getText(R.string.toast_dele_succeed).toString();
                        // Only delete closes the screen; the toggles keep it open to show the new
                        // status.
                        activity.finish();
                    }
                    ToastUtils.showShortToast(message);
                } else {
                    // describeCode turns the raw status into user text; when it yields nothing,
                    // the fixed failure toast is shown instead.
                    String describe = ResponseParser.describeCode(status);
                    if(isNotEmptyOrNull(describe)){
                        ToastUtils.showShortToast(describe);
                    }else{
                        ToastUtils.showShortToast("修改失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
