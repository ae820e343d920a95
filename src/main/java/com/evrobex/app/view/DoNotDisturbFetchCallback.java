/*
 * Loads the do-not-disturb settings reply from the server into the sliding-menu activity's shared
 * preferences. On a success code the 'result' string is parsed again as a JSON object. Its
 * 'sound', 'vibration' and 'noDisturb' fields are mapped to the IS_SOUND and IS_VIBRATE booleans
 * and the MDR string, all written in a single editor commit. An empty reply, any other code, or a
 * JSON error writes nothing.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import org.json.JSONException;
import org.json.JSONObject;

class DoNotDisturbFetchCallback implements ResponseListener {

    final BaseActivity_SlidingMenu menu;

    DoNotDisturbFetchCallback(BaseActivity_SlidingMenu baseactivity_slidingmenu)
    {
        menu = baseactivity_slidingmenu;
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        // Only onResponse dismisses the progress dialog; a network error just prints the trace.
        volleyerror.printStackTrace();
    }

    @Override
    public void onResponse(String s)
    {
    	ProgressDialogUtils.dismissProgress();
        Log.i("BaseActivity", (new StringBuilder("\u83b7\u53d6\u514d\u6253\u6270\u8bbe\u7f6e\uff1a")).append(s).toString());
        boolean flag = ReminderFormatter.isNotEmptyOrNull(s);
        try
        {
            // A null or empty reply skips parsing entirely, so no JSONException is raised for it.
            if(!flag)
            {
            } else {
                JSONObject jsonobject = new JSONObject(s);
                String s1 = jsonobject.getString("code");
                if (AppConstants.FLAG_ZERO_C.equals(s1)) {
                    String s2 = jsonobject.getString("result");
                    // 'result' arrives as a string that holds JSON, so it is parsed a second time;
                    // getString on any of the three fields throws if that field is absent.
                    JSONObject jsonobject2 = new JSONObject(s2);
                    String sound = jsonobject2.getString("sound");
                    String vibration = jsonobject2.getString("vibration");
                    String noDisturb = jsonobject2.getString("noDisturb");
                    SharedPreferences.Editor editor = menu.prefs.edit();
                    // Any value other than the flag, including an unexpected one, stores false, so
                    // IS_SOUND is always overwritten on success; IS_VIBRATE below follows the same
                    // rule.
                    if (AppConstants.FLAG_ONE_I.equals(sound)) {
                        editor.putBoolean("IS_SOUND", true);
                    }
                    else {
                        editor.putBoolean("IS_SOUND", false);
                    }
                    if (AppConstants.FLAG_ONE_J.equals(vibration)) {
                        editor.putBoolean("IS_VIBRATE", true);
                    }
                    else {
                        editor.putBoolean("IS_VIBRATE", false);
                    }
                    // Only three known values are copied into MDR; any other value leaves the
                    // previous MDR entry untouched, while the two booleans are still written.
                    if (AppConstants.FLAG_TWO_G.equals(noDisturb)) {
                        editor.putString("MDR", AppConstants.FLAG_TWO_G);
                    }
                    else if (AppConstants.FLAG_ONE_H.equals(noDisturb)) {
                        editor.putString("MDR", AppConstants.FLAG_ONE_H);
                    }
                    else if (AppConstants.FLAG_ZERO_E.equals(noDisturb)) {
                        editor.putString("MDR", AppConstants.FLAG_ZERO_E);
                    }
                    // The editor is committed only here, so if any getString above threw, none of
                    // the three settings is written.
                    editor.commit();
                }
                return;
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
