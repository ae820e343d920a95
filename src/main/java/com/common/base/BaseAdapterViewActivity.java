/*
 * Abstract paged list screen built on a pull-to-refresh AbsListView. The subclass supplies the
 * layout, adapter, view lookup and loadData, and feeds each page back through onDataLoaded.
 * setContentLayout runs in onCreate; views, listeners and the adapter are set up in onPostCreate,
 * which then shows the loading panel and requests the first page. refresh resets currentPage to 0
 * and sets isRefreshing so the next onDataLoaded clears dataList. loadMore advances currentPage
 * from the pull-up and bottom-of-list listeners. Each finished load hides the loading panel,
 * stamps the update time and shows or hides the auto-loading footer by comparing currentPage with
 * the subclass-set totalPages.
 */
package com.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.common.util.CommonUtils;
import com.common.util.PageConfig;
import com.common.view.adapter.helper.impl.AdapterWrapper;
import com.common.view.refresh.base.PullToRefreshBase;
import com.common.view.refresh.base.PullToRefreshView;
import com.example.library.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 对列表Activity的封装，适用于继承AbsListView的列表，包括ListView，GridView，通过给出不同的layout来进行继承
 * 设置PulltoRefresh列表来实现列表刷新，并设置了没有网络时，没有数据时的显示页面
 * 对需求部分：
 * 1.对于数据进行处理
 * 2.loadData实现数据的获取
 * @param <D> 数据列表的数据
 * @param <L> 外部获取数据的数据类型
 * @param <T> 继承AbsListView
 */
public abstract class BaseAdapterViewActivity<D, L ,T extends AbsListView> extends BaseLoadActivity<L> implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,PullToRefreshBase.OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener<T> {
	/**
	 * Panels found in the layout; noDataContainer holds either noDataView or noNetView, depending
	 * on network state at the time it is filled.
	 */
	protected LinearLayout loadingContainer,noDataContainer;
	protected View noNetView,noDataView;
	/**
	 * Wraps the adapter and is given listView and a 10 ms delay in initAdapter.
	 */
	protected AdapterWrapper adapterHelper;
	protected T listView;
	protected PullToRefreshView<T> pullToRefreshView; 
	
	/**
	 * Collects every loaded page; the same list object is passed to adapter.setList after each
	 * page arrives.
	 */
	protected List<D> dataList;
	
	protected ArrayListAdapter<D> adapter;
	
	/**
	 * totalPages is set by the subclass, for instance from calcPageCount; currentPage starts at 0
	 * and is compared with totalPages to decide whether more pages are fetched.
	 */
	protected int totalPages = 0;
	protected int currentPage = 0;
	
	/**
	 * Set by refresh and cleared by the next onDataLoaded, which empties dataList first so a
	 * refresh replaces the rows instead of appending to them.
	 */
	protected boolean isRefreshing=false;

	private String lastUpdateTime;
	
	/** 
	 * 配置内容布局文件
	 * */
	protected abstract void setContentLayout();

	/**
	 * 建立adapter
	 * */
	protected abstract ArrayListAdapter<D> createAdapter();
	
	/**
	 * 绑定adapter
	 * */
	protected abstract void bindAdapter();
	
	/**
	 * 加载数据
	 * */
	protected abstract void loadData();
	
	/**
	 * 读取布局中的view对象
	 * */
	protected abstract void initView();

	/**
	 * createAdapter must return before the wrapper is built around it, and bindAdapter runs last
	 * so it can attach that same adapter to listView.
	 */
	protected void initAdapter() {
		adapter = createAdapter();
		adapterHelper = new AdapterWrapper(adapter);
		adapterHelper.setListView(listView);
		adapterHelper.setDelayMillis(10L);
		bindAdapter();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the content view is set here; view lookup waits for onPostCreate, after the
		// subclass's own onCreate has finished.
		setContentLayout();
		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// The layout set by setContentLayout must contain ll_no_data and ll_loading.
		noDataContainer = (LinearLayout)findViewById(R.id.ll_no_data);
		loadingContainer = (LinearLayout)findViewById(R.id.ll_loading);
		noNetView = createNoNetView();
		noDataView = createNoDataView();
		// Returning null from createNoDataView keeps whatever the layout already placed in the
		// container.
		if(noDataView!=null){
			noDataContainer.removeAllViews();
			noDataContainer.addView(noDataView);
		}
		// initView must assign pullToRefreshView and listView, because the next lines and
		// initAdapter use both.
		initView();
		/**设置页面的上拉下拉*/
		pullToRefreshView.setOnRefreshListener(this);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshView.setOnLastItemVisibleListener(this);

		//init adapter后才能设置数据
		initAdapter();
		
		// dataList is created after initAdapter, so it is still null while createAdapter and
		// bindAdapter run.
		dataList = new ArrayList<D>();
		
		// With dataList empty, false makes the loading panel visible until the first page arrives.
		showLoading(false);
		
		loadData();
	}

	/**
	 * 获取列表view
	 * */
	protected T getListView() {
		return listView;
	}

	/**
	 * 顶部布局
	 * */
	protected View getHeaderView() {
		return null;
	}

	/**
	 * 获取没有数据时显示的布局
	 */
	protected View createNoDataView() {
		return LayoutInflater.from(this).inflate(R.layout.lib_no_data,null);
	}

	/**
	 * 设置重新加载的点击事件
	 * */
	protected View createNoNetView() {
		View view = LayoutInflater.from(this).inflate(R.layout.lib_view_no_net,null);
		// Clicking the no-network view retries through ActivityRetryListener.
		view.setOnClickListener(new ActivityRetryListener(this));
		return view;
	}

