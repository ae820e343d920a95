/*
 * Uploads contacts in two ways. run reads every UploadContacts row for the activity's uid and
 * posts the names and numbers under "contacts" with the cancellable flag. It chains
 * UploadContactsCallback3, which continues to fetchRelations. The static upload posts a given list
 * in the same form, using the application context and the non-cancelling flag with the caller's
 * listener.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.http.ResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadContactsTask implements Runnable {
    final BaseActivity activity;

    UploadContactsTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The DAO query runs on whichever thread executes this Runnable.
        List<UploadContacts> list = ContactDao.getInstance(activity.getApplicationContext()).queryAll_UploadContacts(activity.uid);
        ConfiguredApiResponseHandler httpRequest = new ConfiguredApiResponseHandler(activity, AppConstants.NEED_CANCEL_FLAG);
        httpRequest.setListener(new UploadContactsCallback3(this, list));

        Map<String, String> param = new HashMap<>();
        // SimplePropertyPreFilter keeps only cname and cmobile, so fields such as registered or
        // blockid are not sent. Each element becomes an object with just those two keys.
        String content = JSON.toJSONString(list, new SimplePropertyPreFilter(UploadContacts.class, "cname", "cmobile"));
        param.put("contacts", content);
        // The logged length is the size of the serialized JSON string.
        Log.d("Remind_SelectContact_Quick_Activity", "contacts param Length:" + content.length());
        httpRequest.request("https://server.example/api/relationv2/uploadContacts", param);
    }

    /**
     * Uploads these contacts (name and number only) for the login, register and background syncs;
     * the request is not cancelled when a screen closes.
     */
    public static void upload(Context context, List<UploadContacts> list, ResponseListener listener) {
        // The application context is used, so the request keeps no reference to the caller's
        // activity.
        ConfiguredApiResponseHandler httpRequest = new ConfiguredApiResponseHandler(
                context.getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
        httpRequest.setListener(listener);
        Map<String, String> param = new HashMap<String, String>();
        param.put("contacts", JSON.toJSONString(list, new SimplePropertyPreFilter(UploadContacts.class, "cname", "cmobile")));
        httpRequest.request("https://server.example/api/relationv2/uploadContacts", param);
    }
}
