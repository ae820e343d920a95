/*
 * Handles the JSON reply to a smart-reminder creation sent through the async HTTP client and
 * updates the create screen. On failure it closes the progress dialog and shows a network-error
 * toast. On success it extracts the result and asks ResponseParser to describe it. When that
 * description equals FLAG_ZERO_C, it plays the send sound, shows the success toast, flags the
 * timeline for refresh, finishes the activity and saves recent contacts; any other description is
 * shown as a toast.
 */
package com.evrobex.app.view;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.evrobex.app.AppContext;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

import static com.evrobex.app.util.ReminderFormatter.isNotEmptyOrNull;

class SmartRemindCreateHandler extends JsonHttpResponseHandler {

    final SmartRemind_Create_Activity activity;

    SmartRemindCreateHandler(SmartRemind_Create_Activity activity) {
        this.activity = activity;
    }

    @Override
     public void onFailure(int s, Throwable e, JSONObject errorResponse) {
        super.onFailure(s, e, errorResponse);
        ProgressDialogUtils.dismissProgress();
        ToastUtils.showNetworkErrorToast(e);
        e.printStackTrace();
        Logger.error("SmartRemind_Create_Activity", "创建失败：errorResponse:"+errorResponse+"  statusCode:"+s+"  e"+e);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject arg1) {
        super.onSuccess(statusCode, arg1);
        ProgressDialogUtils.dismissProgress();
        Logger.info("SmartRemind_Create_Activity", "创建智能提醒：" + arg1.toString());
        try {
            // An empty or null result skips everything below, with no toast from this method.
            String result = ResponseParser.extractResultOrShowError(activity.getApplicationContext(), arg1.toString());
            if (isNotEmptyOrNull(result)) {
                String describe = ResponseParser.describeCreateResult(result);
                if (isNotEmptyOrNull(describe) && AppConstants.FLAG_ZERO_C.equals(describe)) {
                    // submitting is set only on the success path, before the sound and toast.
                    activity.submitting = true;
                    activity.soundPlayer.play(activity, "music/send.ogg");
                    ToastUtils.showShortToastIn(
                            activity.getApplicationContext(),
                            activity.getResources()
                                    .getText(R.string.srmartRemind_create_succeed_toast)
                                    .toString());
                    AppContext.timelineNeedsRefresh = true;
                    activity.finish();
                    // saveRecentContacts runs after finish; finish only schedules the close, so
                    // the activity's fields are still readable here.
                    activity.saveRecentContacts();
                }else{
                    // Any description other than FLAG_ZERO_C is shown verbatim as the failure
                    // message.
                    ToastUtils.showShortToastIn(activity.getApplicationContext(), describe);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
