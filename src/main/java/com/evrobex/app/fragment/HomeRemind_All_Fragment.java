/*
 * Shows the user's reminders as a date-indexed timeline list with pull-to-refresh and load-more,
 * fed by a Refresh_Loader_HomeRemind_All under loader id 0. Before each load the fragment writes
 * that loader's static loaderStatus, startTime and endTime, which the loader and any later
 * fragment instance share. Each delivered batch has its duplicates removed, is prepended to
 * dataList after a refresh or reload and appended otherwise, and is then indexed by date in the
 * adapter. Delivered reminders that pass the usId check are also written to the reminder and alarm
 * DAOs. Setup in onActivityCreated must run initViews before setListeners, and the first batch
 * scrolls the list to today's row.
 */
package com.evrobex.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrobex.app.reflesh.loader.Refresh_Loader_HomeRemind_All;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * AllRemind
 */
public class HomeRemind_All_Fragment extends
        BaseListFragment<TimelineReminderBean, List<TimelineReminderBean>> {


    private static final String TAG = "HomeRemind_All_Fragment";

    private TextView timeView;//default show MM-dd

    private TextView weekView;

    /**
     * Cached in onActivityCreated and used by saveReminders and onClick; it stays null if setup
     * returned early.
     */
    private Activity activity;

    private ImageView createButton;

    private View rootView;

    /**
     * True until the first batch is shown; it triggers the scroll to today and blocks the reloads
     * in onChangeRefresh and refreshIfRedDot.
     */
    private boolean firstLoad = true;

    /**
     * 数据加载器
     */
    private Refresh_Loader_HomeRemind_All loader;

    /**
     * Reminds数据
     */
    private List<TimelineReminderBean> reminderList;

    /**
     * adapter
     */
    private TimelineReminderAdapter adapter;

    private RelativeLayout noDataLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_allremind, null);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup is skipped when no view was inflated or getActivity() returns null; views and listeners then
        // stay unset.
        if (rootView == null || getActivity() == null)
            return;
        activity = getActivity();
        // loaderStatus is static and may still hold LoaderMore or Refresh from an earlier
        // instance, so setup resets it to Normal before the first load.
        Refresh_Loader_HomeRemind_All.loaderStatus = Refresh_Loader_HomeRemind_All.LoaderStatus.Normal;
        AppContext.timelineNeedsRefresh = false;
        // initViews must run first, because setListeners dereferences noDataLayout and
        // createButton, which initViews looks up.
        initViews();
        setListeners();
        onViewsReady();
    }


    @Override
    protected ArrayListAdapter<TimelineReminderBean> createAdapter() {
        // Kept in a field because onDataLoaded, stopPlayback and pausePlayback read it directly.
        adapter = new TimelineReminderAdapter(getActivity());
        return adapter;
    }

    @Override
    protected void loadData() {
        Bundle bundle = new Bundle();
        bundle.putInt("curPage", getCurrentPage());
        // restartLoader with id 0 drops any loader already running for that id and builds a new
        // one through onCreateLoader, so each call starts a fresh fetch.
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public android.support.v4.content.Loader<List<TimelineReminderBean>> onCreateLoader(
            int i, Bundle bundle) {
        android.support.v4.content.Loader<List<TimelineReminderBean>> loader;
        switch (i) {
            case 0:
                // The new instance is also kept in the loader field; any id other than 0 gets
                // null.
                loader = this.loader = new Refresh_Loader_HomeRemind_All(getActivity(),
                        reminderList);
                break;
            default:
                loader = null;
        }
        return loader;
    }

    @Override
    protected void onDataLoaded(int id, List<TimelineReminderBean> reminds) {
        switch (id) {
            case 0:
                try {
                    // With totalPages at Integer.MAX_VALUE, the check currentPage != totalPages -
                    // 1 in updateLastUpdateLabel holds for any page short of 2147483646, so the
                    // auto-loading footer stays visible.
                    setTotalPages(Integer.MAX_VALUE);
                    // The batch is shown before it is saved; an exception from either is printed
                    // and swallowed, and one thrown while showing it skips saveReminders.
                    onDataLoaded(reminds);
                    saveReminders(reminds);
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        final TextView textView = HomeRemind_Fragment.remindTypeText;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 保存Reminds
     * @param reminds
     */
    private void saveReminders(List<TimelineReminderBean> reminds) {
        if (reminds != null && reminds.size() > 0) {
            RemindDao remindDao = RemindDao.getInstance(activity);
            AlarmDao alarmDao = AlarmDao.getInstance(activity);
            // The uid stored under "uid" in the "config" preferences keys both the reminder insert
            // and the alarm insert.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("config",Context.MODE_PRIVATE);
            for (TimelineReminderBean reminderBean : reminds) {
                // Only beans with a usId of 0 are stored locally and given an alarm. An empty list
                // skips the DAO work and AppInitializer.init.
                if (reminderBean.getUsId() == 0 ||
                        ReminderFormatter.isEmptyOrNull(
                                String.valueOf(reminderBean.getUsId()))) {
                    remindDao.insert_TimelineReminderBean(
                            sharedPreferences.getString("uid",""),
                            reminderBean);
                    Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
                    mCalendar.setTimeInMillis(reminderBean.getRemindTime());
                    // Seconds and milliseconds are cleared so the alarm lands on the minute: a
                    // remindTime of 10:30:45.500 becomes 10:30:00.000. The locale only sets week
                    // rules; the default time zone still applies.
                    mCalendar.set(Calendar.SECOND, 0);
                    mCalendar.set(Calendar.MILLISECOND, 0);
                    // 转化为作为闹钟的time
                    long time = mCalendar
                            .getTimeInMillis();
                    // The alarm row stores the truncated time and the remindId as strings,
                    // together with the bean's cron expression.
                    alarmDao.insertAlarm(sharedPreferences.getString("uid",""),
                            String.valueOf(time), String.valueOf(reminderBean.getRemindId()), reminderBean.getCronExp());
                }
            }

            // Runs once after the whole batch, not once per bean.
            AppInitializer.init(activity);
        }
    }

    @Override
    protected void onDataLoaded(List<TimelineReminderBean> reminds) {
        if (reminds != null) {
            // The empty state shows only when this batch and the adapter's current items are both
            // empty; a non-empty batch or any existing row hides it.
            if (reminds.size() == 0 && adapter.getItems().size() == 0) {
                updateEmptyState();
                noDataContainer.setVisibility(View.VISIBLE);
            } else {
                noDataContainer.setVisibility(View.GONE);
            }
            // Removes duplicates within the batch using the bean's equals and keeps the first
            // occurrence in order; rows already in dataList are not checked, so a batch can repeat
            // rows already shown.
            List<TimelineReminderBean> reminders = new ArrayList<TimelineReminderBean>();
            for (TimelineReminderBean bean : reminds) {
                if (!reminders.contains(bean)) {
                    reminders.add(bean);
                }
            }

            long startTime = 0, endTime = 0;
            boolean isNeedLocationChange = false;
            // Read before the merge: endTime is the last remindTime of the new batch and startTime
            // the first remindTime of the existing rows; they are only used to keep the view
            // position on later loads.
            if (!firstLoad
                    && reminders != null
                    && reminders.size() > 0
                    && dataList != null
                    && dataList.size() > 0) {
                endTime = reminders.get(reminders.size() - 1).getRemindTime();
                startTime = dataList.get(0)
                        .getRemindTime();
                isNeedLocationChange = true;
            }
            // isRefreshing is a one-shot flag set by refreshData and reloadAll. It is cleared here,
            // so the next batch is appended unless it is set again.
            if (isRefreshing) {
                isRefreshing = false;
                dataList.addAll(0,
                        reminders);
            } else {
                dataList.addAll(reminders);
            }
            // The adapter is re-indexed over the whole merged list before it receives it.
            adapter.indexByDate(dataList);
            adapter.setItems(dataList);
            onLoadFinished();
            if (firstLoad) {
                scrollToDay(dataList);
                firstLoad = false;
            } else {
                if (isNeedLocationChange) {
                    // startTime > endTime means the first existing row is later than the batch's
                    // last row; the selection then moves down by the batch size plus one, the same
                    // offset scrollToDay adds. For example, first visible row 3 with 5 new items
                    // selects row 9.
                    if (startTime > endTime) {
                        getListView().setSelectionFromTop(
                                listView
                                        .getFirstVisiblePosition()
                                        + reminders.size() + 1, 0);
                    }
                }
            }


        } else {
            // A null batch only ends the loading UI; dataList and the empty state are left
            // unchanged.
            onLoadFinished();
        }
    }

    @Override
    protected void updateLastUpdateLabel() {
        // Ends the pull gesture and blanks the timestamp label; the footer shows only while
        // currentPage is not the last page and there is more than one page.
        pullToRefreshView.onRefreshComplete();
        pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        if (currentPage != totalPages - 1 && totalPages > 1) {
            setAutoLoadingVisible(true);
        } else {
            setAutoLoadingVisible(false);
        }
    }

    @Override
    public void refresh() {
        // prepareRefresh runs on the pull view first, then the same path as a pull-down refresh
        // follows.
        pullToRefreshView.prepareRefresh();
        refreshData();

    }

    @Override
    public void loadMore() {
        Logger.debug(TAG, "loadmore");
        if (getDataList() != null && getDataList().size() > 0) {
            // The loader's static window is set to the first and last rows now shown; with an
            // empty list the previous values stay in place.
            Refresh_Loader_HomeRemind_All.startTime = getDataList().get(0).getRemindTime();
            Refresh_Loader_HomeRemind_All.endTime = getDataList().get(getDataList().size() - 1)
                    .getRemindTime();
            Logger.debug(
                    TAG,
                    " startTime:"
                            + TimestampUtils.formatMillis(getDataList().get(0)
                            .getRemindTime())
                            + "  endTime:"
                            + TimestampUtils.formatMillis(Refresh_Loader_HomeRemind_All.endTime));
        }
        // isRefreshing is not set here, so onDataLoaded appends this batch to the end of dataList.
        Refresh_Loader_HomeRemind_All.loaderStatus = Refresh_Loader_HomeRemind_All.LoaderStatus.LoaderMore;
        noDataContainer.setVisibility(View.GONE);
        showLoading(false);
        loadData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // 刷新数据
        if (getDataList() != null && getDataList().size() > 0) {
            // Same window as loadMore; only the loader mode and the isRefreshing flag differ.
            Refresh_Loader_HomeRemind_All.startTime = getDataList().get(0).getRemindTime();
            Refresh_Loader_HomeRemind_All.endTime = getDataList().get(getDataList().size() - 1)
                    .getRemindTime();
            Logger.debug(
                    TAG,
                    " startTime:"
                            + TimestampUtils.formatMillis(getDataList().get(0)
                            .getRemindTime())
                            + "  endTime:"
                            + TimestampUtils.formatMillis(Refresh_Loader_HomeRemind_All.endTime));
        }
        // A refresh inserts its results at the top (see isRefreshing below) and keeps the current
        // list. reloadAll clears the list instead.
        Refresh_Loader_HomeRemind_All.loaderStatus = Refresh_Loader_HomeRemind_All.LoaderStatus.Refresh;
        pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        noDataContainer.setVisibility(View.GONE);
        showLoading(false);
        isRefreshing = true;
        loadData();
    }


    @Override
    public void onResume() {
        super.onResume();
        //页面回显的时候,去刷新数据
        onChangeRefresh();
    }

    public void onChangeRefresh() {
        try {
            Logger.info(
                    TAG,
                    " all fragmentALLchange hongdian:"
                            + PrefsConfig.getBoolean2(
                            "HongDian_AllRemind_Change"));
            // Reloads only after the first load and while AppContext.timelineNeedsRefresh is true; setup
            // in onActivityCreated() sets it to false.
            if (!firstLoad && AppContext.timelineNeedsRefresh) {
                reloadAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果存在红点,进行刷新
     */
    public void refreshIfRedDot() {
        try {
            // Unlike onChangeRefresh, this reads the stored "HongDian_AllRemind_Change" preference
            // and leaves it unchanged, so every call reloads again while it is true.
            if (!firstLoad) {
                //如果是第一次加载,不需要考虑红点刷新
                if (PrefsConfig.getBoolean2(
                        "HongDian_AllRemind_Change")) {
                    reloadAll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        try {
            // The lookups and header text are inside a try; if one step fails, the later
            // assignments are skipped and the exception is only printed, while the pull labels
            // below are still set.
            noDataLayout = (RelativeLayout)rootView.findViewById(R.id.rl_no_data);
            timeView = (TextView) rootView.findViewById(R.id.timeline_time);
            weekView = (TextView) rootView.findViewById(R.id.tv_week);
            createButton = (ImageView)rootView.findViewById(R.id.iv_create);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String date = DateFormat.format("MM-dd", calendar.getTimeInMillis())
                    .toString().trim();

            timeView.setText(date);
            // The weekday name comes from DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
            // Saturday.
            weekView.setText(CalendarUtils2.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)));
            if (noNetView != null) {
                noNetView.setOnClickListener(new AllRemindActionClickListener(this));
            }
            if (noDataView != null) {
                noDataView.setOnClickListener(new AllRemindAltClickListener(this));
            }
            // todayLayout is a static view owned by HomeRemind_Fragment; it is null until that
            // fragment sets it, and a click then goes to a listener bound to this instance.
            if (HomeRemind_Fragment.todayLayout != null) {
                HomeRemind_Fragment.todayLayout.setOnClickListener(new AllRemindApClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoadingLayoutProxy proxy = pullToRefreshView
                .getLoadingLayoutProxy();
        if (proxy != null) {
            proxy.setLastUpdatedLabel("");
            proxy.setPullLabel("");
            proxy.setReleaseLabel("松开可以加载数据");
        }
    }


    /**
     * Finds the first row whose remindTime falls on today's dayKey and smooth-scrolls to that
     * index plus one. With no match the position ends at the list size, so 4 rows with none for
     * today scrolls to 5.
     */
    final void scrollToToday() {
        try {
            if (getDataList() != null) {
                Iterator<TimelineReminderBean> iterator = getDataList().iterator();
                int dayKey = dayKey(System.currentTimeMillis());
                int position = 0;
                while (iterator.hasNext()) {
                    if (dayKey == dayKey(iterator.next()
                            .getRemindTime())) {
                        break;
                    }
                    position++;
                }
                getListView().smoothScrollToPositionFromTop(position + 1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears dataList in place so the next batch, prepended because isRefreshing is set, becomes
     * the whole list; firstLoad is already false, so no scroll to today follows.
     */
    final void reloadAll() {
        if (getDataList() != null) {
            getDataList().clear();
        }
        Refresh_Loader_HomeRemind_All.loaderStatus = Refresh_Loader_HomeRemind_All.LoaderStatus.Normal;
        noDataContainer.setVisibility(View.GONE);
        showLoading(false);
        isRefreshing = true;
        loadData();
    }

    /**
     * Same search as scrollToToday, but it jumps with setSelectionFromTop; it is called once,
     * after the first batch.
     */
    private void scrollToDay(List<TimelineReminderBean> data) {
        try {
            if (data != null) {
                Iterator<TimelineReminderBean> iterator = data.iterator();
                int dayKey = dayKey(System.currentTimeMillis());
                int position = 0;
                while (iterator.hasNext()) {
                    if (dayKey == dayKey(iterator.next()
                            .getRemindTime())) {
                        break;
                    }
                    position++;
                }
                getListView().setSelectionFromTop(position + 1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // One key per calendar day: year * 1000 + day of year
    private static final int dayKey(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_YEAR is at most 366, so keys from different years never collide: day 45 of year Y
        // gives Y*1000+45.
        return calendar.get(Calendar.YEAR) * 1000
                + calendar.get(Calendar.DAY_OF_YEAR);
    }


    public void setListeners() {
        // The fragment itself handles both clicks, dispatching on view id in onClick.
        noDataLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);
    }

    void onViewsReady() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_no_data:
                // Tapping the no-data area hides it only while a network is available; otherwise a
                // short toast appears and the area stays.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_create:
                // Opens the reminder editor preset to the current time, with extras that mark the
                // previous page and turn on edit mode.
                Intent intent = new Intent(activity, Remind_Create_Activity.class);
                intent.putExtra(AppConstants.TIMELINE_INTENT_REMIND_TIME, System.currentTimeMillis()); //提醒时间
                intent.putExtra("prev_page", AppConstants.TIMELINE_INTENT_ITEM_EDIT_PRE);//标示前一个页面
                intent.putExtra(AppConstants.TIMELINE_INTENT_ITEM_EDIT_ON,  true);
                intent.putExtra("IS_REMIND_TEXT",true);
                startActivity(intent);

                break;
        }
    }

    /**
     * Stops the adapter's player helper and resets the last clicked row view to the
     * timeline_video_play_nor background; each step is skipped when its object is null.
     */
    public void stopPlayback(){
        if (adapter != null) {
            if (adapter.getPlayerHelper() != null) {
                adapter.getPlayerHelper().stop();
            }
            if (adapter.getClickedView() != null) {
                adapter.getClickedView().setBackgroundResource(R.drawable.timeline_video_play_nor);
            }
        }
    }

    private void pausePlayback(){
        if (adapter != null && adapter.getPlayerHelper() != null) {
            adapter.getPlayerHelper().pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Called on every stop, so playback does not go on while the fragment is not visible.
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window fields are static and outlive this fragment; zeroing them keeps a later
        // instance's loader from starting with this list's bounds.
        Refresh_Loader_HomeRemind_All.startTime = 0;
        Refresh_Loader_HomeRemind_All.endTime = 0;
        pausePlayback();
    }
}
