/*
 * Fills JingXuan_Activity's list with TemplateType entries parsed from the server's result. The
 * progress dialog is dismissed as soon as a reply arrives.
 */
package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.bean.TemplateType;
import com.evrobex.app.util.JsonResultUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.adapter.TemplateTypeAdapter;

import java.util.List;

class JingXuanRequestCallback implements ResponseListener {
    final JingXuan_Activity activity;

    JingXuanRequestCallback(JingXuan_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String arg0) {
        Logger.debug("JingXuan_Activity", "精选：" + arg0);
        ProgressDialogUtils.dismissProgress();
        // The result is extracted from the same string twice: once to check that it is non-empty
        // and once to parse it. An empty or missing result leaves the list untouched.
        if (ReminderFormatter.isNotEmptyOrNull(JsonResultUtils.parseResult(arg0))) {
            List<TemplateType> mData = JSON.parseArray(
                    JsonResultUtils.parseResult(arg0),
                    TemplateType.class);
            // A parsed list with no entries also keeps the previous adapter.
            if (mData != null && mData.size() > 0) {
                TemplateTypeAdapter adapter = new TemplateTypeAdapter(
                        activity, mData);
                activity.listView.setAdapter(adapter);
            }
        }

    }

    @Override
    public void onError(VolleyError arg0) {

    }

}
