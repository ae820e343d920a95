/*
 * Shows subscribed reminders as a date-ordered timeline list with a header that shows the date and
 * weekday. Loader id 0 fetches data through Refresh_Loader_SmartRemind_TriRemindList. Before each
 * load the fragment sets that class's static loaderStatus, startTime and endTime to choose normal,
 * refresh or load-more mode. Each batch goes through onDataLoaded(List), which removes duplicates,
 * prepends or appends the batch to dataList, rebuilds the adapter's date index and, on the first
 * load, jumps to today. saveReminders then writes qualifying reminders and their alarms to the
 * local DAOs. Scrolling keeps the header labels on the first visible item. onResume and
 * refreshIfHongDian clear the list and reload when a shared flag asks for it.
 */
package com.evrobex.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.ArrayListAdapter;
import com.common.base.BaseListFragment;
import com.common.view.refresh.base.LoadingLayoutProxy;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.reflesh.TimelineReminderAdapter;
import com.evrobex.app.reflesh.loader.Refresh_Loader_SmartRemind_TriRemindList;
import com.evrobex.app.util.AppInitializer;
import com.evrobex.app.util.CalendarUtils2;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.NetworkUtil;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.view.Remind_Create_Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 首页提醒下：订阅提醒fragment
 */
public class HomeRemind_Dingyue_Fragment extends BaseListFragment<TimelineReminderBean, List<TimelineReminderBean>>
        implements AbsListView.OnScrollListener {
    private List<TimelineReminderBean> reminders;
    private TextView dateText;
    private TextView weekText;
    private RelativeLayout noDataLayout;
    /**
     * Stays true until the first non-null batch is shown. Until then, refreshIfNeeded and
     * refreshIfHongDian do nothing, and the next batch scrolls to today instead of keeping the
     * scroll position.
     */
    private boolean firstLoad = true;
    private View rootView;
    private Activity activity;
    /**
     * Holds the most recent loader created for id 0.
     */
    private Refresh_Loader_SmartRemind_TriRemindList loader;
    private TimelineReminderAdapter adapter;
    private ImageView createIcon;
    private static final String LOG_TAG = "HomeRemind_Dingyue_Fragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_allremind, null);
        return rootView;
    }

    /**
     * Setup runs only when both rootView and getActivity() are non-null; otherwise the fragment stays
     * without views, listeners or a loader status.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            if (rootView == null || getActivity() == null) {
                return;
            }
            activity = getActivity();
            // loaderStatus is static, so it keeps whatever mode an earlier load left. Resetting it
            // to Normal makes the first fetch a plain load. Clearing timelineNeedsRefresh stops
            // the first onResume from reloading again.
            Refresh_Loader_SmartRemind_TriRemindList.loaderStatus = Refresh_Loader_SmartRemind_TriRemindList.LoaderStatus.Normal;
            AppContext.timelineNeedsRefresh = false;
            initViews();
            bindListeners();
            onDataLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook with no arguments. It is separate from the onDataLoaded(List) overload that shows
     * data.
     */
    void onDataLoaded() {
    }

    @Override
    protected ArrayListAdapter<TimelineReminderBean> createAdapter() {
        adapter = new TimelineReminderAdapter(getActivity());
        return adapter;
    }

    @Override
    protected void loadData() {
        Bundle args = new Bundle();
        args.putInt("curPage", getCurrentPage());
        // restartLoader drops any existing loader with id 0 and builds a new one through
        // onCreateLoader. Each call therefore fetches again, using the static mode and time window
        // set just before it.
        getLoaderManager().restartLoader(0, args, this);
    }

    @Override
    public Loader<List<TimelineReminderBean>> onCreateLoader(int arg0,
            Bundle arg1) {
        Refresh_Loader_SmartRemind_TriRemindList operator = null;
        switch (arg0) {
            case 0:
                // Only id 0 is handled. Any other id returns null.
                operator = loader = new Refresh_Loader_SmartRemind_TriRemindList(getActivity(), this.reminders);
                break;
        }
        return operator;
    }

    @Override
    protected void onDataLoaded(int id,
            List<TimelineReminderBean> data) {
        switch (id) {
            case 0:
                try {
                    // With totalPages at Integer.MAX_VALUE, updateLastUpdateLabel's last-page test
                    // stays false for any reachable page, so auto-loading stays visible.
                    setTotalPages(Integer.MAX_VALUE);
                    Logger.debug(LOG_TAG, "  setDatas");
                    onDataLoaded(data);
                    if (NetworkUtil.isNetworkAvailable(activity) && HomeRemind_Fragment.remindTypeText != null) {
                    }
                    // Saving runs after the batch is shown. An exception anywhere in this block is
                    // caught and printed, and the steps after it are skipped.
                    saveReminders(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void saveReminders(List<TimelineReminderBean> reminders) {
        if (reminders == null || reminders.size() <= 0) {
            return;
        }
        RemindDao remindDao = RemindDao.getInstance(this.activity);
        AlarmDao alarmDao = AlarmDao.getInstance(this.activity);
        // Mode 0 is Context.MODE_PRIVATE. The uid read from this file, or an empty string when it
        // is absent, tags every row inserted below.
        SharedPreferences localSp_user = this.activity.getSharedPreferences("config", 0);
        for (TimelineReminderBean reminder : reminders) {
            // 当uid字段为空时插入数据
            if (reminder.getUsId() != 0
                    && !ReminderFormatter.isEmptyOrNull(reminder.getUsId() + "")) {
                continue;
            }
            // Reached when usId is 0 or when ReminderFormatter.isEmptyOrNull accepts its string
            // form. Other reminders are skipped.
            remindDao.insert_TimelineReminderBean(
                    localSp_user.getString("uid", ""),
                    reminder);
            // Seconds and milliseconds are cleared so the alarm time falls on a whole minute. For
            // example, 10:30:45.123 becomes 10:30:00.000.
            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTimeInMillis(reminder.getRemindTime());
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long remindTime = c.getTimeInMillis();
            alarmDao.insertAlarm(
                    localSp_user.getString("uid", ""),
                    remindTime + "",
                    reminder.getRemindId() + "", reminder.getCronExp());
        }
        // Runs once after the loop whenever the list was non-empty, even if no reminder was
        // inserted.
        AppInitializer.init(activity);
    }

    /**
     * 显示提醒
     * 
     * @param reminders 提醒列表
     */
    @Override
    protected void onDataLoaded(List<TimelineReminderBean> reminders) {
        if (reminders != null) {
            // The empty view appears only when both the new batch and the adapter are empty. An
            // empty refresh or load-more batch therefore leaves existing items visible.
            if ((reminders.size() == 0) && (adapter.getList().size() == 0)) {
                updateEmptyState();
                noDataContainer.setVisibility(View.VISIBLE);
            } else {
                noDataContainer.setVisibility(View.GONE);
            }
            // 去掉重复的提醒
            List<TimelineReminderBean> filterReminders = new ArrayList<>();
            for (TimelineReminderBean reminder : reminders) {
                if (!filterReminders.contains(reminder)) {
                    filterReminders.add(reminder);
                }
            }
            boolean needSetSelection = false;
            long prevEarliestTs = 0;
            long olderLatestTs = 0;
            // Scroll preservation applies only on later loads where both the new batch and the
            // existing list have items.
            if (!this.firstLoad && (filterReminders != null) && (filterReminders.size() > 0)
                    && (dataList != null) && (dataList.size() > 0)) {
                needSetSelection = true;
                // If the new batch ends before the current first item, it belongs above what is
                // shown. For example, a batch ending at 09:00 against a list starting at 10:00
                // passes the check further down.
                olderLatestTs = filterReminders.get(filterReminders.size() - 1)
                        .getRemindTime();
                prevEarliestTs = dataList.get(0)
                        .getRemindTime();
            }
            // isRefreshing is a one-shot flag: it is cleared here so only the next batch is
            // prepended.
            if (isRefreshing) {
                isRefreshing = false;
                dataList.addAll(0, filterReminders);
            } else {
                dataList.addAll(filterReminders);
            }
            // 重建byDate索引
            adapter.indexByDate(dataList);
            adapter.setList(dataList);
            onLoadFinished();
            if (this.firstLoad) {
                scrollToTodayInList(dataList);
                this.firstLoad = false;
            } else {
                if (needSetSelection && (prevEarliestTs > olderLatestTs)) {
                    // 跳转到原可视列表首处
                    int newScrollSelection = listView.getFirstVisiblePosition() + filterReminders.size() + 1;
                    getListView().setSelectionFromTop(newScrollSelection, 0);
                }
            }
        } else {
            onLoadFinished();
        }
    }

    @Override
    public void refresh() {
        pullToRefreshView.prepareRefresh();
        // prepareRefresh runs first so the pull-to-refresh view is in its refreshing state before
        // the reload starts.
        reloadFromTop();
    }

    @Override
    public void loadMore() {
        // Records the time span of the items already loaded, from the first item's remindTime to
        // the last one's. The loader reads these static fields when it runs in LoaderMore mode.
        if (getDataList() != null && getDataList().size() > 0) {
            Refresh_Loader_SmartRemind_TriRemindList.startTime = getDataList().get(0).getRemindTime();
            Refresh_Loader_SmartRemind_TriRemindList.endTime = getDataList().get(getDataList().size() - 1).getRemindTime();
            Logger.debug(LOG_TAG, " startTime:"
                    + TimestampUtils.formatMillis(getDataList().get(0).getRemindTime())
                    + "  endTime:"
                    + TimestampUtils.formatMillis(Refresh_Loader_SmartRemind_TriRemindList.endTime));
        }
        Refresh_Loader_SmartRemind_TriRemindList.loaderStatus = Refresh_Loader_SmartRemind_TriRemindList.LoaderStatus.LoaderMore;
        loadData();
    }

    @Override
    protected void updateLastUpdateLabel() {
        pullToRefreshView.onRefreshComplete();
        pullToRefreshView.getLoadingLayoutProxy()
                .setLastUpdatedLabel("");
        // Auto-loading is hidden on the last page or when there is at most one page. With the
        // MAX_VALUE set in onDataLoaded, only the first case can apply once data has arrived.
        if (currentPage == totalPages - 1 || totalPages <= 1) {
            setAutoLoadingVisible(false);
        } else {
            setAutoLoadingVisible(true);
        }
    }

    // ==================== 从顶部重新拉取数据 ===========================
    private void reloadFromTop() {
        if (getDataList() != null && getDataList().size() > 0) {
            // Sets the same time window as loadMore, but the mode is Refresh, so the loader
            // fetches relative to the current window.
            Refresh_Loader_SmartRemind_TriRemindList.startTime = getDataList().get(0).getRemindTime();
            Refresh_Loader_SmartRemind_TriRemindList.endTime = getDataList().get(getDataList().size() - 1).getRemindTime();
            Logger.debug(LOG_TAG, " startTime:"
                    + TimestampUtils.formatMillis(getDataList().get(0).getRemindTime())
                    + "  endTime:"
                    + TimestampUtils.formatMillis(Refresh_Loader_SmartRemind_TriRemindList.endTime));
        }
        Refresh_Loader_SmartRemind_TriRemindList.loaderStatus = Refresh_Loader_SmartRemind_TriRemindList.LoaderStatus.Refresh;
        pullToRefreshView.getLoadingLayoutProxy()
                .setLastUpdatedLabel("");
        // 不要拽光列表时显示整屏图片
        noDataContainer.setVisibility(View.GONE);
        showLoading(false);
        // 需要从头拉数据
        isRefreshing = true;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    /**
     * 在fragment返回显示时看看需要重拉提醒列表,用于保证数据新鲜
     */
    public void refreshIfNeeded() {
        Logger.info(LOG_TAG, " 订阅fragment");
        // Reloads only after the first load has finished and AppContext.timelineNeedsRefresh is true.
        if (!this.firstLoad && AppContext.timelineNeedsRefresh) {
            resetAndReload();
        }
    }

    /**
     * 订阅提醒有红点时重拉提醒列表,用于保证数据新鲜
     */
    public void refreshIfHongDian() {
        Logger.info(LOG_TAG, " 订阅fragment");
        // Uses the same first-load guard as refreshIfNeeded, but the trigger is a boolean
        // preference rather than AppContext.timelineNeedsRefresh.
        if (!this.firstLoad && PrefsConfig.getBoolean2("HongDian_MaxTriggeredRemindId_Change")) {
            resetAndReload();
        }
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
        dateText = (TextView) rootView.findViewById(R.id.timeline_time);
        weekText = (TextView) rootView.findViewById(R.id.tv_week);
        createIcon = (ImageView) rootView.findViewById(R.id.iv_create);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // "MM-dd" gives month and day with two digits each, for example 03-07.
        String strDate = DateFormat.format("MM-dd", c.getTimeInMillis()).toString().trim();
        dateText.setText(strDate);
        weekText.setText(CalendarUtils2.getWeekdayName(c.get(Calendar.DAY_OF_WEEK)));
        // The fragment takes over the list's single scroll listener. onScroll and
        // onScrollStateChanged therefore pass events on to pullToRefreshView.
        getListView().setOnScrollListener(this);
        if (noNetView != null) {
            noNetView.setOnClickListener(new DingyueRemindFirstClickListener(this));
        }
        if (noDataView != null) {
            noDataView.setOnClickListener(new DingyueRemindSecondClickListener(this));
        }
        // todayLayout is a static view in HomeRemind_Fragment. It can be null if that fragment has
        // not set it, which is why it is checked.
        if (HomeRemind_Fragment.todayLayout != null) {
            HomeRemind_Fragment.todayLayout.setOnClickListener(new DingyueRemindApClickListener(this));
        }
        // 下拉刷新
        LoadingLayoutProxy proxy = pullToRefreshView.getLoadingLayoutProxy();
        if (null != proxy) {
            proxy.setLastUpdatedLabel("");
            proxy.setPullLabel("");
            proxy.setReleaseLabel("松开可以加载数据");
        }
    }

    /**
     * 滚动到今天数据
     */
    final void scrollToToday() {
        try {
            if (getDataList() != null) {
                // The loop stops at the first item whose day key matches today. With no match, pos
                // ends at the list size, and the scroll targets the position after the last item.
                int todayDayKey = getDayKey(System.currentTimeMillis());
                int pos = 0;
                for (TimelineReminderBean msg : getDataList()) {
                    if (getDayKey(msg.getRemindTime()) == todayDayKey) {
                        break;
                    }
                    pos++;
                }
                // The +1 skips the list header row. This method animates the scroll, while
                // scrollToTodayInList jumps at once.
                getListView().smoothScrollToPositionFromTop(pos + 1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空列表并从头重拉提醒
     */
    final void resetAndReload() {
        // The list is emptied but isRefreshing is still set, so the fresh batch is prepended into
        // an empty list. In Normal mode the loader gets no time window from here.
        if (getDataList() != null) {
            getDataList().clear();
        }
        Refresh_Loader_SmartRemind_TriRemindList.loaderStatus = Refresh_Loader_SmartRemind_TriRemindList.LoaderStatus.Normal;
        // 不要拽光列表时显示整屏图片
        noDataContainer.setVisibility(View.GONE);
        showLoading(false);
        // 需要从头拉数据
        isRefreshing = true;
        loadData();
    }

    private void scrollToTodayInList(List<TimelineReminderBean> reminders) {
        try {
            if (reminders != null) {
                int todayDayKey = getDayKey(System.currentTimeMillis());
                int pos = 0;
                for (TimelineReminderBean msg : reminders) {
                    if (getDayKey(msg.getRemindTime()) == todayDayKey) {
                        break;
                    }
                    pos++;
                }
                // Same search as scrollToToday, but it runs over the given list and jumps without
                // animation. It is used for the first batch.
                getListView().setSelectionFromTop(pos + 1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得dayKey
     * 
     * @param timestamp
     * @return
     */
    private static int getDayKey(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        // For day 45 of a year, the key is year*1000 + 45. DAY_OF_YEAR never exceeds 366, so
        // different days never share a key. The key uses the default time zone.
        int dayKey = (c.get(Calendar.YEAR) * 1000) + c.get(Calendar.DAY_OF_YEAR);
        return dayKey;
    }

    public void bindListeners() {
        // Both views send their clicks to this fragment's onClick, which branches on the view id.
        this.noDataLayout.setOnClickListener(this);
        this.createIcon.setOnClickListener(this);
    }

    private long getDayStart(long remindTime) {
        Calendar dayStart = Calendar.getInstance();
        dayStart.setTimeInMillis(remindTime);
        dayStart.set(Calendar.HOUR, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        return dayStart.getTimeInMillis();
    }

    private static final void logDebug(String msg) {
        Logger.info(LOG_TAG, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_no_data:
                // The no-data layout is hidden only when a network is available. Otherwise a short
                // toast is shown and the layout stays.
                boolean isNetWorking = NetworkUtil.isNetworkAvailable(this.activity);
                if (isNetWorking) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_create:
                Intent localIntent = new Intent(activity, Remind_Create_Activity.class);
                // The create screen opens with the current time as its starting remind time. It
                // also gets the edit-mode flags and the text-reminder flag.
                localIntent.putExtra(AppConstants.TIMELINE_INTENT_REMIND_TIME, System.currentTimeMillis());
                localIntent.putExtra("prev_page", AppConstants.TIMELINE_INTENT_ITEM_EDIT_PRE);
                localIntent.putExtra(AppConstants.TIMELINE_INTENT_ITEM_EDIT_ON, true);
                localIntent.putExtra("IS_REMIND_TEXT", true);
                startActivity(localIntent);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop, playback only stops and the player is kept. onDestroy releases it. The clicked
        // item's button goes back to the idle play image.
        stopVideoPlayback();
    }

    public void stopVideoPlayback() {
        if (adapter != null) {
            if (adapter.getPlayerHelper() != null) {
                adapter.getPlayerHelper().stop();
            }
            if (adapter.getClickedView() != null) {
                adapter.getClickedView().setBackgroundResource(R.drawable.timeline_video_play_nor);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 设置两个初始变量,用于加载全部/加载更多
        Refresh_Loader_SmartRemind_TriRemindList.startTime = 0;
        Refresh_Loader_SmartRemind_TriRemindList.endTime = 0;
        pauseVideoPlayback();
    }

    private void pauseVideoPlayback() {
        if (adapter != null && adapter.getPlayerHelper() != null) {
            // Release frees the player helper for good, unlike the stop call used in onStop.
            adapter.getPlayerHelper().release();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        pullToRefreshView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Forwarded first so pull-to-refresh keeps working, because this fragment replaced the
        // list's scroll listener.
        pullToRefreshView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        try {
            if (getDataList() != null && getDataList().size() > 0) {
                int firstPos = firstVisibleItem;
                // Position 0 is the header row and maps to item 0. Any later position maps to
                // dataList index position minus one, so firstVisibleItem 4 shows item 3's date.
                if (firstPos != 0) {
                    firstPos = firstVisibleItem - 1;// 少个头部
                }
                final TimelineReminderBean item = getDataList().get(firstPos);
                // 设置时光轴位置小时间
                long remindTime = item.getRemindTime();
                // The header labels follow the top visible item rather than today. The date uses
                // the same "MM-dd" format as initViews.
                String strDate = DateFormat.format("MM-dd", remindTime).toString().trim();
                dateText.setText(strDate);
                final Calendar c = Calendar.getInstance();
                c.setTimeInMillis(remindTime);
                weekText.setText(CalendarUtils2.getWeekdayName(c.get(Calendar.DAY_OF_WEEK)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
