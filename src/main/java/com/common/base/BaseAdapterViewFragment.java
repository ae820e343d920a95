/*
 * Fragment version of the paged pull-to-refresh list. The subclass supplies view lookup, the
 * adapter, its binding and loadData, and reports each page through onDataLoaded. initViews runs
 * each time the fragment's view is built. The adapter, helper and dataList are made only on the
 * first pass and kept in fields, so a rebuilt view is rebound to the existing rows instead of
 * reloading them. Paging here is zero-based against totalPages: loadMore fetches only while
 * currentPage is below totalPages, and the last page is currentPage == totalPages - 1. refresh and
 * onDataLoaded share isRefreshing so a refresh replaces the data instead of appending to it.
 */
package com.common.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.common.util.CommonUtils;
import com.common.util.PageConfig;
import com.common.view.adapter.helper.PagingHelper;
import com.common.view.adapter.helper.impl.AdapterWrapper;
import com.common.view.refresh.base.PullToRefreshBase;
import com.common.view.refresh.base.PullToRefreshView;
import com.example.library.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @param <D> 数据列表的数据
 * @param <L> 外部获取数据的数据类型
 * @param <T> 继承AbsListView
 */
public abstract class BaseAdapterViewFragment<D, L ,T extends AbsListView> extends BaseLoadFragment<L> 
implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,PullToRefreshBase.OnLastItemVisibleListener,PullToRefreshBase.OnRefreshListener<T> {
	protected LinearLayout loadingContainer,noDataContainer;
	protected View noNetView,noDataView;
	/**
	 * Public and settable through setLastUpdateTime, so it can be preset before the view is built;
	 * the grid subclass shows it in the pull header, and updateLastUpdateLabel overwrites it after
	 * each load.
	 */
	public String lastUpdateTime;

	protected List<D> dataList;
	protected ArrayListAdapter<D> adapter;
	/**
	 * Produced by createAdapterHelper, which subclasses may override to supply another
	 * PagingHelper.
	 */
	protected PagingHelper adapterHelper;
	protected T listView;
	protected PullToRefreshView<T> pullToRefreshView;
	/**
	 * totalPages is set by the subclass; currentPage starts at 0 and runs up to totalPages - 1 for
	 * the last page.
	 */
	protected int totalPages = 0;
	protected int currentPage = 0;
	/**
	 * Set by refresh and cleared by the next onDataLoaded after it empties dataList.
	 */
	protected boolean isRefreshing=false;


	/** 
	 * 读取布局中的view对象
	 * */
	protected abstract void initView(View view);
	/**
	 * 建立adapter
	 * */
	protected abstract ArrayListAdapter<D> createAdapter();

	/**
	 * 绑定adapter,需要在createAdapter之后，因为会对adapter进行引用
	 * */
	protected abstract void bindAdapter();

	/**
	 * 加载数据
	 * */
	protected abstract void loadData();

	protected PagingHelper createAdapterHelper(BaseAdapter dataAdapter) {
		// The default helper wraps the data adapter in an AdapterWrapper.
		PagingHelper adapterHelper = new AdapterWrapper(dataAdapter);
		return adapterHelper;
	}

	/**
	 * 初始化列表页面，首次创建时建立adapter并加载数据
	 * */
	protected void initViews(View view) {

		// The inflated view must contain ll_no_data and ll_loading.
		noDataContainer = (LinearLayout)view.findViewById(R.id.ll_no_data);
		loadingContainer = (LinearLayout)view.findViewById(R.id.ll_loading);
		noNetView = createNoNetView();
		noDataView = createNoDataView();
		if(noDataView!=null){
			noDataContainer.removeAllViews();
			noDataContainer.addView(noDataView);
		}
		// initView must assign pullToRefreshView and listView, because everything after this uses
		// both.
		initView(view);
		/**设置页面的上拉下拉*/
		pullToRefreshView.setOnRefreshListener(this);
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshView.setOnLastItemVisibleListener(this);

		boolean isFirstCreate = false;
		// A null adapter marks the first build. On later builds, where the view is recreated but
		// the fragment instance survives, adapter, helper and dataList keep their earlier
		// contents.
		if(adapter==null){
			dataList = new ArrayList<D>();
			adapter = createAdapter();
			adapterHelper = createAdapterHelper(adapter);
			isFirstCreate = true;
		}
		// The helper is pointed at the current listView on every build, since a rebuilt view has a
		// new list.
		adapterHelper.setListView(listView);
		adapterHelper.setDelayMillis(10L);
		
		// bindAdapter runs on every build so the new list view gets the kept adapter; it must come
		// after createAdapter.
		bindAdapter();
		
		if (isFirstCreate) {
			//第一次创建列表
			if (!shouldShowLoadingOnStart()) {
				showLoading(false);
				currentPage = 0 ;
				loadData();
			} else {
				listView.setVisibility(View.GONE);
				loadingContainer.setVisibility(View.GONE);
			}
		} else {
			//重写进入的列表
			if(dataList == null || dataList.size() == 0){
				updateEmptyState();
				noDataContainer.setVisibility(View.VISIBLE);
			}else{
				noDataContainer.setVisibility(View.GONE);
				// Zero-based last-page test. Example: totalPages 3 and currentPage 2 is the last
				// page, so the footer is hidden; currentPage 1 keeps it.
				if(currentPage==totalPages-1||totalPages<=1){
					setAutoLoadingVisible(false);
				}else{
					setAutoLoadingVisible(true);
				}
			}
		}
	}


