/*
 * Paged list of subscription reminders belonging to one SmartReminderInfo, received as the
 * smart_Info extra. BaseListActivity drives it: setContentLayout wires the views, createAdapter
 * supplies a RemindListAdapter, and loadData restarts loader 0 with the current page.
 * onCreateLoader turns that into a Refresh_Loader_SmartRemind_MyDingYue for the page and the
 * reminder's id. onDataLoaded decides whether more pages may follow. Tapping a row opens its
 * detail screen, and the bottom bar opens a further list for the same reminder.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.common.base.BaseListActivity;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.bean.SmartReminderInfo;
import com.evrobex.app.bean.UserSmartReminderviewInfo;
import com.evrobex.app.reflesh.RemindListAdapter;
import com.evrobex.app.reflesh.loader.Refresh_Loader_SmartRemind_MyDingYue;
import com.evrobex.app.util.ReminderFormatter;

import java.util.List;

/**
 * 我的订阅
 * 
 */

@PageTitle(value = "我的-订阅智能提醒列表")
public class Wo_MyDingYueList_Activity extends
		BaseListActivity<UserSmartReminderviewInfo, List<UserSmartReminderviewInfo>> {

	private ImageView backIcon;
	private TextView ignoreText;
	private TextView titleText;
	private static final String TAG = "Wo_MyDingYueList_Activity";
	private List<UserSmartReminderviewInfo> dataList;
	private SmartReminderInfo smartInfo;
	private RemindListAdapter adapter;
	private Refresh_Loader_SmartRemind_MyDingYue loader;
	private RelativeLayout bottomLayout;

	// 控制自动刷新
	private boolean initialLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, which setContentLayout calls, so it runs
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_mydinyuelist_wo);

		initViews();
		initListeners();
	}

	@Override
	protected ArrayListAdapter<UserSmartReminderviewInfo> createAdapter() {
		adapter = new RemindListAdapter(this);
		return adapter;
	}

	@Override
	protected void loadData() {
		Bundle args = new Bundle();
		args.putInt("curPage", getCurrentPage());
		// restartLoader, unlike initLoader, discards any loader already registered under id 0 and
		// calls onCreateLoader again, so each call fetches with the new curPage.
		getSupportLoaderManager().restartLoader(0, args, this);
	}

	@Override
	public Loader<List<UserSmartReminderviewInfo>> onCreateLoader(int id,
			Bundle args) {
		Loader<List<UserSmartReminderviewInfo>> load = null;

		switch (id) {
		case 0:
			int page = 0;
			if (args != null)
				page = args.getInt("curPage");
			// The subscription id comes from smartInfo, which initViews reads from the smart_Info
			// extra.
			loader = new Refresh_Loader_SmartRemind_MyDingYue(
					getApplicationContext(), page, dataList, smartInfo.getSId());
			load = loader;
			break;
		}

		return load;
	}

	@Override
	protected void onDataLoaded(int loadId, List<UserSmartReminderviewInfo> data) {
		// Clearing initialLoad on the first result lets later onResume calls reload from page 0.
		// The first onResume, which arrives before any result, does not start a second load.
		initialLoad = false;
		switch (loadId) {
		case 0:
			// 如果data是空，那么就不让它在刷新
			if (data != null && data.size() >= 20) {
				setTotalPages(Integer.MAX_VALUE);
			} else {
				setTotalPages(0);
			}

			onDataLoaded(data);
			break;
		}
	}

	@Override
	public void refresh() {
		reloadData();
		pullToRefreshView.prepareRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 界面恢复的时候，重新加载ITEM
		if (!initialLoad) {
			reloadData();
		}
		// 设置无数据的文案
		if (noDataView != null) {
			TextView nodata = (TextView) noDataView.findViewById(R.id.tv_no_data);
			if (nodata != null) {
				nodata.setText(getResources().getText(
						R.string.fragment_smartremind_tv_nodata).toString());
			}
		}
	}

	/**
	 * Resets currentPage to 0 and marks a refresh before loadData, so the restarted loader fetches
	 * the first page again; the no-data view is hidden while it loads.
	 */
	private void reloadData() {
		noDataContainer.setVisibility(View.GONE);

		showLoading(false);
		currentPage = 0;
		isRefreshing = true;
		loadData();
	}

	@Override
	public void onItemClickPosition(AdapterView<?> parent, View view, int position,
			long id) {
		// Both the items list and the tapped item must be non-null; the item is handed to
		// SmartRemind_Detail_Activity as the serializable extra userSmart_Info.
		if (adapter != null && adapter.getItems() != null
				&& adapter.getItems().get(position) != null) {
			UserSmartReminderviewInfo detailInfo = (UserSmartReminderviewInfo) adapter
					.getItems().get(position);

			Intent intent = new Intent(Wo_MyDingYueList_Activity.this,
					SmartRemind_Detail_Activity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("userSmart_Info", detailInfo);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	public void initViews() {
		backIcon = (ImageView) findViewById(R.id.iv_back);
		ignoreText = (TextView) findViewById(R.id.tv_ignore);
		titleText = (TextView) findViewById(R.id.tv_title);

		backIcon.setVisibility(View.VISIBLE);
		ignoreText.setVisibility(View.GONE);
		titleText.setText("智能提醒列表");

		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

		smartInfo = (SmartReminderInfo) getIntent().getSerializableExtra(
				"smart_Info");
		if (smartInfo != null) {
			// Without a smart_Info extra, or with an empty title, the header keeps 智能提醒列表.
			if (ReminderFormatter.isNotEmptyOrNull(smartInfo.getTitle())) {
				titleText.setText(smartInfo.getTitle());
			}
		}
	}

	public void initListeners() {
		backIcon.setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bottom:
			// The bottom bar forwards the same reminder under the same smart_Info key; with no
			// reminder the tap does nothing.
			if (smartInfo != null) {
				Intent intent = new Intent(Wo_MyDingYueList_Activity.this,
						SmartRemind_MyDindYueList_Activity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("smart_Info", smartInfo);
				intent.putExtras(bundle);

				startActivity(intent);
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
