/*
 * Discovery screen with two parts: a three-tab FragmentTabHost whose tabs carry red-dot markers,
 * and a ViewPager of topic banners. Each tab's indicator view is kept in tabViews under its title,
 * which is also the tab id. highlightTab recolors the titles, and onTabChanged hides the dot of
 * the chosen tab and clears its PrefsConfig flag. loadBanners requests the topic list only when a
 * "_t" token is stored; TopicsResponseListener handles the reply. TopicBannerAdapter builds either
 * an image banner or a weather banner per topic, and tapping one opens Remind_Create_Activity.
 * AutoScrollTask advances the pager on the shared handler, and onDestroy clears that handler.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evrobex.app.AppContext;
import com.evrobex.app.AppConstants;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.bean.Topic;
import com.evrobex.app.fragment.FaXian_JieShouDingYue_Fragment;
import com.evrobex.app.fragment.FaXian_JingCaiDindYue_Fragment;
import com.evrobex.app.fragment.FaXian_SmartRemind_Fragment;
import com.evrobex.app.http.ApiResponseHandler;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现
 */
@PageTitle(value = "发现")
public class FaXian_Activity extends BaseActivity implements TabHost.OnTabChangeListener {

    private static final String TAG = "FaXian_Activity";
    /**
     * 5000 ms, so banners advance every five seconds.
     */
    private static final long BANNER_INTERVAL_MS = 5000l;
    private ImageView backButton;
    private TextView ignoreText, titleText;
    private FragmentTabHost tabHost;
    private LayoutInflater inflater;
    private String[] tabTitles;

    /**
     * Index i pairs with tabTitles[i], so R.array.faxian_tab_items must hold at least three titles
     * in this order.
     */
    private Class<?>[] tabFragments = new Class<?>[] { FaXian_JingCaiDindYue_Fragment.class,FaXian_SmartRemind_Fragment.class
            , FaXian_JieShouDingYue_Fragment.class };

    /**
     * Filled by createTabView and read by highlightTab; keys are tab titles, which double as tab
     * ids.
     */
    private Map<String, View> tabViews = new HashMap<String, View>();

