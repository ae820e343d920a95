/*
 * Loads one page of items for one subscription id, saves each item locally and keeps location
 * reminders registered. fetchItems posts sId, pageNo and a fixed pageSize of 20 through
 * RefreshHttpClient and parses the result field. It then passes the list to keepSubscriptions
 * before returning it. The list is cached in items and redelivered by onStartLoading.
 */
package com.evrobex.app.reflesh.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.api.RefreshHttpClient;
import com.evrobex.app.bean.InputInfo;
import com.evrobex.app.bean.Suggestion_Info;
import com.evrobex.app.bean.UserSmartReminderviewInfo;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.UserSmartReminderviewInfoDao;
import com.evrobex.app.util.BroadcastSender;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订阅  获取数据
 */
public class Refresh_Loader_SmartRemind_MyDingYue extends AsyncTaskLoader<List<UserSmartReminderviewInfo>> {

    private static final String LOG_TAG = "Refresh_Loader_SmartRemind_MyDingYue";
    private int pageNo;
    private int subscriptionId;

    private List<UserSmartReminderviewInfo> items;

    private Context context;

    public Refresh_Loader_SmartRemind_MyDingYue(Context context, int pageNo, List<UserSmartReminderviewInfo> data,int subscriptionId) {
        super(context);
        this.pageNo = pageNo;
        this.context = context;
        this.subscriptionId = subscriptionId;

    }

    @Override
    public List<UserSmartReminderviewInfo> loadInBackground() {
        return fetchItems();
    }

	@Override
	public void deliverResult(List<UserSmartReminderviewInfo> data) {
        deliverItems(data);
	}

	/**
	 * The list is cached even while stopped; only a started loader passes it on.
	 */
	public void deliverItems(List<UserSmartReminderviewInfo> data) {
        items = data;
	    if(isStarted() == false) {
	    	return;
	    }

        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (items != null) {
            deliverItems(items);
        }

    	if(takeContentChanged() || items == null) {
    		forceLoad();
    	}
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * 智能订阅列表接口
     * */

    public List<UserSmartReminderviewInfo> fetchItems() {
        try {


            // Without a stored _t the user is logged out with a notice and no request is made.
            if(ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))){
                ToastUtils.logoutWithNotice(context);
                return new ArrayList<UserSmartReminderviewInfo>();
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("sId", subscriptionId+"");
            params.put("pageNo", pageNo+"");
            params.put("pageSize", "20");

            String url = "http://rest.reminder.example/api/smartRemindv2/getUSRsBySId";

            RefreshHttpClient client = RefreshHttpClient.getInstance();
            int resultCode = client.post(url, params);
            if(resultCode == 200){
                String requestResult = client.getResponseBody();
                Logger.log(LOG_TAG, " 智能订阅：" + requestResult);
                String data = ResponseParser.extractResultOrShowError(context, requestResult);

                if(ReminderFormatter.isNotEmptyOrNull(data)){
                    items = JSON.parseArray(data, UserSmartReminderviewInfo.class);
                    // keepSubscriptions runs on the background thread, and anything it throws
                    // lands in the catch below with items already set to the parsed list.
                    keepSubscriptions(items);
                }
            }
    		// After a non-200 reply or an empty result field, items still holds the last delivered
    		// list, and that list is returned again.
    		if(items != null) {
                return items;
            }
            items = new ArrayList<UserSmartReminderviewInfo>();
        } catch (Exception e) {
        	// A null parse makes keepSubscriptions throw on the null list, so items is still null
        	// here and an empty list is returned.
        	if(items == null) {
                items = new ArrayList<UserSmartReminderviewInfo>();
        		return items;
        	}
            e.printStackTrace();
        }

        if(items == null) {
            items = new ArrayList<UserSmartReminderviewInfo>();
        }
        return items;
    }

    /**
     * 保存订阅；位置提醒（输入项 location 选中的地点，值为"纬度,经度"）开启时登记到 SmartRemindService，关闭时移除
     */
    private void keepSubscriptions(List<UserSmartReminderviewInfo> subscriptions) {
        UserSmartReminderviewInfoDao dao = DaoManager.getInstance(context).getDao(UserSmartReminderviewInfoDao.class);
        for (UserSmartReminderviewInfo info : subscriptions) {
            // Every item is saved with insertOrReplace before its inputs are examined.
            dao.insertOrReplace(info);
            // The input field is a JSON array of InputInfo; a null or empty one yields no inputs,
            // so the item is saved but nothing is broadcast.
            List<InputInfo> inputs = ReminderFormatter.isNotEmptyOrNull(info.getInput())
                    ? JSON.parseArray(info.getInput(), InputInfo.class) : new ArrayList<InputInfo>();
            for (InputInfo input : inputs) {
                if (!"location".equals(input.getParam()) || ReminderFormatter.isEmptyOrNull(input.getValue())) {
                    continue;
                }
                String usId = String.valueOf(info.getUsId());
                if (info.getStatus() == UserSmartReminderviewInfo.SmartRemin_Started) {
                    // The value is JSON for a Suggestion_Info whose own value is split on the
                    // comma; for example "31.2,121.5" gives 31.2 and 121.5. A value without a
                    // comma or with non-numbers throws, which stops the loop and leaves later
                    // items unsaved.
                    String[] place = JSON.parseObject(input.getValue(), Suggestion_Info.class).getValue().split(",");
                    BroadcastSender.sendLocationBroadcast(context, usId, Double.parseDouble(place[0]), Double.parseDouble(place[1]));
                } else {
                    // Any status other than SmartRemin_Started sends only the usId through
                    // sendStatusBroadcast.
                    BroadcastSender.sendStatusBroadcast(context, usId);
                }
            }
        }
    }
}
