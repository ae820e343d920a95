/*
 * Shows the signed-in user's reminders as a date-ordered timeline list, with a header that shows
 * the date and weekday of the top visible row. Each load goes through Refresh_Loader_HomeRemindMe,
 * which is restarted with id 0. The fragment first sets the loader's static status and its time
 * window (windowStartTime/windowEndTime) from the first and last items in the list. Results are
 * de-duplicated and merged into dataList: they go in front on a refresh or reset and at the end on
 * load-more. They are then written to RemindDao and AlarmDao. The first load jumps to today's
 * rows, and later prepends try to keep the rows the user was viewing on screen.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.base.ArrayListAdapter;
import com.common.base.BaseListFragment;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.reflesh.TimelineReminderAdapter;
import com.evrobex.app.reflesh.loader.Refresh_Loader_HomeRemindMe;
import com.evrobex.app.reflesh.loader.Refresh_Loader_HomeRemindMe.LoaderStatus;
import com.evrobex.app.util.AppInitializer;
import com.evrobex.app.util.CalendarUtils2;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.NetworkUtil;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.view.Remind_Create_Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own scroll listener so it can forward scroll events to pullToRefreshView and keep
 * the date header in step with the top row.
 */
public class HomeRemind_Me_Fragment extends BaseListFragment<TimelineReminderBean, List<TimelineReminderBean>>
        implements AbsListView.OnScrollListener {

    private static final String LOG_TAG = "HomeRemindMe_Fragment";

    private TimelineReminderAdapter mAdapter;


    private Activity activity;
    private View rootView;
    private RelativeLayout noDataLayout;
    private TextView timeText;
    private TextView weekText;
    private ImageView createButton;

    /**
     * Handed to each new loader in onCreateLoader.
     */
    private List<TimelineReminderBean> reminders;

    /**
     * Stays true until the first batch has been placed and scrolled to today; refreshIfVisible and
     * position keeping after a prepend both wait for it to turn false.
     */
    private boolean firstLoad = true;

    /**
     * Replaced on every loadData call, because restartLoader builds a new loader through
     * onCreateLoader.
     */
    private Refresh_Loader_HomeRemindMe loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // With a null parent, the root's layout params are not resolved against the container.
        rootView = inflater.inflate(R.layout.fragment_home_allremind, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        try {
            // Setup runs only when the view was inflated and getActivity() is non-null; any exception is
            // printed and setup stops.
            if (rootView != null && getActivity() != null) {
                this.activity = this.getActivity();
                // Status is static and shared, so it is reset before any load. Clearing
                // timelineNeedsRefresh keeps refreshIfVisible from reloading until it is set again
                // elsewhere.
                Refresh_Loader_HomeRemindMe.status = LoaderStatus.Normal;
                AppContext.timelineNeedsRefresh = false;
                // 获取ui控件
                initViews();
                // 绑定监听函数
                bindClickListeners();
                // 初始化fragment
                onPostInit();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected ArrayListAdapter<TimelineReminderBean> createAdapter() {
        // Kept in a field so onDataLoaded can call indexByDate and setItems, and the video helpers
        // can reach the player.
        mAdapter = new TimelineReminderAdapter(getActivity());
        return mAdapter;
    }

    @Override
    protected void loadData() {
        Bundle bundle = new Bundle();
        bundle.putInt("curPage", getCurrentPage());
        // restartLoader drops any running load for id 0 and asks onCreateLoader for a fresh
        // loader, so the status and window set just before this call apply to the new load.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public Loader<List<TimelineReminderBean>> onCreateLoader(int id, Bundle args) {
        Loader<List<TimelineReminderBean>> loader = null;
        // Only id 0 is handled; any other id returns a null loader.
        switch (id) {
            case 0:
                this.loader = new Refresh_Loader_HomeRemindMe(
                        getActivity(), reminders);
                loader = this.loader;
                break;
        }
        return loader;
    }

    @Override
    protected void onDataLoaded(int id, List<TimelineReminderBean> data) {
        switch (id) {
            case 0:
                try {
                    // 设置数据
                    setTotalPages(Integer.MAX_VALUE);
                    Logger.debug(LOG_TAG, "  setDatas");

                    onDataLoaded(data);

                    if (NetworkUtil.isNetworkAvailable(activity) && HomeRemind_Fragment.remindTypeText != null) {
                    }
                    // Runs after the list has been updated, so a failure while saving still leaves
                    // the rows on screen; the catch only prints the exception.
                    saveReminders(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    private void saveReminders(List<TimelineReminderBean> data) {
        // A null or empty batch writes nothing and skips AppInitializer.init.
        if(data == null || data.size() <= 0) {
            return;
        }

        RemindDao remindDao = RemindDao.getInstance(activity);
        AlarmDao alarmDao = AlarmDao.getInstance(activity);
        SharedPreferences sharedPreferences = activity.getSharedPreferences("config", Activity.MODE_PRIVATE);

        //插入新增的提醒项
        remindDao.insert_TimelineReminderBean(sharedPreferences.getString("uid", ""), data);

        for(TimelineReminderBean bean : data) {
            //向本地数据库插入数据
            if(bean.getUsId()!=0 && !ReminderFormatter.isEmptyOrNull(bean.getUsId() + "")) {
                continue;
            }
            remindDao.insert_TimelineReminderBean(sharedPreferences.getString("uid", ""), bean);
            // Rounds the alarm down to the whole minute, so a remind time of 10:30:45.678 is
            // stored as 10:30:00.000.
            Calendar calendar =Calendar.getInstance(Locale.CHINA);
            calendar.setTimeInMillis(bean.getRemindTime());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long time = calendar.getTimeInMillis();
            alarmDao.insertAlarm(sharedPreferences.getString("uid", ""), time+"", bean.getRemindId()+"", bean.getCronExp());
        }

        AppInitializer.init(activity);
    }


    @Override
    protected void onDataLoaded(List<TimelineReminderBean> data) {

        long newTime = 0;
        long dataTime = 0;
        boolean needSetSelection = false;
        // 判断是否有缓存数据可以显示
        if (data != null) {
            // The empty view appears only when both the new batch and the adapter are empty; an
            // empty load-more on a non-empty list keeps the rows visible.
            if (data.size() == 0 && mAdapter.getItems().size() == 0) {
                updateEmptyState();
                noDataContainer.setVisibility(View.VISIBLE);
            } else {
                noDataContainer.setVisibility(View.GONE);
            }

            List<TimelineReminderBean> tempList = new ArrayList<TimelineReminderBean>();

            // Duplicates are dropped by equals within this batch only; items already in dataList
            // are not compared.
            for (TimelineReminderBean timelineReminderBean : data) {
                if (!tempList.contains(timelineReminderBean)) {
                    tempList.add(timelineReminderBean);
                }
            }

            // Records the remind time of the batch's last item and of the current head of dataList
            // before merging, so the check below can tell whether the new items sort before the
            // existing head.
            if (!firstLoad && tempList != null && tempList.size() > 0 && dataList != null
                    && dataList.size() > 0) {
                newTime = tempList.get(tempList.size() - 1)
                        .getRemindTime();
                dataTime = dataList.get(0).getRemindTime();
                needSetSelection = true;
            }

            // isRefreshing is set by pullToRefresh and resetList; it is consumed here so that only
            // the batch answering that request is prepended.
            if (isRefreshing) {
                isRefreshing = false;
                dataList.addAll(0, tempList);
            } else {
                dataList.addAll(tempList);
            }

            // Indexing runs on the full merged list before it is given to the adapter.
            this.mAdapter.indexByDate(dataList);
            mAdapter.setItems(dataList);

            onLoadFinished();
            if (firstLoad) {
                scrollToToday(dataList);
                firstLoad = false;
            } else {
                // When the batch ends earlier than the old head, the view moves down by the batch
                // size plus one. For example, with a first visible position of 3 and 5 prepended
                // items, it moves to 9, which keeps the same rows in view.
                if (needSetSelection && dataTime > newTime) {

                    getListView().setSelectionFromTop(
                            this.listView.getFirstVisiblePosition()
                                    + tempList.size() + 1, 0);
                }
            }

        } else {
            // A null result still ends the loading state so the spinner does not stay up.
            onLoadFinished();
        }
    }

    @Override
    public void refresh() {
        // Shows the refresh header first, then runs the same request as a pull gesture.
        this.pullToRefreshView.prepareRefresh();
        pullToRefresh();
    }

    /**
     * 加载更多数据
     */
    @Override
    public void loadMore() {

        // The window spans the remind times of the first and last items in the list; with an empty
        // list it keeps its earlier values, or 0 after onDestroy.
        if (getDataList() != null && getDataList().size() > 0) {
            Refresh_Loader_HomeRemindMe.windowStartTime = getDataList().get(0).getRemindTime();
            Refresh_Loader_HomeRemindMe.windowEndTime = getDataList().get(getDataList().size() - 1).getRemindTime();
            Logger.debug(LOG_TAG, " startTime:" + TimestampUtils.formatMillis(getDataList().get(0).getRemindTime()) + "  endTime:" + TimestampUtils.formatMillis(Refresh_Loader_HomeRemindMe.windowEndTime));
        }
        // Set after the window and before loadData, so the restarted loader sees LoaderMore; the
        // results are then appended because isRefreshing is left unchanged.
        Refresh_Loader_HomeRemindMe.status = LoaderStatus.LoaderMore;
        loadData();
    }

    /**
     * 刷新数据
     */
    private void pullToRefresh() {
        if (getDataList() != null && getDataList().size() > 0) {
            Refresh_Loader_HomeRemindMe.windowStartTime = getDataList().get(0).getRemindTime();
            Refresh_Loader_HomeRemindMe.windowEndTime = getDataList().get(getDataList().size() - 1).getRemindTime();
            Logger.debug(LOG_TAG, " startTime:" + TimestampUtils.formatMillis(getDataList().get(0).getRemindTime()) + "  endTime:" + TimestampUtils.formatMillis(Refresh_Loader_HomeRemindMe.windowEndTime));
        }

        // Refresh status is set before loadData() restarts the loader so the loader reads it on this
        // load.
        Refresh_Loader_HomeRemindMe.status = LoaderStatus.Refresh;
        this.pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        noDataContainer.setVisibility(View.GONE);
        showLoading(false);
        // Makes onDataLoaded put the returned rows in front of the current ones.
        isRefreshing = true;
        loadData();
    }

    @Override
    protected void updateLastUpdateLabel() {
        this.pullToRefreshView.onRefreshComplete();
        this.pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        // With totalPages at Integer.MAX_VALUE, the footer is hidden only if currentPage reaches
        // Integer.MAX_VALUE - 1.
        if (currentPage != totalPages - 1 && totalPages > 1) {
            setAutoLoadingVisible(true);
        } else {
            setAutoLoadingVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshIfVisible();
    }

    /**
     * 需要时重新加载列表
     */
    public void refreshIfVisible() {
        Logger.info(LOG_TAG, " me fragment");
        // Reloads only after the first load has finished and only while AppContext.timelineNeedsRefresh is
        // true.
        if (!firstLoad && AppContext.timelineNeedsRefresh) {
            // Reloads from scratch instead of merging, so reminders changed on other screens
            // replace the old rows.
            resetList();
        }
    }

    public void initViews() {
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
        timeText = (TextView) rootView.findViewById(R.id.timeline_time);
        weekText = (TextView) rootView.findViewById(R.id.tv_week);

        createButton = (ImageView) rootView.findViewById(R.id.iv_create);

        Calendar calendar = Calendar.getInstance(); // 获得系统时间
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Before any data arrives, the header shows the current day's month-day and weekday;
        // onScroll later overwrites it.
        String  week= DateFormat.format("MM-dd",calendar.getTimeInMillis()).toString().trim();
        timeText.setText(week);
        weekText.setText(CalendarUtils2.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)));

        getListView().setOnScrollListener(this);
        if(noNetView != null) {
            // The no-network view only scrolls the current list to today; it does not load
            // anything.
            noNetView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToToday(dataList);
                }
            });
        }

        if(noDataView != null) {
            // Tapping the no-data view clears the list and asks the loader for everything again.
            noDataView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    resetList();

                }

            });
        }

        if(HomeRemind_Fragment.todayLayout != null) {
            // todayLayout is a static view owned by HomeRemind_Fragment, so this listener is
            // attached only if that view exists when this fragment's activity is created.
            HomeRemind_Fragment.todayLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    smoothScrollToToday();

                }

            });
        }

        // Blank pull and last-updated labels leave only the release prompt visible.
        com.common.view.refresh.base.ILoadingLayout loadingLayoutProxy = pullToRefreshView.getLoadingLayoutProxy();

        if (loadingLayoutProxy != null) {
            loadingLayoutProxy.setLastUpdatedLabel("");
            loadingLayoutProxy.setPullLabel("");
            loadingLayoutProxy.setReleaseLabel("松开可以加载数据");
        }
    }

    final void smoothScrollToToday() {
        try {
            int pos = 0;
            if (getDataList() != null) {
                int today = dayKey(System.currentTimeMillis());

                for (TimelineReminderBean dt : getDataList()) {
                    if (dayKey(dt.getRemindTime()) == today) {
                        break;
                    }
                    // If no item falls on today, pos ends equal to the list size and the scroll
                    // goes past the last row.
                    pos++;
                }
                // Same search as scrollToToday but over getDataList() with animation; the same +1 offset
                // applies.
                getListView().smoothScrollToPositionFromTop(pos + 1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void resetList() {
        if (getDataList() != null) {
            // Clearing first, together with isRefreshing, makes the next batch become the whole
            // list.
            getDataList().clear();
        }
        // Normal status tells the loader this is a full load, not a window-based refresh or
        // load-more.
        Refresh_Loader_HomeRemindMe.status = LoaderStatus.Normal;
        noDataContainer.setVisibility(View.GONE);
        showLoading(false);
        isRefreshing = true;
        loadData();
    }

    /***
     * 滑动到当前的时间
     */
    private void scrollToToday(List<TimelineReminderBean> rdb) {
        try {
            if (rdb != null) {
                // Days are compared with dayKey, which uses the device's default time zone, so the
                // match follows the local calendar day.
                int today = dayKey(System.currentTimeMillis());
                int pos = 0;

                for (TimelineReminderBean dt : rdb) {
                    if (dayKey(dt.getRemindTime()) == today) {
                        break;
                    }
                    pos++;
                }

                // The +1 offset matches the one-position shift in onScroll, so list position n
                // lines up with data index n-1.
                getListView().setSelectionFromTop(pos + 1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 由年份和年内天数组成的日期键
     *
     * @param timemills
     * @return int
     */
    private static int dayKey(long timemills) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(timemills);
        // For day 45 of year Y the key is Y*1000+45; DAY_OF_YEAR never exceeds 366, so keys from
        // different years never collide.
        return ca.get(Calendar.YEAR) * 1000 + ca.get(Calendar.DAY_OF_YEAR);
    }



    /**
     * 绑定监听函数
     */
    public void bindClickListeners()
    {
        // Both clicks are routed to onClick below, which switches on the view id.
        noDataLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);
    }


    /**
     * 初始化fragment
     */
    void onPostInit()
    {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.rl_no_data:
                // The no-data banner is dismissed only when a network is available; otherwise a
                // short toast is shown and the banner stays.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_create:
                Intent intent = new Intent(activity,Remind_Create_Activity.class);
                // Opens the create screen set up as a new text reminder, with the current time as
                // its starting remind time.
                intent.putExtra(AppConstants.TIMELINE_INTENT_REMIND_TIME, System.currentTimeMillis());
                intent.putExtra("prev_page", AppConstants.TIMELINE_INTENT_ITEM_EDIT_PRE);
                intent.putExtra(AppConstants.TIMELINE_INTENT_ITEM_EDIT_ON, true);
                intent.putExtra("IS_REMIND_TEXT", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void stopVideo(){
        // Stops playback and puts the last clicked item's play icon back, so leaving the screen
        // does not keep video running.
        if(mAdapter != null){
            if(mAdapter.getPlayerHelper() != null){
                mAdapter.getPlayerHelper().stop();
            }
            if(mAdapter.getClickedView() != null){
                mAdapter.getClickedView().setBackgroundResource(R.drawable.timeline_video_play_nor);
            }
        }
    }

    private void releaseVideo(){
        if(mAdapter != null){
            if(mAdapter.getPlayerHelper() != null){
                mAdapter.getPlayerHelper().release();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window fields are static, so they are reset to keep the next instance from starting
        // with this list's time range.
        Refresh_Loader_HomeRemindMe.windowStartTime = 0;
        Refresh_Loader_HomeRemindMe.windowEndTime = 0;
        releaseVideo();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwarding comes before the header update so pull-to-refresh still sees every scroll
        // even if the header code throws.
        this.pullToRefreshView.onScrollStateChanged(view, scrollState);
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.pullToRefreshView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        try {
            if (getDataList() != null && getDataList().size() > 0) {
                // 获得当前的滚动条的坐标
                if (firstVisibleItem != 0) {
                    // Shifts the list position back by one to get a data index, so positions 0 and
                    // 1 both map to item 0.
                    firstVisibleItem--;
                }

                // 获取滚动条当前的timestamp
                long cT = getDataList().get(firstVisibleItem).getRemindTime();

                String curDayTimestamp = DateFormat.format("MM-dd", cT).toString().trim();
                timeText.setText(curDayTimestamp);

                Calendar ca = Calendar.getInstance();
                ca.setTimeInMillis(cT);
                weekText.setText(CalendarUtils2.getWeekdayName(ca.get(Calendar.DAY_OF_WEEK)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
