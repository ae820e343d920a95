/*
 * Drives the resend countdown for the auth-code screen on an AsyncTask. The background loop lowers
 * the activity's shared resendIntervalSeconds by one each second and publishes each value. The UI
 * callbacks redraw the get-code view and enable it again once the count reaches zero. The caller
 * sets resendIntervalSeconds before starting the task, as AuthCodeCallback does.
 */
package com.evrobex.app.view;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.evrobex.app.R;
import com.evrobex.app.util.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

class CountdownTask extends AsyncTask<Void, Integer, Void> {
    final Register_WriteAuthCode_Activity activity;

    CountdownTask(Register_WriteAuthCode_Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // counts down once per second while the activity is active
        while (activity.resendIntervalSeconds > 0 && activity.isActive) {
            SystemClock.sleep(1000);
            // Example: starting at 3, the loop publishes 2, 1 and 0 over about three seconds, then
            // exits.
            activity.resendIntervalSeconds = activity.resendIntervalSeconds - 1;
            publishProgress(activity.resendIntervalSeconds);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... params) {
        onCountdownProgress(params);

    }

    @Override
    protected void onPostExecute(Void result) {
        onCountdownFinished(result);
    }

    protected void onCountdownFinished(Void result) {
        // The view is enabled again only when the count reached zero. If the loop stopped because
        // isActive went false, the label stays as last drawn.
        if (activity.resendIntervalSeconds == 0) {
            activity.tvGetCode.setText(ResourceUtils.getString(R.string.regauthcode_send));
            activity.tvGetCode.setEnabled(true);
        }
    }

    protected void onCountdownProgress(Integer... integers) {
        // This reads the shared field rather than the published value, and both hold the same
        // number at that moment.
        if (activity.resendIntervalSeconds == 0) {
            activity.tvGetCode.setText(ResourceUtils.getString(R.string.regauthcode_send));
            activity.tvGetCode.setEnabled(true);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("ss", Locale.CHINA);
            activity.tvGetCode.setText(activity.resendIntervalSeconds + "''后重新发送");
        }
    }
}
