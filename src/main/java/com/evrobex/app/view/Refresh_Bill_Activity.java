/*
 * Shows the wallet screen: a paged bill list plus a balance value that is shown once.
 * BaseListActivity drives it through setContentLayout, createAdapter, loadData and the loader
 * callbacks. loadData restarts loader 0 with the current page, onCreateLoader turns that page into
 * a Refresh_Loader_Bill, and onDataLoaded passes the result back to the base list. After setup,
 * the activity is passed to LoginUtils.redirectIfPseudoUser.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.common.base.BaseListActivity;
import com.evrobex.app.R;
import com.evrobex.app.bean.BillSheetList;
import com.evrobex.app.reflesh.BillListAdapter;
import com.evrobex.app.reflesh.loader.Refresh_Loader_Bill;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.ReminderFormatter;

import java.util.List;

/**
 * 账单详情
 */
public class Refresh_Bill_Activity extends BaseListActivity<BillSheetList, List<BillSheetList>> {
	private ImageView backView;
	private TextView ignoreView;
	private TextView titleView;
	private TextView balanceView;
	private BillListAdapter listAdapter; 
	private List<BillSheetList> billList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and the orientation are set before super.onCreate, because
		// requestWindowFeature must come before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//强制为竖屏
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		
		//判断是否为临时用户
		LoginUtils.redirectIfPseudoUser(this);
	}

	
	@Override
	protected void setContentLayout(){
		setContentView(R.layout.activity_bill);
		backView = (ImageView)findViewById(R.id.iv_back); 
		ignoreView = (TextView)findViewById(R.id.tv_ignore);
		titleView = (TextView)findViewById(R.id.tv_title);
		ignoreView.setVisibility(View.GONE);
		titleView.setText("钱包");
		balanceView = (TextView)findViewById(R.id.tv_yu_e);
		backView.setOnClickListener(new FinishClickListener(this));
	}
	
	@Override
	protected ArrayListAdapter<BillSheetList> createAdapter() {
		listAdapter = new BillListAdapter(this);
		return listAdapter;
	}

	@Override
	protected void loadData() {
		Bundle bundle = new Bundle();
		bundle.putInt("curPage", getCurrentPage());
		// restartLoader replaces any existing loader 0, so each call starts a new load for the
		// page in the bundle instead of returning the old result.
		getSupportLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	protected void onDataLoaded(int loaderId, List<BillSheetList> list) {
		switch (loaderId) {
		case 0:
			SharedPreferences prefs = this.getSharedPreferences("config", MODE_PRIVATE);
			// The stored balance is shown and then cleared to "", so only the first load after it
			// was stored changes the text. Later loads leave the shown value as it is.
			String balanceStr = prefs.getString("balance", "");
			if(ReminderFormatter.isNotEmptyOrNull(balanceStr)){
				balanceView.setText(balanceStr);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("balance", "");
				editor.commit();
			}
			
			if(list !=null ){
				// A page of 20 or more items sets the total pages to Integer.MAX_VALUE, so another
				// page may be requested; fewer items set it to 0 and end paging. For example, 20
				// bills keep paging and 13 stop it. A null list leaves the base list untouched.
				if(list.size()>=20){
					setTotalPages(Integer.MAX_VALUE);
				}else{
					setTotalPages(0);
				}
				onDataLoaded(list);
			}
			break;
		}
	}

	@Override
	public Loader<List<BillSheetList>> onCreateLoader(int id, Bundle args) {
		switch (id) {
		case 0:
			int curPage = 0;
			if (args != null) {
				// A missing bundle falls back to page 0.
				curPage = args.getInt("curPage");
			}
			return new Refresh_Loader_Bill(getApplicationContext(), curPage,billList);
		}
		return null;
	}
	
	@Override
	public void refresh() { // 从第一页重新加载
		// Resets the list state to page 0 and marks a refresh before reloading, so the next result
		// is loaded from the first page.
		noDataContainer.setVisibility(View.GONE);
		showLoading(false);
		currentPage = 0;
		isRefreshing = true;
		pullToRefreshView.prepareRefresh();
		loadData();
	}


	
}