	/**
	 * 更新无网络或者没有数据的时候的页面显示
	 * */
	protected void updateEmptyState() {
		noDataContainer.removeAllViews();
		// Picked each time it is called: with a network the plain no-data view, without one the
		// no-network view whose click retries.
		if(CommonUtils.isNetworkAvailable(this)){//判断是否有网络
			noDataContainer.addView(noDataView);
		}else{
			noDataContainer.addView(noNetView);
		}
	}

	protected void reload() {
		refresh();
	}
	
	/**
	 * 为true时显示列表并隐藏加载框，为false时若当前没有数据则显示加载框
	 * */
	protected void showLoading(boolean isPageData) {
		if(isPageData){
			listView.setVisibility(View.VISIBLE);
			loadingContainer.setVisibility(View.GONE);
		}else{
			if(getDataList()==null||getDataList().isEmpty()){
				loadingContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 加载完毕，显示更新时间
	 * */
	protected void onLoadFinished() {
		showLoading(true);
		updateLastUpdateLabel();
	}
	
	/**
	 * 设置总页数
	 * */
	protected void setTotalPages(int pages){
		totalPages = pages;
	}
	/**
	 * 计算页数
	 * */
	protected int calcPageCount(int totalNum){
		// Ceiling division by PageConfig.PAGE_SIZE. Example with a page size of 10: 25 items leave
		// remainder 5, giving 2 + 1 = 3 pages; 20 items give exactly 2; 0 items give 0.
		return totalNum%PageConfig.PAGE_SIZE==0?totalNum/PageConfig.PAGE_SIZE:totalNum/PageConfig.PAGE_SIZE+1;
	}
	
	protected int getCurrentPage(){
		return currentPage;
	}

	public void refresh() {
		// Hides the empty panel, jumps to the top and requests page 0. dataList is only cleared
		// when that page arrives, so the old rows stay visible in the meantime.
		noDataContainer.setVisibility(View.GONE);
		showLoading(false);
		currentPage = 0;
		isRefreshing = true;
		listView.setSelection(0);
		pullToRefreshView.prepareRefresh();
		loadData();
	}
	
	public void loadMore() {
		// currentPage is raised even when no request follows; loadData runs only while currentPage
		// is at most totalPages. Example: totalPages 3 and currentPage 3 becomes 4, and nothing is
		// loaded.
		currentPage++;
		if(currentPage>totalPages){}
		else{
			loadData();
		}
	}
	
	/**
	 * 设定数据，dataList在方法中不断添加，再一次性交由adapter处理
	 * */
	protected void onDataLoaded(List<D> data) {
		// The empty panel appears only when this page is empty and the adapter's list is empty
		// too; the adapter is checked before this page is appended.
		if(isRefreshing){
			dataList.clear();
			isRefreshing = false;
		}
		if(data!=null){
			if(data.size()==0&&adapter.getList().size()==0){
				updateEmptyState();
				noDataContainer.setVisibility(View.VISIBLE);
			}else{
				noDataContainer.setVisibility(View.GONE);
			}
			for(D d :data){
				dataList.add(d);
			}
			adapter.setList(dataList);
			onLoadFinished();
		}else{
			// A null page still finishes the load, so the loading panel and the refresh header are
			// reset.
			onLoadFinished();
		}
	}

	protected List<D> getDataList(){
		return dataList;
	}
	
	protected void updateLastUpdateLabel() {
		// The stamp is taken on each completed load and shown in the pull header with its label
		// prefix.
		lastUpdateTime = new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(new Date());
		pullToRefreshView.onRefreshComplete();
		pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(CommonUtils.isEmpty(lastUpdateTime)?"":this.getString(R.string.xlistview_header_last_time)+CommonUtils.formatTime(lastUpdateTime));
		
		// The footer is hidden when currentPage equals totalPages or there is at most one page.
		// Example: totalPages 3 with currentPage 1 keeps it visible, and currentPage 3 hides it.
		if(currentPage==totalPages||totalPages<=1){
			setAutoLoadingVisible(false);
			return;
		}else{
			setAutoLoadingVisible(true);
		}
	}
	
	
	
	
	protected void setAutoLoadingVisible(boolean visible){
	    if(visible){
	    	pullToRefreshView.setAutoLoadingVisable(true);
	    }else{
	    	pullToRefreshView.setAutoLoadingVisable(false);
	    }
	}

	/**
	 * 滑到底部监听
	 * */
	@Override
	public void onLastItemVisible() {
		// Reaching the bottom calls loadMore unless currentPage already equals totalPages or there
		// is at most one page.
		if(currentPage==totalPages||totalPages<=1){
			
		}else{
			loadMore();
		}
	}
	
	/**
	 * 下拉刷新监听
	 * */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
		refresh();
	}

	/** 
	 * 上拉刷新监听
	 * */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
		loadMore();
	}

	/**
	 * 实现adapter的点击事件，通过onItemClickPosition传递进去
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored and later positions are shifted down by one, so a click on
		// position 1 reaches onItemClickPosition as 0.
		if(position>=1){
			onItemClickPosition(parent,view,position-1,id);
		}
	}

	/**
	 * 对position>=1的点击事件进行处理
	 * */
	public void onItemClickPosition(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	/**
	 * 
	 * item的长点击事件
	 * */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only positions from 1 consume the long press, shifted down by one; position 0 returns
		// false so normal handling continues.
		if(position>=1){
			onItemLongClickPosition(parent,view,position-1,id);
			return true;
		}else
		{
			return false;
		}
	}
	
	public void onItemLongClickPosition(AdapterView<?> parent, View view,
			int position, long id) {
		
	}

}