	/**
	 * 获取列表view
	 * */
	protected T getListView() {
		return listView;
	}


	/**
	 * 获取顶部布局
	 * */
	protected View getHeaderView() {
		return null;
	}

	/**
	 * 获取没有数据时显示的布局
	 */
	protected View createNoDataView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.lib_no_data,null);
	}

	/**
	 * 设置重新加载的布局显示处理
	 * */
	protected View createNoNetView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.lib_view_no_net,null);
		view.setOnClickListener(new FragmentRetryListener(this));
		return view;
	}

	/**
	 * 更新无网络或者没有数据的时候的页面显示
	 * */
	protected void updateEmptyState() {
		noDataContainer.removeAllViews();
		if(CommonUtils.isNetworkAvailable(getActivity())){//判断是否有网络
			noDataContainer.addView(noDataView);
		}else{
			noDataContainer.addView(noNetView);
		}
	}

	protected void reload() {
		refresh();
	}

	/**
	 * 为true时，首次创建列表不加载数据，列表和加载框都隐藏
	 * */
	protected boolean shouldShowLoadingOnStart() {
		// Default false, which makes the first build load at once.
		return false;
	}

	/**
	 * 为true时显示列表并隐藏加载框，为false时若当前没有数据则显示加载框
	 * */
	protected void showLoading(boolean isFirstLoad) {
		if(isFirstLoad){
			listView.setVisibility(View.VISIBLE);
			loadingContainer.setVisibility(View.GONE);
		}else{
			if(getDataList() == null || getDataList().isEmpty()){
				loadingContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 加载完毕，显示最后一次更新时间，查看是否加载完毕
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
	 * 计算页数，每页数量为PageConfig.PAGE_SIZE
	 * */
	protected int calcPageCount(int totalNum){
		// Ceiling division. Example with a page size of 10: 25 items give 2 + 1 = 3 pages, 30 give
		// 3, 0 give 0.
		return totalNum%PageConfig.PAGE_SIZE==0?totalNum/PageConfig.PAGE_SIZE:totalNum/PageConfig.PAGE_SIZE+1;
	}

	protected int getCurrentPage(){
		return currentPage;
	}

	public void refresh() {
		// Hides the empty panel, jumps to the top and requests page 0; old rows remain until the
		// new page arrives and clears them.
		noDataContainer.setVisibility(View.GONE);
		showLoading(false);
		currentPage = 0;
		isRefreshing = true;
		listView.setSelection(0);
		pullToRefreshView.prepareRefresh();
		loadData();
	}

	public void loadMore() {
		// currentPage is raised even when no request follows. Example: totalPages 3 and
		// currentPage 1 becomes 2 and loads; currentPage 2 becomes 3 and loadData is skipped.
		currentPage++;
		if(currentPage<totalPages){
			loadData();
		}else{}
	}

	/**
	 * 设定数据，dataList在方法中不断添加，再一次性交由adapter处理
	 * */
	protected void onDataLoaded(List<D> data) {
		if(isRefreshing){
			dataList.clear();
			isRefreshing = false;
		}
		if(data!=null){
			// The empty panel appears only when this page is empty and the adapter's list is empty
			// too; the adapter is checked before this page is appended.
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
		lastUpdateTime = new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(new Date());
		pullToRefreshView.onRefreshComplete();
		pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(CommonUtils.isEmpty(lastUpdateTime)?"":getString(R.string.xlistview_header_last_time)+CommonUtils.formatTime(lastUpdateTime));
		// Same zero-based test as initViews: the footer is hidden on page totalPages - 1 or when
		// there is at most one page.
		if(currentPage==totalPages-1||totalPages<=1){
			setAutoLoadingVisible(false);
			return;
		}else{
			setAutoLoadingVisible(true);
		}
	}

	public void setLastUpdateTime(String time) {
		// Sets only the field; the header label is updated from it when the grid view is next
		// built or by the next updateLastUpdateLabel.
		lastUpdateTime = time;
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
		// Reaching the bottom calls loadMore unless the last zero-based page is showing or there
		// is at most one page.
		if(currentPage==totalPages-1||totalPages<=1){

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
		// Position 0 is ignored and later positions are shifted down by one, so position 1 reaches
		// onItemClickPosition as 0.
		if(position>=1){
			onItemClickPosition(parent,view,position-1,id);
		}
	}

	/**
	 * 对position>=1的点击事件进行处理
	 * */
	protected void onItemClickPosition(AdapterView<?> parent, View view, int position,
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

	/**
	 * item的长点击事件，传递位置
	 * */
	protected void onItemLongClickPosition(AdapterView<?> parent, View view,
			int position, long id) {

	}

}
