/*
 * Loads timeline reminders for a sliding date window and flattens them into one list. The window
 * bounds and paging mode are public static fields, so every instance shares them and they persist
 * between loads. A caller sets status; loadReminders then moves the window from its last position,
 * posts startTime and endTime, and turns each day's response into its reminders or a placeholder.
 * A failed request restores the old bounds so the same range can be requested again.
 */
package com.evrobex.app.reflesh.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.bean.TimelineReminderResponse;
import com.evrobex.app.api.RefreshHttpClient;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.TimeRangeUtils;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.ToastUtils;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description   ：AsyncTaskLoader刷新控件加载数据
 */
public class Refresh_Loader_HomeRemindMe extends
        AsyncTaskLoader<List<TimelineReminderBean>> {

    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String TAG = "Refresh_Loader_HomeRemindMeFragment";
    private static final int PAGE_SIZE = 10;
    private static final int COUNT_LIMIT = PAGE_SIZE + 1;
    private static final int INITIAL_STATE = 1;
    /**
     * Set by the caller before each load. Normal resets the window, Refresh moves it earlier and
     * LoaderMore moves it later.
     */
    public static LoaderStatus status = LoaderStatus.Normal;
    /**
     * Epoch milliseconds sent as startTime. Refresh and LoaderMore derive the next window from
     * these bounds, so they must hold the last successful range.
     */
    public static long windowStartTime = 0; // left most(early)
    public static long windowEndTime = 0; // right most(later/in future)
    public static long cachedStartTime = 0;
    public static long cachedEndTime = 0;
    private List<TimelineReminderBean> reminders;
    private Context context;

    public Refresh_Loader_HomeRemindMe(Context context, List<TimelineReminderBean> dynamics) {
        super(context);
        this.context = context;
    }

    @Override
    public void deliverResult(List<TimelineReminderBean> reminders) {
        deliverReminders(reminders);
    }

    @Override
    public List<TimelineReminderBean> loadInBackground() {
        return loadReminders();
    }

    public void deliverReminders(List<TimelineReminderBean> reminders) {
        this.reminders = reminders;
        if (isStarted()) {
            super.deliverResult(reminders);
        }
    }

    @Override
    protected void onStartLoading() {
        if (reminders != null) {
            deliverReminders(reminders);
        }
        if (takeContentChanged() || reminders == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    public List<TimelineReminderBean> loadReminders() {
        // Saved so the window can be rolled back if the request or parsing fails.
        long prevStartTime = windowStartTime, prevEndTime = windowEndTime;
        try {

            // Returns before the window is touched, so a missing "_t" token leaves the bounds as
            // they were. The empty list is not cached.
            if (ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))) {
                if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
                    LoginUtils.requestPseudoUserInfo();
                } else {
                    ToastUtils.logoutWithNotice(context);
                }
                return new ArrayList<>();
            }
            if (windowStartTime == 0) System.currentTimeMillis();
            if (windowEndTime == 0) System.currentTimeMillis();

            Map<String, String> reqParams = new HashMap<>();
            if (status == LoaderStatus.Normal) {
                // initial loading window
                windowStartTime = TimeRangeUtils.startOfDay(System.currentTimeMillis() - 10 * ONE_DAY_MILLIS);
                windowEndTime = TimeRangeUtils.endOfDay(System.currentTimeMillis() + 10 * ONE_DAY_MILLIS);
            } else if (status == LoaderStatus.Refresh) {
                // show earlier
                windowEndTime = TimeRangeUtils.endOfDay(windowStartTime - ONE_DAY_MILLIS);
                windowStartTime = TimeRangeUtils.startOfDay(windowStartTime - 11 * ONE_DAY_MILLIS);
            } else if (status == LoaderStatus.LoaderMore) {
                // Both bounds come from the old end, which the first assignment leaves untouched.
                // An old end on day 110 gives day 111 through day 121.
                windowStartTime = TimeRangeUtils.startOfDay(windowEndTime + ONE_DAY_MILLIS);
                windowEndTime = TimeRangeUtils.endOfDay(windowEndTime + 11 * ONE_DAY_MILLIS);
            }
            Logger.debug(TAG, " startTime:" + TimestampUtils.formatMillis(windowStartTime) + " endTime:"
                    + TimestampUtils.formatMillis(windowEndTime));
            reqParams.put("startTime", String.valueOf(windowStartTime));
            reqParams.put("endTime", String.valueOf(windowEndTime));
            RefreshHttpClient client = RefreshHttpClient.getInstance();
            int statusCode = client.post("http://rest.reminder-api.example/api/remindv2/getTimeLineRemindWithoutReceiver", reqParams);

            if (statusCode != HttpStatus.SC_OK) {
                ToastUtils.showShortToast("网络异常");
                // Rolling back keeps the next Refresh or LoaderMore anchored to the last range
                // that actually loaded.
                windowStartTime = prevStartTime;
                windowEndTime = prevEndTime;
                reminders = new ArrayList<>();
                return reminders;
            }
            String requestResult = client.getResponseBody();

            Logger.debug(TAG, "requestResult:" + requestResult);
            String result = ResponseParser.extractResultOrShowError(context, requestResult);
            // Reset before parsing so an empty result yields an empty list instead of the previous
            // load's reminders.
            reminders = new ArrayList<>();
            if (ReminderFormatter.isNotEmptyOrNull(result)) {
                List<TimelineReminderResponse> response = JSON
                        .parseArray(result, TimelineReminderResponse.class);
                reminders = new LinkedList<>();
                if (response != null)
                    for (TimelineReminderResponse r : response) {
                        // A day whose list is null is dropped entirely. A day with an empty list
                        // still gets one placeholder built from its timeline value, so the day
                        // remains visible.
                        if (r.getTimeLineViewList() == null) continue;
                        if (r.getTimeLineViewList().size() > 0) {
                            reminders.addAll(r.getTimeLineViewList());
                        } else {
                            reminders.add(TimelineReminderBean.newPlaceHolderInstance(r.getTimeLine()));
                        }
                    }
            }
            if (reminders == null) {
                reminders = new ArrayList<>();
            }
            return reminders;
        } catch (Exception e) {
            // The window is restored on any failure. The returned list is whatever reminders
            // holds, possibly partly built in this call or left from an earlier load, or a new
            // empty list when null.
            windowStartTime = prevStartTime;
            windowEndTime = prevEndTime;
            if (reminders == null) {
                reminders = new ArrayList<>();
                return reminders;
            }
            e.printStackTrace();
        }
        if (reminders == null) {
            reminders = new ArrayList<>();
        }
        return reminders;
    }

    public enum LoaderStatus { Normal, Refresh, LoaderMore }
}
