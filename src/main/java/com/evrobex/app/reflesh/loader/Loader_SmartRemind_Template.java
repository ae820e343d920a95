/*
 * Loads the smart-reminder list for an Android loader. loadInBackground calls loadReminders, which
 * posts an empty parameter map through the shared RefreshHttpClient, parses the extracted result
 * into SmartReminderInfo objects and drops one item by type. Every result is cached in reminders
 * by deliverReminders, and onStartLoading replays that cache before deciding whether a fresh load
 * is needed.
 */
package com.evrobex.app.reflesh.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.SmartReminderInfo;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.api.RefreshHttpClient;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Loader_SmartRemind_Template extends AsyncTaskLoader<List<SmartReminderInfo>> {
    private static final String TAG = "Loader_SmartRemind_Template";
    /**
     * Last delivered or loaded list. Null means nothing has been loaded yet, which makes
     * onStartLoading force a load.
     */
    private List<SmartReminderInfo> reminders;
    private Context context;

    public Loader_SmartRemind_Template(Context context, List<SmartReminderInfo> reminders) {
        super(context);
        this.context = context;
    }

    @Override
    public void deliverResult(List<SmartReminderInfo> reminders) {
        deliverReminders(reminders);
    }

    @Override
    public List<SmartReminderInfo> loadInBackground() {
        return loadReminders();
    }

    public void deliverReminders(List<SmartReminderInfo> reminders) {
        this.reminders = reminders;
        // A result that arrives while the loader is stopped stays cached and is delivered on the
        // next start.
        if (isStarted()) {
            super.deliverResult(reminders);
        }
    }

    @Override
    protected void onStartLoading() {
        if (reminders != null) {
            deliverReminders(reminders);
        }
        // This runs after the replay, so cached reminders show at once while a fresh load starts
        // if takeContentChanged reports a change.
        if (takeContentChanged() || reminders == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    public List<SmartReminderInfo> loadReminders() {
        try {

            // Without a stored "_t" value no request is made. Pseudo users trigger a user-info
            // request and others get the logout notice. The empty list returned here is not
            // cached, so the next start loads again.
            if (ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))) {
                if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
                    LoginUtils.requestPseudoUserInfo();
                } else {
                    ToastUtils.logoutWithNotice(context);
                }
                return new ArrayList<>();
            }
            Map<String, String> reqParams = new HashMap<>();
            RefreshHttpClient client = RefreshHttpClient.getInstance();
            int statusCode = client.post("http://rest.reminder-api.example/api/smartRemindv2/getSmartReminder", reqParams);
            if (statusCode != HttpStatus.SC_OK) {
                ToastUtils.showShortToast("网络异常");
                // A non-200 status replaces the cache with an empty list, so earlier reminders are
                // not shown again.
                reminders = new ArrayList<>();
                return reminders;
            }
            String requestResult = client.getResponseBody();
            Logger.debug(TAG, "requestResult:" + requestResult);
            // An empty or null extracted result skips parsing and leaves reminders at its earlier
            // value.
            String result = ResponseParser.extractResultOrShowError(context, requestResult);
            if (ReminderFormatter.isNotEmptyOrNull(result)) {
                reminders = JSON.parseArray(result, SmartReminderInfo.class);
                // drop the first reminder of the excluded type
                if (reminders != null) {
                    Iterator<SmartReminderInfo> iterator = reminders.iterator();
                    while (iterator.hasNext()) {
                        SmartReminderInfo info = iterator.next();
                        if (info != null && AppConstants.ONE_VALUE == info.getType()) {
                            // The loop breaks right after removing through the list, so the
                            // iterator is never advanced over the changed list. A second reminder
                            // of the same type stays in the list.
                            reminders.remove(info);
                            break;
                        }
                    }
                }
            }
            if (reminders == null) {
                reminders = new ArrayList<>();
            }
            return reminders;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a parse error, returns the previously cached list if there is
            // one, otherwise a new empty list.
            if (reminders == null) {
                reminders = new ArrayList<>();
            }
            return reminders;
        }
    }

}
