/*
 * Copies the user's sound, vibration and do-not-disturb settings from a server reply into the
 * activity's shared preferences. onResponse closes the progress dialog and parses the outer JSON.
 * Only when its code equals AppConstants.FLAG_ZERO_C does it read the nested result object and
 * write IS_SOUND, IS_VIBRATE and MDR through one editor. Parse failures are printed, and because
 * commit is the last step they leave the stored preferences as they were.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import static com.evrobex.app.util.ReminderFormatter.isNotEmptyOrNull;

class BaseDndListener implements ResponseListener {

    /**
     * Activity whose prefs field receives the settings.
     */
    final BaseActivity activity;

    BaseDndListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError arg0) {
        arg0.printStackTrace();
    }

    @Override
    public void onResponse(String arg0) {
        // Closed before any parsing, so the dialog goes away even when the body is empty or
        // malformed.
        com.evrobex.app.util.ProgressDialogUtils.dismissProgress();
        Logger.info("BaseActivity", "获取免打扰设置："+arg0);
        boolean isNotEmptyOrNull;
        JSONObject jsonObject;
        final SharedPreferences.Editor editor;
        String code;
        String result;
        String sound;
        String vibration;
        String noDisturb;
        // An empty or null body skips all parsing, so nothing is written.
        isNotEmptyOrNull = isNotEmptyOrNull(arg0);
        try {
            if (isNotEmptyOrNull) {
                jsonObject = new JSONObject(arg0);
                code = jsonObject.getString("code");
                if (AppConstants.FLAG_ZERO_C.equals(code)) {
                    // The result field is itself a JSON string, so it is parsed a second time to
                    // reach sound, vibration and noDisturb; getString throws if any of them is
                    // missing, which aborts before commit.
                    result = jsonObject.getString("result");
                    JSONObject resultObject = new JSONObject(result);
                    sound = resultObject.getString("sound");
                    vibration = resultObject.getString("vibration");
                    noDisturb = resultObject.getString("noDisturb");
                    editor = activity.prefs.edit();
                    // Any value not equal to FLAG_ONE_I stores false, so an unknown value turns
                    // sound off rather than leaving the old setting.
                    if (AppConstants.FLAG_ONE_I.equals(sound)) {
                        editor.putBoolean("IS_SOUND", true);
                    } else {
                        editor.putBoolean("IS_SOUND", false);
                    }
                    if (AppConstants.FLAG_ONE_J.equals(vibration)) {
                        editor.putBoolean("IS_VIBRATE", true);
                    } else {
                        editor.putBoolean("IS_VIBRATE", false);
                    }
                    // MDR is written only for the three recognized values; any other noDisturb
                    // keeps whatever MDR was stored before.
                    if (AppConstants.FLAG_TWO_G.equals(noDisturb)) {
                        editor.putString("MDR", AppConstants.FLAG_TWO_G);
                    } else if (AppConstants.FLAG_ONE_H.equals(noDisturb)) {
                        editor.putString("MDR", AppConstants.FLAG_ONE_H);
                    } else if (AppConstants.FLAG_ZERO_E.equals(noDisturb)) {
                        editor.putString("MDR", AppConstants.FLAG_ZERO_E);
                    }
                    // commit writes synchronously, so the three keys land together, or not at all
                    // if an exception struck earlier.
                    editor.commit();
                }
            }
         }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
