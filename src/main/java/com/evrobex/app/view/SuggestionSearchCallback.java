package com.evrobex.app.view;

import android.widget.AutoCompleteTextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.bean.Suggestion_Info;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.view.adapter.AutoCompleteAdapter;

import java.util.List;

import static com.evrobex.app.util.JsonResultUtils.parseResult;
import static com.evrobex.app.util.ReminderFormatter.isNotEmptyOrNull;

/**
 * 用服务器返回的列表填充备注名称的下拉提示
 */
class SuggestionSearchCallback implements ResponseListener {

    final SmartRemind_MyDindYueList_Activity activity;
    private final AutoCompleteTextView view;

    SuggestionSearchCallback(SmartRemind_MyDindYueList_Activity activity, AutoCompleteTextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onResponse(String response) {
        Logger.info("SmartRemind_MyDindYueList_Activity", "suggesstionurl：" + response);
        String result = parseResult(response);
        if (!isNotEmptyOrNull(result)) {
            return;
        }
        List<Suggestion_Info> sList = JSON.parseArray(result, Suggestion_Info.class);
        if (sList == null)
            return;
        if (activity.suggestAdapter != null) {
            if (activity.suggestAdapter.getSuggestions() != null)
                activity.suggestAdapter.getSuggestions().clear();
            activity.suggestAdapter.setSuggestions(sList);
        } else {
            activity.suggestAdapter = new AutoCompleteAdapter(
                    activity.getApplicationContext(), sList, view);
            view.setAdapter(activity.suggestAdapter);
        }
    }
}
