/*
 * Shows subscription categories as tabs in a PagerSlidingTabStrip over a ViewPager.
 * onActivityCreated finds the views and then calls loadCategories. That method requests the
 * category list only when the "_t" token is set, and hands the reply to
 * JingCaiDingYueRequestCallback, which is given this fragment. MyPagerAdapter pairs a fragment
 * list with a category list by position, taking page titles from the categories and pages from the
 * fragments.
 */
package com.evrobex.app.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.SmartreminderCategory_Tnfo;
import com.evrobex.app.fragment.BaseFragment;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.coustom.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.List;

/**
 * 精彩订阅fragment
 */
public class JingCaiDingYue_Slidingtab_Fragment extends BaseFragment { 

    private static final String TAG = "JingCaiDingYue_Slidingtab_Activity";
    /**
     * 精彩列表
     */
    List<SmartreminderCategory_Tnfo> categories;
    //选项卡
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    /**
     * Returns the categories list as held; it stays null until something assigns it.
     */
    public List<SmartreminderCategory_Tnfo> getCategories() {
        return categories;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_jingcaidingyue_slidingtab, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews must run before initData, so the pager and the tab strip
        // exist by the time loading starts.
        if (rootView != null) {
            setupEmptyState();
            initViews();
            initListeners();
            initData();
        }
    }

    private void setupEmptyState() {
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 初始化控件，需要先findViewByID
     */
    void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabStrip.setIndicatorColorResource(R.color.title_tv_cen);
        tabStrip.setSelectedTextColorResource(R.color.title_tv_cen);
        tabStrip.setUnderlineColorResource(R.color.title_tv_cen);
        // The indicator, the selected text and the underline share one color, and an underline
        // height of 0 keeps the bottom line from showing.
        tabStrip.setUnderlineHeight(0);
    }

    /**
     * 设置点击监听
     */
    void initListeners() {
    }

    /**
     * 加载数据
     */
    void initData() {
        loadCategories();
    }

    /**
     * 加载精彩类型
     */
    public void loadCategories() {
        // Without a stored "_t" token no request is made and the tabs stay empty.
        String _t = PrefsConfig.getString2("_t");
        if (ReminderFormatter.isEmptyOrNull(_t)) return;
        // Stops when getActivity() returns null, because the handler is built from it.
        if (getActivity() == null) return;
        ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(getActivity(), AppConstants.NEED_CANCEL_FLAG);
        handler.setListener(new JingCaiDingYueRequestCallback(this));
        HashMap paramMap = new HashMap();
        handler.request("http://service.example/api/smartRemindv2/listCategories", paramMap);
    }

    /**
     * 精彩类型的分页适配器
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private List<SmartreminderCategory_Tnfo> categories;
        private List<Fragment> fragments;

        public MyPagerAdapter(List<Fragment> fragments,
                              List<SmartreminderCategory_Tnfo> categories) {
            // Builds on the fragment manager that hosts this fragment.
            super(JingCaiDingYue_Slidingtab_Fragment.this.getFragmentManager());
            this.fragments = fragments;
            this.categories = categories;
        }

        /**
         * This constructor leaves both lists null, while getCount, getPageTitle and getItem all
         * read them.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position i takes its title from categories[i] and its page from fragments[i], so the
            // two lists must be in the same order. getCount follows categories, so fragments must
            // be at least as long: three categories give positions 0 to 2.
            return categories.get(position).getName();
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);

        }
    }
}
