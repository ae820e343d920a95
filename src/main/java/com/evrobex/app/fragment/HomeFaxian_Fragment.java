/*
 * Discover page with two tabbed panels: a subscription list and a smart-reminder list, each hosted
 * as a child fragment in its own container. Tab switching shows one container and hides the other,
 * and clears red dots that are driven by boolean preference flags. A nested pager adapter builds
 * banner pages from Topic objects, and clicking a page opens reminder creation for that topic. A
 * connectivity receiver registered at setup reloads the categories and banner topics when a
 * network becomes available. onDestroy stops pending handler callbacks and unregisters the
 * receiver that onActivityCreated registered.
 */
package com.evrobex.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.bean.Topic;
import com.evrobex.app.http.ApiResponseHandler;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.JingCaiDingYue_Slidingtab_Fragment;
import com.evrobex.app.view.Remind_Create_Slidingtab_Activity;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类名称：HomeFaxian_Fragment
 * 
 * @Description 发现页面，包含精彩提醒订阅和智能提醒列表两项模块卡片
 * 
 */
@PageTitle(value = "发现")
public class HomeFaxian_Fragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = "HomeFaxian_Fragment";
    ViewPager bannerPager;
    List<Topic> topics = null;
    private ImageView backIcon;
    private TextView ignoreText, titleText, needRemindText;
    private TextView tvContent01, tvContent02, tvContent03;
    private ImageView dot02, dot03, dot01;
    private FrameLayout jingCaiLayout, smartRemindLayout;
    private View rootView;
    /**
     * Delay in milliseconds between automatic banner page changes.
     */
    private static final long AUTO_SCROLL_DELAY = 5000;
    /**
     * Created on the main thread, so the auto-scroll tasks it posts run on the UI thread.
     */
    Handler handler = new Handler();
    private JingCaiDingYue_Slidingtab_Fragment jingCaiFragment;
    private FaXian_SmartRemind_Fragment smartRemindFragment;

    // 实例化一个通知广播类
    private NetworkReceiver rec;

    /**
     * Exposes the second tab's red dot so other screens can show or hide it.
     */
    public ImageView getSmartRemindDot() {
        return dot02;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
            Bundle paramBundle) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_faxian, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // Views must be looked up before listeners are bound, and the fragments must be added
        // before the receiver can reload their data.
        if (rootView != null && getActivity() != null) {
            initViews(); // 初始化视图
            bindListeners(); // 绑定监听器
            setupContent(); // 初始化内容
            registerNetworkReceiver(); // 注册网络状态接收器
        }

    }

    /**
     * 注册网络状态变化接收器
     */
    private void registerNetworkReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        rec = new NetworkReceiver();
        // Registered on the host activity and unregistered in onDestroy.
        getActivity().registerReceiver(rec, localIntentFilter);
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        backIcon = (ImageView) rootView.findViewById(R.id.iv_back);
        ignoreText = (TextView) rootView.findViewById(R.id.tv_ignore);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        // The header is shared layout; here the back icon and the ignore text are hidden and only
        // the title is shown.
        backIcon.setVisibility(ViewGroup.GONE);
        ignoreText.setVisibility(ViewGroup.GONE);
        titleText.setText("发现");

        needRemindText = (TextView) rootView.findViewById(R.id.tv_needremind);
        bannerPager = (ViewPager) rootView.findViewById(R.id.banners);
        jingCaiLayout = (FrameLayout) rootView.findViewById(R.id.fl_jingcai);
        smartRemindLayout = (FrameLayout) rootView.findViewById(R.id.fl_smartremind);
        initDots(); // 初始化红点

    }

    /**
     * 初始化tab与红点
     */
    private void initDots() {
        tvContent01 = (TextView) rootView.findViewById(R.id.tv_content01);
        tvContent02 = (TextView) rootView.findViewById(R.id.tv_content02);
        tvContent03 = (TextView) rootView.findViewById(R.id.tv_content03);
        dot01 = (ImageView) rootView.findViewById(R.id.iv_yuandian01);
        dot02 = (ImageView) rootView.findViewById(R.id.iv_yuandian02);
        dot03 = (ImageView) rootView.findViewById(R.id.iv_yuandian03);
        // The first tab's flag is cleared on every setup, and dot01's visibility is left as the
        // layout defines it.
        PrefsConfig.putBoolean2("HongDian_maxNoParamSId_Change", false);

        // The second and third dots appear only when their preference flags were set elsewhere.
        if (PrefsConfig.getBoolean2("HongDian_maxSId_Change")) {
            dot02.setVisibility(View.VISIBLE);
        }

        if (PrefsConfig.getBoolean2("HongDian_MaxTriggeredRemindId_Change")) {
            dot03.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 更改tab颜色，切换显示内容，消除红点
     */
    private void selectTab(int selectcontent) {
        // All three labels go back to black first, so only the selected label stays highlighted;
        // an index other than 0 or 1 leaves all three black and the panels unchanged.
        resetTabColors();

        switch (selectcontent) {
            case 0:
                dot01.setVisibility(View.GONE);
                PrefsConfig.putBoolean2("HongDian_maxNoParamSId_Change", false);
                tvContent01.setTextColor(getResources().getColor(R.color.title_tv_cen));
                jingCaiLayout.setVisibility(View.VISIBLE);
                smartRemindLayout.setVisibility(View.GONE);
                break;
            case 1:
                tvContent02.setTextColor(getResources().getColor(R.color.title_tv_cen));
                smartRemindLayout.setVisibility(View.VISIBLE);
                jingCaiLayout.setVisibility(View.GONE);

                // 有新提醒时刷新提醒列表
                if (PrefsConfig.getBoolean2("HongDian_maxSId_Change")
                        && smartRemindFragment != null) {
                    smartRemindFragment.refreshOnRemindChange();
                }
                dot02.setVisibility(View.GONE);
                PrefsConfig.putBoolean2("HongDian_maxSId_Change", false);
                break;
            default:
                break;
        }
    }

    private void resetTabColors() {
        tvContent01.setTextColor(getResources().getColor(R.color.black));
        tvContent02.setTextColor(getResources().getColor(R.color.black));
        tvContent03.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 绑定点击监听事件
     */
    public void bindListeners() {
        backIcon.setOnClickListener(this);
        tvContent01.setOnClickListener(this);
        tvContent02.setOnClickListener(this);
        tvContent03.setOnClickListener(this);
        needRemindText.setOnClickListener(this);
    }

    void setupContent() {
        addFragments(); // 初始化精彩订阅与智能提醒列表实例
        loadTopics(); // 获取广告页内容
    }

    private void addFragments() {
        // Both child fragments are created fresh on each setup.
        jingCaiFragment = new JingCaiDingYue_Slidingtab_Fragment();
        smartRemindFragment = new FaXian_SmartRemind_Fragment();

        // 加载标签到slidingTab
        if (jingCaiFragment.getCategories() == null
                || jingCaiFragment.getCategories().size() == 0) {
            jingCaiFragment.loadCategories();
        }

        // Adds each child into its container in one transaction, then selects tab 0 so the
        // subscription panel is visible and the smart list is hidden.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fl_jingcai, jingCaiFragment);
        transaction.add(R.id.fl_smartremind, smartRemindFragment);
        transaction.commit();
        selectTab(0); //tab默认精彩订阅
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View paramView) {

        // Clicks on tv_content03 or the back icon match no case and do nothing.
        switch (paramView.getId()) {
        case R.id.tv_content01:

            selectTab(0);
            break;
        case R.id.tv_content02:
            selectTab(1);
            break;
        case R.id.tv_needremind:
            try {
                // 联系方式
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:feedback@mail.example"));
                data.putExtra(Intent.EXTRA_SUBJECT, "我还需要订阅其他提醒");
                data.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        default:
            break;
        }
    }

    /**
     * 获取广告页内容
     */
    private void loadTopics() {

        // The request is sent only when the "_t" value in the "config" preferences is non-empty;
        // otherwise no banner topics are fetched.
        String _topic = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("_t", "");
        if (!TextUtils.isEmpty(_topic)) { // _t 不为空时请求广告页数据
            ApiResponseHandler mHandler = new ApiResponseHandler(getActivity(),
                    AppConstants.NEED_CANCEL_FLAG);
            HashMap<String, String> params = new HashMap<String, String>();
            Logger.info(TAG, "initdata  loadtopics 2");
            // The reply is handed to TopicsLoadCallback, which receives this fragment.
            mHandler.setListener(new TopicsLoadCallback(this));
            mHandler.request("http://service.example/api/topicv2/getTopics", params);
        }

    }

    /**
     * 轮播图自动滚动
     */
    class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            // Removes every pending callback first, so only one scroll chain is ever waiting on
            // the handler.
            handler.removeCallbacksAndMessages(null);
            if (topics != null && topics.size() > 0) {

                int i = bannerPager.getCurrentItem();
                // Moves forward one page and wraps after the last: with 3 topics, page 2 goes to
                // page 0.
                if (i < topics.size() - 1) {
                    i++;
                    bannerPager.setCurrentItem(i);
                } else {
                    bannerPager.setCurrentItem(0);
                }
                // Reposts itself only while topics exist, so an empty or null list ends the chain.
                handler.postDelayed(new AutoScrollTask(), AUTO_SCROLL_DELAY);
            }

        }

    }

    static class HomeBannerAdapter extends PagerAdapter implements View.OnClickListener {

        private List<Topic> topics = null;
        private Context context = null;
        /**
         * Static, so every adapter instance shares the loader set by the most recent constructor
         * call.
         */
        private static ImageLoader imageLoader;

        HomeBannerAdapter(Context ctx, List<Topic> data) {
            this.context = ctx;
            this.topics = data;
            imageLoader = ((AppContext) ctx.getApplicationContext()).getImageLoader();
        }

        @Override
        public int getCount() {
            return topics == null ? 0 : topics.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the view itself, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
            paramViewGroup.removeView((View) paramObject);
        }

        @Override
        public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
            View localView = null;
            if (topics != null) {
                Topic topic = topics.get(paramInt);
                // Type 1 builds a weather page; type 0 and any unknown type build an image page.
                switch (topic.getTopicType()) {
                case 0: // 标题图片广告，具有跳转功能
                    localView = createTitleBanner(topic);
                    break;
                case 1: // 天气提醒广告
                    localView = createWeatherBanner(topic);
                    break;
                default:
                    localView = createTitleBanner(topic);
                    break;
                }
                // The topic is stored as the view's tag, which the click handler reads back.
                localView.setTag(topic);
                localView.setOnClickListener(this);
            }
            paramViewGroup.addView(localView);
            return localView;
        }

        /**
         * 创建天气提醒广告布局
         */
        private View createWeatherBanner(Topic topic) {
            View parentView = View.inflate(context, R.layout.banner_weather, null);

            // Without a payload the inflated layout is returned as the layout defines it.
            if (topic.getPayload() != null) {
                TextView titleView = (TextView) parentView.findViewById(R.id.weather_city);
                TextView contentView = (TextView) parentView.findViewById(R.id.weather_temprature);
                ImageView iv_loc = (ImageView) parentView.findViewById(R.id.iv_loc);
                ImageView iv_bg = (ImageView) parentView.findViewById(R.id.iv_bg);
                iv_bg.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                iv_loc.setVisibility(View.VISIBLE);

                StringBuilder sbTitle = new StringBuilder();
                StringBuilder sbContent = new StringBuilder();
                Topic.TopicPayload payload = topic.getPayload();

                // The title joins city, weather and wind, skipping empty parts: city "A", weather
                // "Sunny" and an empty wind give "A:Sunny".
                if (!(TextUtils.isEmpty(payload.getCity()))) {
                    sbTitle.append(payload.getCity()).append(":");
                }
                if (!(TextUtils.isEmpty(payload.getWeather()))) {
                    sbTitle.append(payload.getWeather());
                }
                if (!(TextUtils.isEmpty(payload.getWind()))) {
                    sbTitle.append(payload.getWind());
                }

                if (payload.getTemperature() != null) {
                    sbContent.append(payload.getTemperature());
                }
                // The PM2.5 part is always appended: temperature "20" and PM2.5 35 give "20
                // PM2.5:35".
                sbContent.append(" PM2.5:").append(payload.getPm25());
                titleView.setText(sbTitle.toString());
                contentView.setText(sbContent.toString());

                if (ReminderFormatter.isNotEmptyOrNull(topic.getBackgroundImg())
                        && imageLoader != null) {
                    imageLoader.displayImage(topic.getBackgroundImg(), iv_bg);
                }

            }

            return parentView;
        }

        /**
         * 创建标题图片广告布局
         */
        private View createTitleBanner(Topic topic) {
            // Reuses the weather layout, but hides the text and location views and stretches the
            // background image to fill the page.
            View parentView = View.inflate(context, R.layout.banner_weather, null);
            TextView titleView = (TextView) parentView.findViewById(R.id.weather_city);
            TextView contentView = (TextView) parentView.findViewById(R.id.weather_temprature);
            ImageView iv_bg = (ImageView) parentView.findViewById(R.id.iv_bg);
            ImageView iv_loc = (ImageView) parentView.findViewById(R.id.iv_loc);

            iv_bg.setVisibility(View.VISIBLE);
            iv_bg.setScaleType(ImageView.ScaleType.FIT_XY);
            contentView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            iv_loc.setVisibility(View.GONE);

            // The title and name are set on views hidden above, so the page shows only the
            // background image.
            if (ReminderFormatter.isNotEmptyOrNull(topic.getTitle())) {
                titleView.setText(topic.getTitle());
            }

            if (ReminderFormatter.isNotEmptyOrNull(topic.getName())) {
                contentView.setText(topic.getName());
            }

            if (ReminderFormatter.isNotEmptyOrNull(topic.getBackgroundImg()) && imageLoader != null) {
                imageLoader.displayImage(topic.getBackgroundImg(), iv_bg);
            }

            return parentView;
        }

        @Override
        public void onClick(View paramView) {
            Topic topic = (Topic) paramView.getTag();
            if (topic != null) {
                // Opens reminder creation for the clicked topic, passing the topic and flags that
                // mark the banner as the entry point.
                Intent intent = new Intent(context, Remind_Create_Slidingtab_Activity.class);
                Bundle b = new Bundle();
                b.putSerializable(AppConstants.TOPIC_KEY, topic);
                intent.putExtras(b);
                intent.putExtra(AppConstants.BANNER_KEY_ALT, true);
                intent.putExtra("prev_page", AppConstants.BANNER_KEY);
                intent.putExtra("IS_REMIND_TEXT", true);
                context.startActivity(intent);
                // Records an analytics event for each banner click that opens reminder creation.
                com.umeng.analytics.MobclickAgent.onEvent(context, "home_click_create_banner");
            }

        }

    }

    private class NetworkReceiver extends BroadcastReceiver {
        /**
         * True until the first broadcast has been handled, so the first connectivity event after
         * registration is only logged.
         */
        private boolean init = true;
        private ConnectivityManager connectivityManager;
        private NetworkInfo info;

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            try {
                if (paramIntent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    Logger.info(TAG, "网络状态已经改变");

                    if (init) {
                        Logger.info(TAG, "首次进来 不做操作");
                    } else {
                        // 获取手机的连接服务管理器，这里是连接管理器类
                        Logger.info(TAG, "不是首次进来 做如下操作");
                        connectivityManager = (ConnectivityManager) getActivity().getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                        info = connectivityManager.getActiveNetworkInfo();
                        // Reloads only when an active network is available; a disconnect is just
                        // logged.
                        if (info != null && info.isAvailable()) {
                            String name = info.getTypeName();
                            Logger.info(TAG, "you wang 当前网络名称：" + name);

                            // Creates a new instance if none exists; that instance is not added to
                            // any container here.
                            if (jingCaiFragment == null) {
                                jingCaiFragment = new JingCaiDingYue_Slidingtab_Fragment();
                            }

                            if (jingCaiFragment.getCategories() == null
                                    || jingCaiFragment.getCategories().size() == 0) {
                                jingCaiFragment.loadCategories();
                            }

                            // 重新拉取topics
                            if (topics == null || topics.size() == 0) {
                                loadTopics();
                            }
                        } else {
                            Logger.info(TAG, "没有可用网络");
                        }
                    }
                    // Cleared after every matching broadcast, so every later change takes the
                    // reload path.
                    init = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 主页滑动广告条监听
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The page index is passed through as a tab index, so only pages 0 and 1 switch panels.
        selectTab(arg0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears pending auto-scroll posts so no task runs after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }

        if (rec != null && getActivity() != null) {
            getActivity().unregisterReceiver(rec);
            // Cleared after unregistering so the receiver is never unregistered a second time.
            rec = null;
        }

    }
}
