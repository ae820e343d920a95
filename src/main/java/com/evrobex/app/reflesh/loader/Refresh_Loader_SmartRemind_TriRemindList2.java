/*
 * Pages backwards through triggered reminders using a time cursor rather than page numbers. Each
 * call sends an endTime and a pageSize of 20. The endTime is the stored
 * SP_GetTriggeredRemindList_EndTime, or the end of today when that value is 0. After a non-empty
 * page the last item's remind time becomes the next cursor, and hasMore turns false once a call
 * ends with an empty list. Nothing here sets hasMore back to true or clears the cursor, so
 * starting again from today needs both reset elsewhere.
 */
package com.evrobex.app.reflesh.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.api.RefreshHttpClient;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.LoginUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已触发的提醒 加载 数据 (分页的数据)
 */
public class Refresh_Loader_SmartRemind_TriRemindList2 extends AsyncTaskLoader<List<TimelineReminderBean>> {

    private static final String LOG_TAG = "Refresh_Loader_SmartRemind_TriRemindList";

    private List<TimelineReminderBean> reminders;

    private Context context;



    /**
     * Shared by all instances; once it is false, every call returns an empty list without a
     * request.
     */
    public static boolean hasMore = true;

    public Refresh_Loader_SmartRemind_TriRemindList2(Context context, List<TimelineReminderBean> data) {
        super(context);
        this.context = context;
    }

    @Override
    public List<TimelineReminderBean> loadInBackground() {
        return fetchTriggeredReminders();
    }

	@Override
	public void deliverResult(List<TimelineReminderBean> data) {
        deliverReminders(data);
	}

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

    	if(takeContentChanged() || reminders == null) {
    		forceLoad();
    	}
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * 智能提醒接口
     * */

    public List<TimelineReminderBean> fetchTriggeredReminders() {
        // The result is local to this call; the reminders field changes only through
        // deliverReminders.
        List<TimelineReminderBean> result = null;
        try {

            Logger.log(LOG_TAG, " isloader:" + hasMore + " currenttime:" + System.currentTimeMillis() + "  endtime:" + PrefsConfig.getLong2("SP_GetTriggeredRemindList_EndTime"));

            if(ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))){
                if(PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
                    LoginUtils.requestPseudoUserInfo();
                }else{
                    ToastUtils.logoutWithNotice(context);
                }
                return new ArrayList<TimelineReminderBean>();
            }

            if(!hasMore){
                return new ArrayList<TimelineReminderBean>();
            }

            Map<String, String> params = new HashMap<String, String>();

            // The default cursor is today at 23:59:59.999 in the device time zone, so the first
            // page ends with today.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);


            long endTime = calendar.getTimeInMillis();

            // A stored 0 means no page has been read yet.
            if(PrefsConfig.getLong2("SP_GetTriggeredRemindList_EndTime")!= 0){
                endTime = PrefsConfig.getLong2("SP_GetTriggeredRemindList_EndTime");
            }

            params.put("endTime", endTime+"");
            params.put("pageSize", "20");

            String url = "http://rest.reminder.example/api/smartRemindv2/getTriggeredRemindList";

            RefreshHttpClient client = RefreshHttpClient.getInstance();
            int resultCode = client.post(url, params);
            if(resultCode == 200){
                String requestResult = client.getResponseBody();
                Logger.log(LOG_TAG, "requestResult:" + requestResult);
                String data = ResponseParser.extractResultOrShowError(context, requestResult);

                if(ReminderFormatter.isNotEmptyOrNull(data)){
                    result = JSON.parseArray(data, TimelineReminderBean.class);
                }
                // An empty array makes result.get(-1) throw. The catch then finds a non-null empty
                // list, and the code below sets hasMore to false.
                if(result != null) {
                    // the last item's remind time is the end time of the next page
                    Logger.log(LOG_TAG, " endtime qu dao fuwuqi :"+result.get(result.size() - 1).getRemindTime());
                    PrefsConfig.putLong2("SP_GetTriggeredRemindList_EndTime",result.get(result.size() - 1).getRemindTime());
                    return result;
                }
                result = new ArrayList<TimelineReminderBean>();
            }
        } catch (Exception e) {
            // An exception before parsing returns an empty list at once and leaves hasMore
            // unchanged, so the next call tries again.
            if(result == null) {
                result = new ArrayList<TimelineReminderBean>();
                return result;
            }
            e.printStackTrace();
        }

        // A non-200 reply or an empty result field arrives here as null and becomes an empty list,
        // which also ends paging.
        if(result == null) {
            result = new ArrayList<TimelineReminderBean>();
        }

        if(result.size() == 0){
            hasMore = false;
        }

        return result;
    }

}
