/*
 * Handles the template-type response requested by WoDe_Fragment.loadTemplateTypes(). The result is
 * taken from the raw body by JsonResultUtils, then parsed with fastjson into TemplateType objects.
 * These are stored in templateTypes, which onItemClick later reads by position.
 */
package com.evrobex.app.fragment;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.bean.TemplateType;
import com.evrobex.app.util.JsonResultUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.adapter.SubscribeRemindAdapter;

class TemplateResponseListener implements ResponseListener {
    final WoDe_Fragment owner;
    TemplateResponseListener(WoDe_Fragment fragment) {
        owner = fragment;
    }

    @Override
    public void onError(VolleyError volleyError) {

    }

    @Override
    public void onResponse(String s) {
        Logger.log("WoDe_Fragment", "订阅：" + s);
        // Parses only a non-empty result. The adapter is set only for a non-empty list and while
        // getActivity() is non-null.
        if (ReminderFormatter.isNotEmptyOrNull(JsonResultUtils.parseResult(s))) {
            // templateTypes is assigned before the size check, so an empty parsed array still
            // replaces the previous list.
            owner.templateTypes = JSON.parseArray(JsonResultUtils.parseResult(s), TemplateType.class);
            if (owner.templateTypes != null && owner.templateTypes.size() > 0 && owner.getActivity() != null) {
                owner.templateList.setAdapter(new SubscribeRemindAdapter(owner.getActivity(), owner.templateTypes));
            }
        }

    }
}
