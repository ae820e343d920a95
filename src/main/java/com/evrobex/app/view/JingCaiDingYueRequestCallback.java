/*
 * Builds the category tabs of JingCaiDingYue_Slidingtab_Fragment from the server's category list.
 * The reply is parsed into fragment.categories, and one FaXian_JingCaiDindYue_Fragment is created
 * for each category. Both lists go to MyPagerAdapter in the same order, so page i and tab i belong
 * to the same category. The tab strip is then bound to the filled pager. Nothing changes when the
 * result is empty or parsing fails.
 */
package com.evrobex.app.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.bean.SmartreminderCategory_Tnfo;
import com.evrobex.app.fragment.FaXian_JingCaiDindYue_Fragment;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

class JingCaiDingYueRequestCallback implements ResponseListener {
    final JingCaiDingYue_Slidingtab_Fragment fragment;

    JingCaiDingYueRequestCallback(JingCaiDingYue_Slidingtab_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError arg0) {
        ProgressDialogUtils.dismissProgress();
        arg0.printStackTrace();
    }

    @Override
    public void onResponse(String arg0) {
        // 精彩订阅返回分类
        try {
            Logger.debug("JingCaiDingYue_Slidingtab_Activity", "精彩订阅:" + arg0);
            String result = ResponseParser.extractResult(arg0);
            if (ReminderFormatter.isNotEmptyOrNull(result)) {
                fragment.categories = JSON.parseArray(result,
                        SmartreminderCategory_Tnfo.class);
                // An empty array leaves the pager without an adapter, and so does any exception
                // caught below.
                if (fragment.categories != null && fragment.categories.size() > 0) {
                    List<Fragment> fragments = createFragments(fragment.categories);
                    if (fragments != null && fragments.size() > 0) {
                        fragment.viewPager.setAdapter(fragment.new MyPagerAdapter(
                                fragments, fragment.categories));

                        // The strip is bound only after the pager has its adapter, so it receives
                        // the finished pages.
                        fragment.tabStrip.setViewPager(fragment.viewPager);
                        fragment.tabStrip.setShouldExpand(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list with one fragment per category, in category order. Each fragment carries
     * its category id under jingcaidingyue_intent_categoryId. An empty input gives an empty list.
     */
    private List<Fragment> createFragments(List<SmartreminderCategory_Tnfo> categories) {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < categories.size(); i++) {
            Fragment f = new FaXian_JingCaiDindYue_Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("jingcaidingyue_intent_categoryId",
                    categories.get(i).getId());
            f.setArguments(bundle);
            fragments.add(f);
        }
        return fragments;
    }
}
