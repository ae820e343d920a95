/*
 * Lists the reminders the user has sent, page by page, on top of BaseListActivity, reloading
 * loader 0 through Refresh_Loader_MyReminList for each page. Tapping a row flips that item's
 * show_yinchang flag and redraws the list. The header buttons close the screen, open
 * Remind_SelectContact_Quick_Activity, or bring back an existing TimelineActivity. fromCreate lets
 * onResume reset and reload from page 0 whenever the screen returns, but not on the resume that
 * directly follows onCreate.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.common.base.BaseListActivity;
import com.evrobex.app.R;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.reflesh.RemindListAdapter2;
import com.evrobex.app.reflesh.loader.Refresh_Loader_MyReminList;

import java.util.List;

/**
 * 我发的提醒列表
 */
public class Refresh_MyReminList_Activity extends BaseListActivity<RemindInfo, List<RemindInfo>> {
	private ImageView backView;
	private TextView ignoreView;
	private TextView titleView;
	private ImageView homeRenrenView;
	private ImageView settingView;
	private RemindListAdapter2 remindAdapter;
	private List<RemindInfo> remindList;
	/**
	 * Set to true in onCreate and cleared at the end of every onResume.
	 */
	private boolean fromCreate = false;
	private Refresh_Loader_MyReminList remindLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//强制为竖屏
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		fromCreate = true;
	}

	
	@Override
	protected void setContentLayout(){
		setContentView(R.layout.activity_myremindlist_refresh);
		backView = (ImageView)findViewById(R.id.iv_back); 
		ignoreView = (TextView)findViewById(R.id.tv_ignore);
		titleView = (TextView)findViewById(R.id.tv_title);
		ignoreView.setVisibility(View.GONE);
		titleView.setText("我发的");
		
		homeRenrenView =(ImageView)findViewById(R.id.iv_homerenren); 
		settingView = (ImageView)findViewById(R.id.iv_home_setting); 
		
		backView.setOnClickListener(this);
		homeRenrenView.setOnClickListener(this);
		settingView.setOnClickListener(this);
	}
	
	@Override
	protected ArrayListAdapter<RemindInfo> createAdapter() {
		remindAdapter = new RemindListAdapter2(this);
		return remindAdapter;
	}

	@Override
	protected void loadData() {
		Bundle bundle = new Bundle();
		bundle.putInt("curPage", getCurrentPage());
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void onDataLoaded(int loaderId, List<RemindInfo> list) {
		switch (loaderId) {
		case 0:
			// The same 20-item rule as a full page, but here onDataLoaded(list) is also called for
			// a null list, with total pages set to 0.
			if(list !=null && list.size()>=20){
				setTotalPages(Integer.MAX_VALUE);
			}else{
				setTotalPages(0);
			}
			onDataLoaded(list);
			break;
		}
	}

	@Override
	public Loader<List<RemindInfo>> onCreateLoader(int id, Bundle args) {
		switch (id) {
		case 0:
			int curPage = 0;
			if (args != null) {
				curPage = args.getInt("curPage");
			}
			// The loader is kept in remindLoader as well as returned to the loader manager.
			remindLoader = new Refresh_Loader_MyReminList(getApplicationContext(), curPage,remindList);
			return remindLoader;
		}
		return null;
	}
	
	@Override
	public void refresh() { // 从第一页重新加载
		noDataContainer.setVisibility(View.GONE);
		showLoading(false);
		currentPage = 0;
		isRefreshing = true;
		pullToRefreshView.prepareRefresh();
		loadData();
	}

	@Override
	public void onItemClickPosition(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter's items directly, and the item is changed in place, so
		// notifyDataSetChanged is needed to redraw the row.
		RemindInfo item = remindAdapter.getItems().get(position);
		if(item.isShow_yinchang()){
			item.setShow_yinchang(false);
		}else{
			item.setShow_yinchang(true);
		}
		remindAdapter.notifyDataSetChanged();
	}


	@Override
	public void onClick(View v) {
		// super.onClick runs first, so the base class handles the click before these cases.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_homerenren:
			startActivity(new Intent(Refresh_MyReminList_Activity.this, Remind_SelectContact_Quick_Activity.class));
			break;
		case R.id.iv_home_setting:
			// “我”页面（WO_Fragment）在首页的选项卡里：回到首页
			startActivity(new Intent(this, TimelineActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// For example, onCreate followed by onResume skips this reload. Opening another page and
		// coming back triggers onResume with fromCreate false, which reloads from page 0.
		if(!fromCreate){
			//重置列表状态
			noDataContainer.setVisibility(View.GONE);
			showLoading(false);
			currentPage = 0;
			isRefreshing = true;
			pullToRefreshView.prepareRefresh();
			loadData();
		}
		fromCreate = false;
	}

	
}
