/*
 * Loads the home timeline. loadInBackground calls fetchReminders, which picks a date window from
 * the static startTime, endTime and loaderStatus, posts that window through RefreshHttpClient and
 * flattens the per-day replies into one list. The window fields and loaderStatus are static, so
 * every instance shares them. The caller sets loaderStatus before a load, and each load moves the
 * window relative to the previous one. deliverReminders caches each result so onStartLoading can
 * hand it back at once and reload only when needed.
 */
package com.evrobex.app.reflesh.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.api.RefreshHttpClient;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.bean.TimelineReminderResponse;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.TimeRangeUtils;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 首页时间轴 加载 数据
 */
public class Refresh_Loader_HomeRemind_All extends AsyncTaskLoader<List<TimelineReminderBean>> {
    private Context context;

    private static final String LOG_TAG = "Refresh_Loader_HomeRemindFragment";
    /**
     * Last list loaded or delivered; onStartLoading redelivers it, and after an exception
     * fetchReminders may return it again.
     */
    private List<TimelineReminderBean> reminders;
    /**
     * 时间区间用来记录
     * */
    public static long startTime = 0, endTime = 0;
    private static final long ONE_DAY_MILLIS = 24*60*60*1000;
    //下拉刷新
    private static final int TIME_RANGE_PULL_DOWN = 10;
    //上拉加载
    private static final int TIME_RANGE_PULL_UP = 1*10;
    //默认
    private static final int TIME_RANGE_NORMAL = 10;

    /**
     * Chooses how fetchReminders moves the window: Normal rebuilds it around now, Refresh steps it
     * into the past and LoaderMore steps it into the future.
     */
    public enum LoaderStatus{
        Normal,
        Refresh,
        LoaderMore
    }
    /**
     * 默认
     * */
    public static LoaderStatus loaderStatus = LoaderStatus.Normal;

    public Refresh_Loader_HomeRemind_All(Context context, List<TimelineReminderBean> data) {
        super(context);
        this.context = context;
    }

    @Override
    public List<TimelineReminderBean> loadInBackground() {
        return fetchReminders();
    }

