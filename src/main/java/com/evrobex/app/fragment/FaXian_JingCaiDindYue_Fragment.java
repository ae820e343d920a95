/*
 * Shows a paged list of ZhiNengDindYue_Info items for one category, read from the fragment
 * argument jingcaidingyue_intent_categoryId. Each page is loaded by restarting loader 0 with the
 * current page in its args, and onCreateLoader builds a new loader from that page number and the
 * category. A page of 20 or more results allows further pages, and refresh starts over from page
 * 0.
 */
package com.evrobex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.common.base.BaseListFragment;
import com.evrobex.app.R;
import com.evrobex.app.bean.ZhiNengDindYue_Info;
import com.evrobex.app.reflesh.SmartRemindListAdapter;
import com.evrobex.app.reflesh.loader.Refresh_Loader_SmartRemind_ZiNengDingYue;
import com.evrobex.app.util.Logger;

import java.util.List;

public class FaXian_JingCaiDindYue_Fragment
		extends
		BaseListFragment<ZhiNengDindYue_Info, List<ZhiNengDindYue_Info>> {
	private static final String TAG = "FaXian_JingCaiDindYue_Fragment";


	private SmartRemindListAdapter listAdapter;
	private Refresh_Loader_SmartRemind_ZiNengDingYue remindLoader;
	private List<ZhiNengDindYue_Info> dataList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		
		View rootView = inflater.inflate(R.layout.fragment_faxian_jingcaidingyue, container,
				false);
		
				
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		if(getView() != null)
		{
			TextView textGone = (TextView) getView().findViewById(R.id.tv_no_data);
			if(textGone!= null)
			{
				// Replaces the empty-list text with this screen's message; the other views of the
				// shared layout stay as inflated.
				textGone.setText(getResources().getText(R.string.fragment_jincaidingyue_tag2).toString());
			}
		}
		
	}


	@Override
	protected ArrayListAdapter<ZhiNengDindYue_Info> createAdapter() {
		listAdapter = new SmartRemindListAdapter(activity);
		return listAdapter;
	}

	@Override
	protected void loadData() {		
		Bundle args = new Bundle();
		args.putInt("curPage", getCurrentPage());
		// Restarting loader 0 drops any earlier load, so each call fetches the page now in
		// currentPage.
		getLoaderManager().restartLoader(0, args, this);
	}

	@Override
	protected void onDataLoaded(int id, List<ZhiNengDindYue_Info> result) {		
		Logger.debug(TAG," resultdata size:"+(result != null ? result.size() : 0));
		switch (id) {
		case 0: // 获取智能订阅
			// Fewer than 20 results set totalPages to 0, which ends paging; 20 or more leave it
			// unbounded.
			if(result!=null&& result.size()>=20)
				setTotalPages(Integer.MAX_VALUE);
			else
				setTotalPages(0);
			onDataLoaded(result);
			break;

		}
		
	}

	@Override
	public android.support.v4.content.Loader<List<ZhiNengDindYue_Info>> onCreateLoader(int id, Bundle args) {
		android.support.v4.content.Loader<List<ZhiNengDindYue_Info>> loader = null;
		// The fragment must be created with arguments that hold the category id.
		int categoryId = this.getArguments().getInt("jingcaidingyue_intent_categoryId");
	    
		switch (id) {
		case 0:
			
			int pageNo = 0;
			if (args != null) {
				// Without args, page 0 is loaded.
				pageNo = args.getInt("curPage");
			}

			remindLoader = new Refresh_Loader_SmartRemind_ZiNengDingYue(activity, pageNo,
					dataList, categoryId);
			loader = remindLoader;
			break;

		}
		return loader;
	}

	@Override
	public void refresh() {
		noDataContainer.setVisibility(View.GONE);
		showLoading(false);
		// Refresh starts again at page 0, hides the empty view and primes the pull-to-refresh view
		// before loading.
		currentPage = 0;
		isRefreshing = true;
		pullToRefreshView.prepareRefresh();
		loadData();

		
	}

}
