/*
 * Loads topics into FaXian_Activity. The extracted result text is parsed into Topic beans; when
 * the list is non-empty it becomes the banner pager's adapter, and an AutoScrollTask is posted to
 * run after five seconds. Errors are ignored, so a failed request leaves the banner unchanged.
 */
package com.evrobex.app.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.bean.Topic;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ResponseParser;

class TopicsResponseListener implements ResponseListener {

    final FaXian_Activity activity;

    TopicsResponseListener(FaXian_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError volleyError) {

    }

    @Override
    public void onResponse(String response) {
        String results = ResponseParser.extractResult(response);
        Logger.debug("FaXian_Activity", "loadTopics: " + results);
        if (!TextUtils.isEmpty(results)) {
            // The parsed list replaces activity.topics even when it is empty, but the adapter and
            // auto-scroll are set only for a non-empty list.
            activity.topics = JSON.parseArray(results, Topic.class);
            if (activity.topics != null && activity.topics.size() > 0) {
                activity.bannerPager.setAdapter(new FaXian_Activity.TopicBannerAdapter(activity, activity.topics));
                activity.handler.postDelayed(activity.new AutoScrollTask(), 5000L);
            }
        }
    }
}