    @Override
	public void deliverResult(List<TimelineReminderBean> data) {
        deliverReminders(data);
    }

 
    /**
     * The list is stored even while stopped, so the next onStartLoading can redeliver it;
     * super.deliverResult is reached only while the loader is started.
     */
    public void deliverReminders(List<TimelineReminderBean> data) {
        reminders = data;
	    if(isStarted() == false) {
	    	return;
	    }

        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (reminders != null) {
            deliverReminders(reminders);
        }

    	// A new load runs only when onContentChanged was signalled or nothing is cached yet;
    	// otherwise the cached list delivered above is the whole answer.
    	if(takeContentChanged() || reminders == null) {
    		forceLoad();
    	}
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

 
    /**
     * 首页时间轴列表
     * */

    public List<TimelineReminderBean> fetchReminders() {
        // The window from before this call is kept so the failure paths can put it back, and a
        // retry then asks for the same range instead of skipping past it.
        long prevStartTime = startTime, prevEndTime = endTime;
        try {

            // Without a stored _t no request is made and the window is left untouched: a pseudo
            // user gets pseudo-user info requested, anyone else is logged out with a notice.
            if(ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))){
                if(PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
                    LoginUtils.requestPseudoUserInfo();
                }else{
                    ToastUtils.logoutWithNotice(context);
                }
                return new ArrayList<TimelineReminderBean>();
            }
            // An unset window is seeded with the current time so Refresh and LoaderMore have a
            // base on the first call.
            if(startTime == 0){
                startTime = System.currentTimeMillis();
            }
            if(endTime == 0){
                endTime = System.currentTimeMillis();
            }

            Map<String, String> params = new HashMap<String, String>();

            if(loaderStatus == LoaderStatus.Normal){
                // Normal spans from two days before now to ten days after it, and then both ends
                // go through startOfDay and endOfDay.
                endTime = System.currentTimeMillis() + ONE_DAY_MILLIS * TIME_RANGE_NORMAL;
                startTime = System.currentTimeMillis() - 2*ONE_DAY_MILLIS;
                startTime = TimeRangeUtils.startOfDay(startTime);
                endTime = TimeRangeUtils.endOfDay(endTime);
            }else if(loaderStatus == LoaderStatus.Refresh){
                // Refresh with a previous start S asks for S minus 10 days to S minus 1 day,
                // before day rounding.
                endTime = startTime - ONE_DAY_MILLIS;
                startTime = startTime - TIME_RANGE_PULL_DOWN*ONE_DAY_MILLIS;
                startTime = TimeRangeUtils.startOfDay(startTime);
                endTime = TimeRangeUtils.endOfDay(endTime);
            }else if(loaderStatus == LoaderStatus.LoaderMore){
                // LoaderMore with a previous end E asks for E plus 1 day to E plus 10 days, before
                // day rounding.
                startTime = endTime + ONE_DAY_MILLIS;
                endTime = endTime + TIME_RANGE_PULL_UP*ONE_DAY_MILLIS;
                startTime = TimeRangeUtils.startOfDay(startTime);
                endTime = TimeRangeUtils.endOfDay(endTime);
            }
            Logger.log(LOG_TAG, " startTime:"+TimestampUtils.formatMillis(startTime) + " endTime:"+TimestampUtils.formatMillis(endTime));

            params.put("startTime",startTime+"");
            params.put("endTime", endTime+"");
            String url = "http://rest.reminder.example/api/remindv2/getTimeLineRemind";

            RefreshHttpClient client = RefreshHttpClient.getInstance();
            int resultCode = client.post(url, params);
            if(resultCode == 200){
                String requestResult = client.getResponseBody();
                Logger.log(LOG_TAG, "requestResult:" + requestResult);
                String data = ResponseParser.extractResultOrShowError(context,requestResult);
                // The cached list is dropped here, so an empty result field gives an empty list
                // rather than the previous data.
                reminders = new ArrayList<TimelineReminderBean>();

                if(ReminderFormatter.isNotEmptyOrNull(data)){
                    List<TimelineReminderResponse> responses = JSON.parseArray(data, TimelineReminderResponse.class);
                    reminders = new LinkedList<TimelineReminderBean>();
                    if(responses != null) {
                        // Each response is one day: its reminders are appended in order, an empty
                        // day becomes one placeholder built from getTimeLine, and a null list is
                        // skipped.
                        for (TimelineReminderResponse response : responses) {
                            if(response.getTimeLineViewList() != null) {
                                if(response.getTimeLineViewList().size() > 0) {
                                    reminders.addAll(response.getTimeLineViewList());
                                } else {
                                    reminders.add(TimelineReminderBean.newPlaceHolderInstance(response.getTimeLine()));
                                }
                            }
                        }
                    }
                }
            } else {
                ToastUtils.showShortToast("网络异常");
                // A non-200 reply restores the window and returns a fresh empty list.
                startTime = prevStartTime;
                endTime = prevEndTime;
                reminders = new ArrayList<TimelineReminderBean>();
                return reminders;
    		}
    		if(reminders != null) {
                return reminders;
            }
    		reminders = new ArrayList<TimelineReminderBean>();
    		return reminders;
        } catch (Exception e) {
            // The window is restored. If reminders already holds a list, either the earlier result
            // or one part-filled by this call, that list is returned after the stack trace is
            // printed. Otherwise an empty list is returned.
            startTime = prevStartTime;
            endTime = prevEndTime;
        	if(reminders == null) {
        		reminders = new ArrayList<TimelineReminderBean>();
        		return reminders;
        	}
            e.printStackTrace();
        }

        if(reminders == null) {
            reminders = new ArrayList<TimelineReminderBean>();
        }
        return reminders;
    }

}
