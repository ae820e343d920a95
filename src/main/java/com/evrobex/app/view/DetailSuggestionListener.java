/*
 * Fills the location auto-complete of the reminder detail screen from a suggestion reply.
 * onResponse extracts the payload with parseResult and parses it with fastjson into
 * Suggestion_Info items. It then either swaps them into the activity's existing
 * autoCompleteAdapter or creates that adapter and binds it to the view. The adapter lives on the
 * activity, so later replies reuse it instead of rebuilding it.
 */
package com.evrobex.app.view;

import android.widget.AutoCompleteTextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.Suggestion_Info;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.view.adapter.AutoCompleteAdapter;

import java.util.List;

import static com.evrobex.app.util.JsonResultUtils.parseResult;
import static com.evrobex.app.util.ReminderFormatter.isNotEmptyOrNull;

class DetailSuggestionListener implements ResponseListener {

    final SmartRemind_Detail_Activity activity;
    private final AutoCompleteTextView view;

    DetailSuggestionListener(SmartRemind_Detail_Activity activity, AutoCompleteTextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onError(VolleyError arg0) {
    }

    @Override
    public void onResponse(String arg0) {

        Logger.info("SmartRemind_Detail_Activity", "suggesstionurl：" + arg0);
        // parseResult runs on the same body here and again below; an empty or null payload returns
        // early and leaves the current suggestions untouched.
        if (!isNotEmptyOrNull(parseResult(arg0))) {
            return;
        }
        List<Suggestion_Info> sList = JSON.parseArray(
                parseResult(arg0), Suggestion_Info.class);
        if (sList == null)
            return;
        if (sList.size() < 0)
            return;
        // Reusing the adapter keeps the one already bound to the view; its old list is cleared
        // before the new list is set.
        if (activity.autoCompleteAdapter != null) {
            if (activity.autoCompleteAdapter.getSuggestions() != null)
                activity.autoCompleteAdapter.getSuggestions().clear();
            activity.autoCompleteAdapter.setSuggestions(sList);
        } else {
            activity.autoCompleteAdapter = new AutoCompleteAdapter(
                    activity.getApplicationContext(), sList, view);
            view.setAdapter(activity.autoCompleteAdapter);
        }
        // The location view is linked at most once, when the adapter has none yet and the
        // reminder's type equals AppConstants.ONE_VALUE.
        if (activity.autoCompleteAdapter != null
                && activity.autoCompleteAdapter.getAutoCompleteView() == null
                && AppConstants.ONE_VALUE == activity.reminderInfo.getType()
                && activity.findLocationView() != null)
            activity.autoCompleteAdapter.setAutoCompleteView(activity.findLocationView());

    }
}
