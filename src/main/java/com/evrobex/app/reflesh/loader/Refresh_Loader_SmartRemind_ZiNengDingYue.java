/*
 * Loads one page of the smart reminders in one category. fetchSmartReminders posts pageNo,
 * categoryId and a pageSize of 20 through RefreshHttpClient and parses the result field into
 * ZhiNengDindYue_Info objects. The list is cached in items, and onStartLoading redelivers it,
 * reloading only when the content changed or nothing is cached. Page and category are fixed when
 * the loader is built.
 */
package com.evrobex.app.reflesh.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.api.RefreshHttpClient;
import com.evrobex.app.bean.ZhiNengDindYue_Info;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能订阅 list获取数据
 */
public class Refresh_Loader_SmartRemind_ZiNengDingYue extends AsyncTaskLoader<List<ZhiNengDindYue_Info>> {

    private static final String LOG_TAG = "Refresh_Loader_SmartRemind_ZiNengDingYue";
    private int pageNo;
    private int categoryId;
    private List<ZhiNengDindYue_Info> items;

    private Context context;

    public Refresh_Loader_SmartRemind_ZiNengDingYue(Context context, int pageNo, List<ZhiNengDindYue_Info> data,int categoryId) {
        super(context);
        this.pageNo = pageNo;
        this.context = context;
        this.categoryId = categoryId;

    }

    @Override
    public List<ZhiNengDindYue_Info> loadInBackground() {
        return fetchSmartReminders();
    }

	@Override
	public void deliverResult(List<ZhiNengDindYue_Info> data) {
        deliverItems(data);
	}

	/**
	 * The list is cached even while stopped; only a started loader passes it on through
	 * super.deliverResult.
	 */
	public void deliverItems(List<ZhiNengDindYue_Info> data) {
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
     * 智能提醒列表
     * */

    public List<ZhiNengDindYue_Info> fetchSmartReminders() {
        try {


            // Without a stored _t no request is made: a pseudo user gets pseudo-user info
            // requested, otherwise the user is logged out with a notice.
            if(ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))){
                if(PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
                    LoginUtils.requestPseudoUserInfo();
                }else{
                    ToastUtils.logoutWithNotice(context);
                }
                return new ArrayList<ZhiNengDindYue_Info>();
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("pageNo", pageNo+"");
            params.put("categoryId", categoryId+"");
            params.put("pageSize", "20");

            Logger.log(LOG_TAG, " page:" + pageNo +  " categoryId:" + categoryId + "\r\n");

            String url = "http://rest.reminder.example/api/smartRemindv2/getNoParamSmartRemindersByCategory";

            RefreshHttpClient client = RefreshHttpClient.getInstance();
            int resultCode = client.post(url, params);
            if(resultCode == 200){
                String requestResult = client.getResponseBody();
                Logger.log(LOG_TAG, "requestResult:" + requestResult);
                String data = ResponseParser.extractResultOrShowError(context, requestResult);

                if(ReminderFormatter.isNotEmptyOrNull(data)){
                    items = JSON.parseArray(data, ZhiNengDindYue_Info.class);
                }
            }
    		// After a non-200 reply or an empty result field, items keeps its earlier value and
    		// that list is returned again.
    		if(items != null) {
                return items;
            }
            items = new ArrayList<ZhiNengDindYue_Info>();
        } catch (Exception e) {
        	// With nothing cached or parsed yet an exception yields an empty list; otherwise the
        	// cached list is returned after the stack trace.
        	if(items == null) {
                items = new ArrayList<ZhiNengDindYue_Info>();
        		return items;
        	}
            e.printStackTrace();
        }

        if(items == null) {
            items = new ArrayList<ZhiNengDindYue_Info>();
        }
        return items;
    }

}
