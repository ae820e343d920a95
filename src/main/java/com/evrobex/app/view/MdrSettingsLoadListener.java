/*
 * Applies the reminder settings fetched for MDR_Activity. When code equals FLAG_ZERO_C, the nested
 * result object supplies sound, vibration and noDisturb. Each value sets the activity's matching
 * initial field, switches the matching icon, and is written to SharedPreferences under IS_SOUND,
 * IS_VIBRATE or MDR. An empty or null response, another code, or a JSON error leaves the screen
 * and preferences unchanged.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.evrobex.app.R;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import org.json.JSONException;
import org.json.JSONObject;

class MdrSettingsLoadListener implements ResponseListener {

    final MDR_Activity activity;

    MdrSettingsLoadListener(MDR_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }

    @Override
    public void onResponse(String resultStr) {
        // Closed first, so the progress dialog ends for every reply, whether or not it parses.
        ProgressDialogUtils.dismissProgress();
        Logger.info("MDR_Activity", "获取提醒设置：" + resultStr + "  uid:" + activity.preferences.getString("uid", ""));
        boolean flag = ReminderFormatter.isNotEmptyOrNull(resultStr);

        try {
            if (flag) {
                JSONObject json = new JSONObject(resultStr);
                String code = json.getString("code");

                if (AppConstants.FLAG_ZERO_C.equals(code)) {
                    String result = json.getString("result");
                    // getString returns the text of result even when it is a nested object, so the
                    // value is parsed a second time here.
                    JSONObject resultjson = new JSONObject(result);
                    String sound = resultjson.getString("sound");
                    String vibration = resultjson.getString("vibration");
                    // All three keys are read before any field, icon or preference changes. A
                    // reply missing one of them therefore throws and changes nothing.
                    activity.initialMdr = resultjson.getString("noDisturb");

                    SharedPreferences.Editor editor = activity.preferences.edit();
                    // Sound is matched against FLAG_ONE_I and vibration against FLAG_ONE_J. Any
                    // other value counts as off.
                    if (AppConstants.FLAG_ONE_I.equals(sound)) {
                        activity.initialSound = true;
                        editor.putBoolean("IS_SOUND", true);
                        activity.soundIcon.setImageResource(R.drawable.register_wh_checked);
                    } else {
                        activity.initialSound = false;
                        editor.putBoolean("IS_SOUND", false);
                        activity.soundIcon.setImageResource(R.drawable.register_wh_unchecked);
                    }

                    if (AppConstants.FLAG_ONE_J.equals(vibration)) {
                        activity.initialVibrate = true;
                        editor.putBoolean("IS_VIBRATE", true);
                        activity.vibrateIcon.setImageResource(R.drawable.register_wh_checked);
                    } else {
                        activity.initialVibrate = false;
                        editor.putBoolean("IS_VIBRATE", false);
                        activity.vibrateIcon.setImageResource(R.drawable.register_wh_unchecked);
                    }

                    // Only the matching icon is set to is_selected, and no other icon is cleared.
                    // A noDisturb value that matches none of the three constants still updates
                    // initialMdr but leaves MDR in preferences unchanged.
                    if (AppConstants.FLAG_TWO_G.equals(activity.initialMdr)) {
                        editor.putString("MDR", AppConstants.FLAG_TWO_G);
                        activity.startYjIcon.setImageResource(R.drawable.is_selected);
                    } else if (AppConstants.FLAG_ONE_H.equals(activity.initialMdr)) {
                        editor.putString("MDR", AppConstants.FLAG_ONE_H);
                        activity.startIcon.setImageResource(R.drawable.is_selected);
                    } else if (AppConstants.FLAG_ZERO_E.equals(activity.initialMdr)) {
                        editor.putString("MDR", AppConstants.FLAG_ZERO_E);
                        activity.closeIcon.setImageResource(R.drawable.is_selected);
                    }
                    editor.commit();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
