/*
 * Shows the user's reminder timeline as a pull-to-refresh list, with a date and weekday header
 * that follows scrolling. Every load goes through loadData, which restarts loader 0. Before that,
 * refresh, loadMore and resetAndReload set the static status and time-window fields on
 * Refresh_Loader_HomeRemindTa. Refresh and reset also set isRefreshing, so the next batch goes to
 * the front of dataList instead of the end. Each non-null batch is de-duplicated, merged and
 * handed to the adapter, then stored through RemindDao and AlarmDao. The first batch jumps the
 * list to today; later batches can shift the selection so the visible rows stay in place.
 */
package com.evrobex.app.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ListView;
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
import com.evrobex.app.reflesh.loader.Refresh_Loader_HomeRemindTa;
import com.evrobex.app.reflesh.loader.Refresh_Loader_HomeRemindTa.LoaderStatus;
import com.evrobex.app.util.AppInitializer;
import com.evrobex.app.util.CalendarUtils2;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.NetworkUtil;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.view.Remind_Create_Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class HomeRemind_Ta_Fragment extends BaseListFragment<TimelineReminderBean, List<TimelineReminderBean>> implements
        AbsListView.OnScrollListener{
    private static final String TAG = "HomeRemind_Ta_Fragment";
    private TimelineReminderAdapter adapter;
    
    private View rootView;
    private RelativeLayout noDataLayout;
    
    
    private TextView dateText;
    private TextView weekText;
    private ImageView createButton;
    
    /**
     * Passed to each new loader in onCreateLoader.
     */
    private List<TimelineReminderBean> cachedReminders;
	private Activity activity;
	private Refresh_Loader_HomeRemindTa loader;
	/**
	 * True until onDataLoaded(List) first gets a non-null list. It decides between jumping to
	 * today and keeping the scroll position, and it blocks checkRefresh from reloading before that
	 * first load.
	 */
	private boolean firstLoad=true;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {   
        // Inflated without a parent; the result is kept in rootView, which onActivityCreated and
        // initViews depend on.
        rootView = inflater.inflate(R.layout.fragment_home_allremind, null);
        return rootView;
    }    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception during setup is printed and swallowed, so later steps (listeners, extras)
        // may be left undone.
        try {
            if (rootView != null && getActivity() != null) {
            	activity = getActivity();
            	// status is the same static field that refresh, loadMore and resetAndReload set
            	// through the class name, so the first load starts in Normal mode.
            	loader.status = LoaderStatus.Normal ;
            	// Cleared here so the onResume that follows creation does not trigger
            	// resetAndReload through checkRefresh.
            	AppContext.timelineNeedsRefresh=false;
            	initViews();
            	setClickListeners();
            	initExtras();
             
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * bind views with data
	 */
    public void initViews(){
		 noDataLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_data);
		 dateText = (TextView) rootView.findViewById(R.id.timeline_time);
		 weekText = (TextView) rootView.findViewById(R.id.tv_week);
		 createButton = (ImageView) rootView.findViewById(R.id.iv_create);
		 
		 Calendar rightNow = Calendar.getInstance();
		 rightNow.setTimeInMillis(System.currentTimeMillis());
		 // Month and day only, two digits each, e.g. "03-07". This is today's date until onScroll
		 // replaces it with the date of the top visible reminder.
		 String date = (String) DateFormat.format("MM-dd", rightNow.getTimeInMillis()).toString().trim();
		 dateText.setText(date);
		 weekText.setText(  CalendarUtils2.getWeekdayName(rightNow.get(Calendar.DAY_OF_WEEK)) );
		 
		 getListView().setOnScrollListener(this);
		 // These three listeners are attached only when their views exist. todayLayout is a static
		 // field read from HomeRemind_Fragment.
		 if(noNetView != null)  noNetView.setOnClickListener(new RemindTaClickFirst(this));
		 if(noDataView != null)  noDataView.setOnClickListener(new RemindTaClickSecond(this));
		 if(HomeRemind_Fragment.todayLayout != null)  HomeRemind_Fragment.todayLayout.setOnClickListener(new RemindTaClickThird(this));
		 
		 LoadingLayoutProxy proxy = pullToRefreshView.getLoadingLayoutProxy();
         if (proxy != null) {
        	 proxy.setLastUpdatedLabel("");
        	 proxy.setPullLabel("");
        	 // The last-updated and pull labels are blanked; only the release label shows text.
        	 proxy.setReleaseLabel("松开可以加载数据");
         }
    }
	
    void initExtras(){
         
    }
	
	
    public void setClickListeners() {
    	
        // Both clicks are handled by onClick below.
        noDataLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);
        
    }
    
    
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
        case R.id.rl_no_data:
    		// With a network the no-data layout is only hidden and no reload is started; without
    		// one a toast is shown.
    		if(NetworkUtil.isNetworkAvailable(activity)){
                noDataLayout.setVisibility(View.GONE);
                
            }else{
            	Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
            }
            break;
        
        case R.id.iv_create:
            intent = new Intent(activity, Remind_Create_Activity.class);
            // Opens the create screen with the current time as the default remind time, flagged as
            // an edit coming from the timeline.
            intent.putExtra(AppConstants.TIMELINE_INTENT_REMIND_TIME,  System.currentTimeMillis());
            intent.putExtra("prev_page",AppConstants.TIMELINE_INTENT_ITEM_EDIT_PRE);
            intent.putExtra(AppConstants.TIMELINE_INTENT_ITEM_EDIT_ON, true);
            intent.putExtra("IS_REMIND_TEXT", true);
            startActivity(intent);
                
            break;
        default:
            break;
        }
	}
	
	
	@Override
    protected ArrayListAdapter<TimelineReminderBean> createAdapter() {
        adapter = new TimelineReminderAdapter(getActivity());
        return adapter;
    }
    
	@Override
    protected void loadData() {
        // get paging params
        Bundle args = new Bundle();
        // restartLoader discards any running loader 0 and calls onCreateLoader again, so
        // this.loader is replaced on every load.
        args.putInt("curPage", getCurrentPage());
        // create loader
        getLoaderManager().restartLoader(0, args, this);
    }

    @Override
    public Loader<List<TimelineReminderBean>> onCreateLoader(int id, Bundle args) {
        Loader<List<TimelineReminderBean>> ret = null;
        switch (id) {
        case 0:
            this.loader = new Refresh_Loader_HomeRemindTa(getActivity(), cachedReminders);   
            ret = this.loader;
            break;
        }        
        return ret;
    }
    @Override
    protected void onDataLoaded(int loadId, List<TimelineReminderBean> items) {
        switch (loadId) {
        case 0:
	        try{
	            // Setting the page count to Integer.MAX_VALUE makes updateLastUpdateLabel keep the
	            // auto-loading footer visible. currentPage would have to reach 2147483646 before
	            // it hides.
	            setTotalPages(Integer.MAX_VALUE);
	            Logger.debug(TAG, "  setDatas");
	            // Merges the batch into the list first; saving to the database happens only after
	            // the list is updated.
	            onDataLoaded(items);
	            if(!NetworkUtil.isNetworkAvailable(activity)){
	            }else if(HomeRemind_Fragment.remindTypeText != null){
	            }
	            saveReminders(items);
	            
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
            break;
        }
    }
    /**
     * save reminders to local DB
     * @param items
     */
    private void saveReminders(List<TimelineReminderBean> items){
    	// A null or empty batch skips all database and alarm writes and the AppInitializer.init
    	// call.
    	if(items != null && items.size()>0){
	        RemindDao remindDao = RemindDao.getInstance(activity);
	        AlarmDao alarmDao = AlarmDao.getInstance(activity);
	        SharedPreferences prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
	        
	        // The whole batch is stored under the "uid" value from the "config" preferences, which
	        // defaults to an empty string.
	        remindDao.insert_TimelineReminderBean(prefs.getString("uid", ""), items);
		    for(TimelineReminderBean reminder : items ){
		    	// Only reminders whose usId is 0 are inserted a second time on their own and get
		    	// an alarm row.
		    	if(reminder.getUsId() == 0 || ReminderFormatter.isEmptyOrNull(reminder.getUsId()+""  ) ){
		    		remindDao.insert_TimelineReminderBean(prefs.getString("uid", ""), reminder);
		            // The remind time is truncated to the whole minute, e.g. 10:15:42.500 becomes
		            // 10:15:00.000, so the alarm time has no seconds.
		            Calendar rightNow = Calendar.getInstance(Locale.CHINA);
		    		rightNow.setTimeInMillis(reminder.getRemindTime());
		    		rightNow.set(Calendar.SECOND, 0);
		    		rightNow.set(Calendar.MILLISECOND, 0);
		    		
		    		long time = rightNow.getTimeInMillis();
		            // The alarm row gets the uid, the minute-aligned time as a string, the
		            // remindId as a string and the cron expression.
		            alarmDao.insertAlarm(prefs.getString("uid", ""), time+"", reminder.getRemindId()+"", reminder.getCronExp());
		    	}
		    }
		    AppInitializer.init(activity);
    	}
    }
    
	
    /**
     * 覆写此方法，来显示列表项
     * 
     * @param items
     */
    @Override
    protected void onDataLoaded(List<TimelineReminderBean> items) {
    	
        if (items != null){
        	// The empty view appears only when the new batch and the adapter's current items are
        	// both empty. A non-empty list stays visible after an empty load-more.
        	if (items.size() == 0 && adapter.getItems().size() == 0) {
        		updateEmptyState();
        		noDataContainer.setVisibility(View.VISIBLE);
        	}else{
        		noDataContainer.setVisibility(View.GONE);
        	}
        	
        	/**
        	 * check duplicated items
        	 */
        	List<TimelineReminderBean> tempItems = new ArrayList<TimelineReminderBean>();
        	// Duplicates within the batch are removed using the bean's equals; the first
        	// occurrence is kept. Items already in dataList are not checked.
        	for(TimelineReminderBean item : items){
        		if(tempItems.contains(item) == false){
        			tempItems.add(item);
        		}
        	}
        	
        	long endTime = 0;
        	long origEndTime = 0L;
        	boolean flag = false;
            // A scroll adjustment is possible only after the first load, when both the batch and
            // the existing list are non-empty. It compares the batch's last time with the current
            // first item's time.
            if(!firstLoad && tempItems !=null && tempItems.size() >0 && dataList !=null && dataList.size() > 0){
            	endTime = tempItems.get(tempItems.size() -1).getRemindTime();
            	origEndTime = dataList.get(0).getRemindTime();
            	flag=true;
            }
            // Refresh and reset put the batch at the head of dataList; load-more appends it. The
            // flag is consumed here, so each refresh affects one batch.
            if(isRefreshing){
        		isRefreshing = false;
        		dataList.addAll(0, tempItems);
        	}else{
        		dataList.addAll(tempItems);
        	}
            // The adapter is re-indexed by date over the whole merged list before it gets the
            // items.
            adapter.indexByDate(dataList);
            adapter.setItems(dataList);
        	onLoadFinished();
	    	 if(firstLoad){
  	        	selectToday(dataList);
  	            firstLoad=false;
  	        } else {
  	        	// When the batch ends earlier than the old first item, the selection moves down by
  	        	// the batch size plus one to keep the same rows on screen. For example, first
  	        	// visible 3 with a batch of 10 gives position 14.
  	        	if( flag == true && origEndTime > endTime){
	  	        	getListView().setSelectionFromTop(listView.getFirstVisiblePosition()+tempItems.size()+1, 0);
	  	        }
  	        }
        }else{
        	// A null result still ends the loading state.
        	onLoadFinished();
        }
    }

    @Override
    public void refresh() {
    	pullToRefreshView.prepareRefresh();
    	refreshReminders();
    }

    @Override
    public void loadMore() {
    	// The window runs from the first to the last loaded reminder's time. With an empty list
    	// the previous window values are kept.
    	if (getDataList() != null && getDataList().size() > 0) {
    		Refresh_Loader_HomeRemindTa.windowStartTime = getDataList().get(0).getRemindTime();
    		Refresh_Loader_HomeRemindTa.windowEndTime = getDataList().get(getDataList().size() - 1).getRemindTime();
    		Logger.debug(TAG, " startTime:" + TimestampUtils.formatMillis(getDataList().get(0).getRemindTime())
    				+ "  endTime:" + TimestampUtils.formatMillis(Refresh_Loader_HomeRemindTa.windowEndTime));
    	}
    	// Mode set to LoaderMore so the result is appended, since isRefreshing is not set.
    	Refresh_Loader_HomeRemindTa.status = LoaderStatus.LoaderMore;
    	loadData();
    }

    private void refreshReminders() {
    	if (getDataList() != null && getDataList().size() > 0) {
    		Refresh_Loader_HomeRemindTa.windowStartTime = getDataList().get(0).getRemindTime();
    		Refresh_Loader_HomeRemindTa.windowEndTime = getDataList().get(getDataList().size() - 1).getRemindTime();
    		Logger.debug(TAG, " startTime:" + TimestampUtils.formatMillis(getDataList().get(0).getRemindTime())
    				+ "  endTime:" + TimestampUtils.formatMillis(Refresh_Loader_HomeRemindTa.windowEndTime));
    	}
    	// Mode set to Refresh with the current window. isRefreshing makes onDataLoaded prepend the
    	// result.
    	Refresh_Loader_HomeRemindTa.status = LoaderStatus.Refresh;
    	pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
    	noDataContainer.setVisibility(View.GONE);
    	showLoading(false);
    	isRefreshing = true;
    	loadData();
    }

    @Override
    protected void updateLastUpdateLabel() {
    	pullToRefreshView.onRefreshComplete();
    	pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
    	// The footer is hidden only on the last page or when there is a single page.
    	if (currentPage != totalPages - 1 && totalPages > 1) {
    		setAutoLoadingVisible(true);
    	} else {
    		setAutoLoadingVisible(false);
    	}
    }

    @Override
    public void onResume() {
    	super.onResume();
    	// Runs on every resume; it reloads only when the shared flag was raised after the first
    	// load.
    	checkRefresh();
    }

    public void checkRefresh() {
    	Logger.info(TAG, " ta fragment");
    	// onActivityCreated() sets AppContext.timelineNeedsRefresh to false, so this reload runs only after the flag is
    	// set again and after the first load has finished.
    	if (!firstLoad && AppContext.timelineNeedsRefresh) {
    		resetAndReload();
    	}
    }

    final void smoothScrollToToday() {
    	try {
    		if (getDataList() != null) {
    			// The scan stops at the first reminder on today's calendar day. If none matches,
    			// position ends at the list size, e.g. 5 items give position 6 after the
    			// increment.
    			int today = dayKey(System.currentTimeMillis());
    			Iterator<TimelineReminderBean> iterator = getDataList().iterator();
    			int position = 0;
    			while (iterator.hasNext() && dayKey(iterator.next().getRemindTime()) != today) {
    				position++;
    			}
    			ListView view = getListView();
    			// the list holds one extra row before the reminders
    			position++;
    			view.smoothScrollToPositionFromTop(position, 0);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    final void resetAndReload() {
    	// Clearing the list and setting isRefreshing makes the next batch fill an empty list. The
    	// static window fields are left as they were.
    	if (getDataList() != null) {
    		getDataList().clear();
    	}
    	Refresh_Loader_HomeRemindTa.status = LoaderStatus.Normal;
    	noDataContainer.setVisibility(View.GONE);
    	showLoading(false);
    	isRefreshing = true;
    	loadData();
    }

    private void selectToday(List<TimelineReminderBean> items) {
    	try {
    		if (items != null) {
    			// Day keys compare calendar days without building date objects.
    			int today = dayKey(System.currentTimeMillis());
    			Iterator<TimelineReminderBean> iterator = items.iterator();
    			int position = 0;
    			// Same search as smoothScrollToToday, but the list jumps there without animation. Used
    			// once, on the first load.
    			while (iterator.hasNext() && dayKey(iterator.next().getRemindTime()) != today) {
    				position++;
    			}
    			ListView view = getListView();
    			// the list holds one extra row before the reminders
    			position++;
    			view.setSelectionFromTop(position, 0);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * year * 1000 + day of year, identifies a calendar day
     */
    private static int dayKey(long time) {
    	// DAY_OF_YEAR is at most 366, below 1000, so keys from different years never collide. Keys
    	// also sort in date order, e.g. day 45 gives year*1000+45.
    	Calendar rightNow = Calendar.getInstance();
    	rightNow.setTimeInMillis(time);
    	int yearPart = rightNow.get(Calendar.YEAR) * 1000;
    	return rightNow.get(Calendar.DAY_OF_YEAR) + yearPart;
    }

    private long clearTime(long time) {
    	Calendar rightNow = Calendar.getInstance();
    	rightNow.setTimeInMillis(time);
    	rightNow.set(Calendar.HOUR, 0);
    	rightNow.set(Calendar.MINUTE, 0);
    	rightNow.set(Calendar.SECOND, 0);
    	rightNow.set(Calendar.MILLISECOND, 0);
    	return rightNow.getTimeInMillis();
    }
    
    @Override
	public void onStop() {
    	
    	super.onStop();
    	// Any playing video is paused and its play icon restored whenever the fragment stops.
    	pauseVideo();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();  
        // The static window is reset to 0 so a later instance does not start with this one's
        // range.
        loader.windowStartTime = 0;
        loader.windowEndTime = 0;
        releaseVideo();
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	// Forwarded so the pull-to-refresh view can track scrolling of the list it wraps.
    	pullToRefreshView.onScrollStateChanged(view, scrollState);
    	
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
    		int visibleItemCount, int totalItemCount) {
    	 
    	 pullToRefreshView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    	 Logger.debug(TAG, " firstVisibleItem:"+ firstVisibleItem);
    	 try {
			if(getDataList()!=null && getDataList().size() > 0){
			     // The list has one extra row before the reminders, so visible row n maps to
			     // dataList index n-1, with row 0 mapped to index 0. For example, firstVisibleItem
			     // 5 reads index 4; an index past the end is caught below.
			     long curTime = getDataList().get((firstVisibleItem==0)? firstVisibleItem:firstVisibleItem-1).getRemindTime();
			     String date = (String) DateFormat.format("MM-dd", curTime).toString().trim();
				 dateText.setText(date);
				 Calendar rightNow = Calendar.getInstance();
				 rightNow.setTimeInMillis(curTime);
				 weekText.setText(  CalendarUtils2.getWeekdayName(rightNow.get(Calendar.DAY_OF_WEEK)));
			}
			   
			   
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
	
    
   
    private static final void log(String text) {
		Logger.info(TAG, text);
	}
    
    
    
    public void pauseVideo(){
    	 // Pauses the adapter's player if there is one and resets the last clicked view to the
    	 // play background.
    	 if(adapter != null) {
    		 if(adapter.getPlayerHelper() !=null){
	    		 adapter.getPlayerHelper().pause();
    		 }
	         if(adapter.getClickedView() != null) adapter.getClickedView().setBackgroundResource(R.drawable.timeline_video_play_nor);
    	 }
    }

    private void releaseVideo(){
    	if(adapter != null) 
  		 if(adapter.getPlayerHelper() !=null){
    		 // Called only from onDestroy, after the fragment's own teardown.
    		 adapter.getPlayerHelper().release(); 
  		 }
    }

}
