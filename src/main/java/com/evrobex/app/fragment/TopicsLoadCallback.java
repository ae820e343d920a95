/*
 * Fills the HomeFaxian_Fragment banner from the topics reply. The result payload is parsed with
 * fastjson into Topic objects kept on fragment.topics. Errors and empty results leave the banner
 * as it was.
 */
package com.evrobex.app.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.bean.Topic;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ResponseParser;

/**
 * Response listener that loads the topics into the banner of HomeFaxian_Fragment
 * and starts the delayed banner task.
 */
class TopicsLoadCallback implements com.evrobex.app.http.ResponseListener {
    final HomeFaxian_Fragment fragment;

    TopicsLoadCallback(HomeFaxian_Fragment f) {
        fragment = f;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // errors are ignored
    }

    @Override
    public void onResponse(String response) {
        String result = ResponseParser.extractResult(response);
        Logger.info("HomeFaxian_Fragment", "loadTopics: " + result);
        if (!TextUtils.isEmpty(result)) {
            // fragment.topics is replaced even when the array parses empty. The adapter and
            // auto-scroll start only when at least one topic is present.
            fragment.topics = JSON.parseArray(result, Topic.class);
            if (fragment.topics != null && fragment.topics.size() > 0) {
                fragment.bannerPager.setAdapter(new HomeFaxian_Fragment.HomeBannerAdapter(
                        fragment.getActivity(),
                        fragment.topics
                ));
                // Every response that carries topics posts one more AutoScrollTask, delayed by 5 *
                // 1000 = 5000 ms.
                fragment.handler.postDelayed(fragment.new AutoScrollTask(), 5 * 1000);
            }
        }
    }
}
