/*
 * Shows a paged list of timeline reminders, each page fetched by a loader restarted under id 0.
 * Paging depends on two values shared with the loader class. One is its static hasMore flag, set
 * to true on activity creation and on each refresh. The other is the preference
 * SP_GetTriggeredRemindList_EndTime, set to 0 on activity creation, to the current time on each
 * refresh, and cleared on destroy.
 */
package com.evrobex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.base.ArrayListAdapter;
import com.common.base.BaseListFragment;
import com.evrobex.app.R;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.reflesh.TimelineReminderAdapter;
import com.evrobex.app.reflesh.loader.Refresh_Loader_SmartRemind_TriRemindList2;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;

import java.util.List;

public class FaXian_JieShouDingYue_Fragment extends
		BaseListFragment<TimelineReminderBean, List<TimelineReminderBean>> {

	private static final String TAG = "FaXian_JieShouDingYue_Fragment";
	private TimelineReminderAdapter listAdapter;
	private Refresh_Loader_SmartRemind_TriRemindList2 remindLoader;
	private List<TimelineReminderBean> remindList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_faxian_jingcaidingyue, container, false);
		if(rootView == null)
		{
			return null;
		}
		TextView text_remind = (TextView) rootView.findViewById(R.id.tv_needremind);
		
		// The same layout is inflated by FaXian_JingCaiDindYue_Fragment; this list hides its
		// tv_needremind view.
		text_remind.setVisibility(View.GONE);		
		return rootView;
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Resets the shared end-time preference to 0 before the first load.
		PrefsConfig.putLong2("SP_GetTriggeredRemindList_EndTime", 0L);
		if(getView()!=null)
		{
			TextView textGone = (TextView) getView().findViewById(R.id.tv_no_data);
			if(textGone!= null)
			{
				textGone.setText(getResources().getText(R.string.fragment_jieshoudingyue_tv)
					.toString());
			}
		}        
		Refresh_Loader_SmartRemind_TriRemindList2.hasMore = true;
	}


	@Override
	protected ArrayListAdapter<TimelineReminderBean> createAdapter() {
		listAdapter = new TimelineReminderAdapter(activity);
		return listAdapter;
	}

	
	@Override
	protected void loadData() {	
		isFirstLoad = true;
		Bundle args = new Bundle();
		args.putInt("curPage", getCurrentPage());
		// restartLoader discards any earlier loader under id 0, so each call starts a fresh load
		// with the current page in its args.
		getLoaderManager().restartLoader(0, args, this);
	}
	/**
	 * True from the start of a load until its result arrives. onResume() refreshes only after the first
	 * load has finished.
	 */
	private boolean isFirstLoad = true;
 
	@Override
	protected void onDataLoaded(int id, List<TimelineReminderBean> result) {
		isFirstLoad = false;
		
		switch (id) {
		case 0:	
			
			// A page of 20 or more results allows further pages. Fewer results set pageCount to 0,
			// so loadMore's currentPage < totalPages check stops paging.
			if(result!=null&& result.size()>=20)
				setTotalPages(Integer.MAX_VALUE);
			else
				setTotalPages(0);
			onDataLoaded(result);	
			
			break;

	}
		
	}

	
	@Override
	public android.support.v4.content.Loader<List<TimelineReminderBean>> onCreateLoader(int id,
			Bundle args) {
		android.support.v4.content.Loader<List<TimelineReminderBean>> loader = null;
		switch (id) {
		case 0:
			
			if (args != null) {
				int pageNo = args.getInt("curPage");
			}
			// A new loader is built on each restart from the activity and remindList.
			remindLoader = new Refresh_Loader_SmartRemind_TriRemindList2(activity,
					remindList);

			loader = remindLoader;
			break;

		}
		return loader;
	}

	@Override
	public void refresh() {
		pullToRefreshView.prepareRefresh();	
		refreshData();
	}

	/*
	 * 刷新数据
	 */
	private void refreshData() {
		noDataContainer.setVisibility(View.GONE);
		showLoading(false);
		// hasMore is reset and the end time set to now before loadData, so the loader sees both
		// values when the reload starts.
		isRefreshing = true;
		Refresh_Loader_SmartRemind_TriRemindList2.hasMore = true;

		PrefsConfig.putLong2("SP_GetTriggeredRemindList_EndTime",
				System.currentTimeMillis());

		loadData(); 
	}

	@Override
	public void loadMore() {
		// Paging needs a non-empty list and the loader's hasMore flag. After a short page
		// totalPages is 0, so currentPage rises to 1, fails the check, and nothing loads.
		if(listAdapter!=null
				&&listAdapter.getItems()!= null
				&&listAdapter.getItems().size()> 0)
		{
			if(Refresh_Loader_SmartRemind_TriRemindList2.hasMore)
			{
				currentPage++; 
				if(currentPage<totalPages)
				{
					Logger.debug(TAG, " endtime refresh:"+listAdapter.getItems().get(listAdapter.getItems().size()-1).getRemindTime()+"  loadmore daas:"+JSON.toJSONString(listAdapter.getItems()));
					loadData();	
				}
			}
		}
		
	}	
	
	@Override
	public void onResume() {
		super.onResume();
        if(!isFirstLoad)
        {
        	refreshData();  
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the end-time preference when the fragment is destroyed.
		PrefsConfig.putString2("SP_GetTriggeredRemindList_EndTime", "");

	}

}