    ViewPager bannerPager;
    List<Topic> topics = null;
    /**
     * Created during activity construction on the main thread, so posted tasks run on the UI
     * thread and may touch views.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxian);

        initViews();
        bindListeners();
        initData();
    }

    @Override
    public void initViews() {
        // The titles must be loaded before setupTabs, which indexes into them.
        tabTitles = getApplicationContext().getResources().getStringArray(R.array.faxian_tab_items);

        backButton = (ImageView) findViewById(R.id.iv_back);
        ignoreText = (TextView) findViewById(R.id.tv_ignore);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton.setVisibility(View.VISIBLE);
        ignoreText.setVisibility(View.GONE);
        titleText.setText("发现");

        bannerPager = (ViewPager) findViewById(R.id.banners);

        setupTabs();
    }

    private void setupTabs() {
        inflater = LayoutInflater.from(this);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; fragments are placed into R.id.realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // 初始化Views tabs设置
        int total = tabFragments.length;
        // Each tab uses its title as its id, so onTabChanged receives that title.
        for (int index = 0; index < total; index++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[index]).setIndicator(createTabView(index));
            // 精彩订阅页不分类：参数里没有分类 id（0），取全部分类
            tabHost.addTab(tabSpec, tabFragments[index], new Bundle());
        }

        // Tab 0 is the one shown first, and tabViews is complete only after the loop.
        highlightTab(tabTitles[0]);

        // Opening the screen counts as seeing tab 0, so its flag is cleared right away.
        PrefsConfig.putBoolean2("HongDian_maxNoParamSId_Change", false);
    }

    private View createTabView(int index) {
        View tabs_item = inflater.inflate(R.layout.tab_faxian_item_view, null);

        TextView tabsContent = ((TextView) tabs_item.findViewById(R.id.tv_content));
        tabsContent.setText(tabTitles[index]);
        View view = tabs_item.findViewById(R.id.view);
        // The divider is hidden only on index 2, the last of the three tabs.
        if (index == 2) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        updateRedDot(index, (ImageView) tabs_item.findViewById(R.id.iv_yuandian), tabsContent);
        tabViews.put(tabTitles[index], tabs_item);
        return tabs_item;
    }

    /**
     * For index 1 or 2, the dot becomes visible when that tab's flag is true. This method only
     * ever turns dots on, and index 0 only reads its flag.
     */
    private void updateRedDot(int index, ImageView ivRedDot, TextView tvTitle) {
        switch (index) {
        case 0:
            PrefsConfig.getBoolean2("HongDian_maxNoParamSId_Change");
            break;
        case 1:
            if (PrefsConfig.getBoolean2("HongDian_maxSId_Change")) {
                ivRedDot.setVisibility(View.VISIBLE);
            }
            break;
        case 2:
            if (PrefsConfig.getBoolean2("HongDian_MaxTriggeredRemindId_Change")) {
                ivRedDot.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        tabHost.setOnTabChangedListener(this);
    }

    @Override
    void initData() {
        loadBanners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        default:
            break;
        }

    }

    @Override
    public void onTabChanged(String tabId) {
        // Empty ids are skipped; highlightTab would compare against them.
        if (ReminderFormatter.isNotEmptyOrNull(tabId)) {
            if (tabViews != null)
                highlightTab(tabId);
        }

        // Example: choosing tabTitles[1] hides the dot on the current tab and stores false for
        // HongDian_maxSId_Change, so a later createTabView leaves that dot hidden.
        ImageView iv_yuandian = (ImageView) tabHost.getCurrentTabView().findViewById(R.id.iv_yuandian);
        if (tabTitles[0].equals(tabId)) {
            iv_yuandian.setVisibility(View.GONE);
            PrefsConfig.putBoolean2("HongDian_maxNoParamSId_Change", false);
        } else if (tabTitles[1].equals(tabId)) {// 智能提醒
            iv_yuandian.setVisibility(View.GONE);
            PrefsConfig.putBoolean2("HongDian_maxSId_Change", false);

        } else if (tabTitles[2].equals(tabId)) {// 接受订阅

            iv_yuandian.setVisibility(View.GONE);
            PrefsConfig.putBoolean2("HongDian_MaxTriggeredRemindId_Change", false);

        }  

    }

    /**
     * Every stored tab is recolored: the match gets title_tv_cen and all others black. The
     * continue keeps the match from being reset to black.
     */
    private void highlightTab(String tabId) {
        for (Map.Entry<String, View> entry : tabViews.entrySet()) {
            String key = entry.getKey();
            View itemView = entry.getValue();
            TextView contentView = (TextView) itemView.findViewById(R.id.tv_content);
            if (tabId.equals(key)) {
                contentView.setTextColor(getResources().getColor(R.color.title_tv_cen));
                continue;
            }
            contentView.setTextColor(getResources().getColor(R.color.black));
        }

    }

    private void loadBanners() {
        // No "_t" token means no request is sent, and the banner pager gets no topics from here.
        String tk = getSharedPreferences("config", MODE_PRIVATE).getString("_t", "");

        if (!TextUtils.isEmpty(tk)) {
            ApiResponseHandler handler = new ApiResponseHandler(FaXian_Activity.this, AppConstants.NEED_CANCEL_FLAG);

            Map<String, String> params = new HashMap<String, String>();

            // The topic list request carries no parameters.
            String url = "http://api.reminder.example/api/topicv2/getTopics";
            Logger.info(TAG, "initdata  loadtopics 2");
            handler.setListener(new TopicsResponseListener(FaXian_Activity.this));
            handler.request(url, params);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending runnable, including any queued AutoScrollTask, so nothing touches
        // the pager after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Self-rescheduling step that moves the banner pager forward one page.
     */
    class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            // Clearing the queue before re-posting keeps at most one scroll task pending on this
            // handler.
            handler.removeCallbacksAndMessages(null);

            if (topics != null && topics.size() > 0) {

                // Wraps at the end. With 3 topics, page 2 goes to 0 and page 0 goes to 1. With
                // null or empty topics, nothing moves and no new task is posted, so scrolling
                // stops.
                int nextIndex = bannerPager.getCurrentItem();
                if (nextIndex < topics.size() - 1) {
                    bannerPager.setCurrentItem(nextIndex + 1);
                } else {
                    bannerPager.setCurrentItem(0);
                }

                handler.postDelayed(new AutoScrollTask(), BANNER_INTERVAL_MS);
            }
        }
    }

    /**
     * Banners 适配器
     */
    static class TopicBannerAdapter extends PagerAdapter implements View.OnClickListener {
        private List<Topic> topics = null;
        private Context context = null;
        /**
         * Static, so all adapters share one reference, and it is overwritten by each construction.
         */
        private static ImageLoader imageLoader;

        TopicBannerAdapter(Context context, List<Topic> topics) {
            this.context = context;
            this.topics = topics;
            imageLoader = ((AppContext) context.getApplicationContext()).getImageLoader();
        }

        @Override
        public int getCount() {

            // A null list yields zero pages.
            return topics == null ? 0 : topics.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // topicType 1 gets the weather layout; 0 and any other value get the image banner. The
            // tag stores the topic for onClick.
            View view = null;

            if (topics != null) {
                Topic topic = topics.get(position);

                switch (topic.getTopicType()) {
                case 0:
                    view = createTopicBanner(topic);
                    break;
                case 1:
                    // 天气类型
                    view = createPayloadBanner(topic);
                    break;
                default:
                    view = createTopicBanner(topic);
                    break;
                }

                view.setTag(topic);
                view.setOnClickListener(this);
            }

            container.addView(view);

            return view;
        }

        /**
         * Reuses the weather layout but shows only the full-size background image. The title and
         * name are written into views that stay hidden.
         */
        private View createTopicBanner(Topic topic) {
            View view = View.inflate(context, R.layout.banner_weather, null);

            TextView tvTitle = (TextView) view.findViewById(R.id.weather_city);
            TextView tvDate = (TextView) view.findViewById(R.id.weather_temprature);
            ImageView ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            ImageView ivLoc = (ImageView) view.findViewById(R.id.iv_loc);

            ivBg.setVisibility(View.VISIBLE);
            ivBg.setScaleType(ImageView.ScaleType.FIT_XY);
            tvDate.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            ivLoc.setVisibility(View.GONE);
            if (ReminderFormatter.isNotEmptyOrNull(topic.getTitle())) {
                tvTitle.setText(topic.getTitle());
            }
            if (ReminderFormatter.isNotEmptyOrNull(topic.getName())) {
                tvDate.setText(topic.getName());
            }

            if (ReminderFormatter.isNotEmptyOrNull(topic.getBackgroundImg()) && (imageLoader != null)) {
                imageLoader.displayImage(topic.getBackgroundImg(), ivBg);
            }

            return view;
        }

        /**
         * Example: city "A", weather "Sunny", wind "NE" gives "A:SunnyNE". Temperature "20" with
         * pm25 35 gives "20 PM2.5:35". A null temperature gives " PM2.5:35". A null payload
         * returns the inflated layout untouched.
         */
        private View createPayloadBanner(Topic topic) {
            View view = View.inflate(context, R.layout.banner_weather, null);

            Topic.TopicPayload payload = topic.getPayload();
            if (payload != null) {
                TextView tvDate = (TextView) view.findViewById(R.id.weather_city);
                TextView tvTemp = (TextView) view.findViewById(R.id.weather_temprature);
                ImageView ivLoc = (ImageView) view.findViewById(R.id.iv_loc);
                ImageView ivBg = (ImageView) view.findViewById(R.id.iv_bg);
                ivBg.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.VISIBLE);
                tvTemp.setVisibility(View.VISIBLE);
                ivLoc.setVisibility(View.VISIBLE);

                StringBuilder sb = new StringBuilder();

                if (!TextUtils.isEmpty(payload.getCity())) {
                    sb.append(payload.getCity()).append(":");
                }
                if (!TextUtils.isEmpty(payload.getWeather())) {
                    sb.append(payload.getWeather());
                }
                if (!TextUtils.isEmpty(payload.getWind())) {
                    sb.append(payload.getWind());
                }

                tvDate.setText(sb.toString());

                sb = new StringBuilder();
                if (payload.getTemperature() != null) {
                    sb.append(payload.getTemperature());
                }
                sb.append(" PM2.5:").append(payload.getPm25());
                tvTemp.setText(sb.toString());

                if (ReminderFormatter.isNotEmptyOrNull(topic.getBackgroundImg()) && (imageLoader != null)) {
                    imageLoader.displayImage(topic.getBackgroundImg(), ivBg);
                }
            }

            return view;
        }

        @Override
        public void onClick(View v) {
            // The tag was set to the page's topic in instantiateItem.
            Topic topic = (Topic) v.getTag();

            if (topic != null) {
                // The topic is sent serialized under TOPIC_KEY, along with banner flags and
                // "prev_page". An analytics event is recorded after the activity is started.
                Intent intent = new Intent(context, Remind_Create_Activity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConstants.TOPIC_KEY, topic);
                intent.putExtras(bundle);
                intent.putExtra(AppConstants.BANNER_KEY_ALT, true);
                intent.putExtra("prev_page", AppConstants.BANNER_KEY);
                intent.putExtra("IS_REMIND_TEXT", true);

                context.startActivity(intent);
                MobclickAgent.onEvent(context, "home_click_create_banner");
            }
        }
    }
}
