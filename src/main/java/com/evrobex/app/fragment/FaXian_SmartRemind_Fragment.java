/*
 * Shows a paged list of smart-reminder templates and opens a detail screen for the tapped item.
 * loadData restarts loader 0 with the current page in its arguments, and onCreateLoader answers id
 * 0 with a Loader_SmartRemind_Template built from the activity and cachedList. Results come back
 * through onDataLoaded(type, data), which for type 0 clears firstLoad, sets the total page count
 * to 0 and hands the list to the base class. refreshOnRemindChange reloads from scratch only once
 * that first load has finished and a stored preference flag is set.
 */
package com.evrobex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.common.base.ArrayListAdapter;
import com.common.base.BaseListFragment;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.bean.SmartReminderInfo;
import com.evrobex.app.reflesh.loader.Loader_SmartRemind_Template;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.view.SmartRemind_MyDindYueList_Activity;
import com.evrobex.app.view.adapter.SmartRemindAdapter;

import java.util.List;

@PageTitle(value = "发现_智能提醒")
public class FaXian_SmartRemind_Fragment  extends
		 BaseListFragment<SmartReminderInfo, List<SmartReminderInfo>> {
	
	private static final String TAG = "FaXian_SmartRemind_Fragment";
	private View rootView;
	/**
	 * Stays true until loader 0 first delivers data, so refreshOnRemindChange does nothing before
	 * the initial load has completed.
	 */
	private boolean firstLoad =true;
	private List<SmartReminderInfo> cachedList;
	private SmartRemindAdapter adapter;
	
	
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView  = inflater.inflate(R.layout.fragment_faxian_smartremind, null);
	      return rootView;
	}
	 
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 if (rootView != null && getActivity() != null) {
			 onDataReady();
			 }
		 }
	 
	 public void onDataReady(){
	 }
	 
	 public void refreshOnRemindChange(){
		 try {
			 // Both conditions must hold: a reload before the first result, or without the
			 // preference flag set, is skipped.
			 if (!firstLoad &&PrefsConfig.getBoolean2("HongDian_MaxTriggeredRemindId_Change")) {
				 // The list is emptied and the empty-state view hidden before reloading, so
				 // neither stale rows nor the no-data view shows while the loading indicator is
				 // up.
				 if(getDataList()!=null)
					 getDataList().clear();
				 this.noDataContainer.setVisibility(View.GONE);
				 showLoading(false);
				 isRefreshing =true;
				 loadData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	 }
	 
	 @Override
	protected ArrayListAdapter<SmartReminderInfo> createAdapter() {
			return adapter = new SmartRemindAdapter(getActivity());
		}
	 
	 @Override
		 protected void onDataLoaded(int type, List<SmartReminderInfo> data) {
	         switch (type) {
	         case 0:
	        	 try {
	        		 firstLoad = false;
	        		 // The page count is reported as 0 before the data is passed to the
	        		 // single-argument onDataLoaded of the base class.
	        		 setTotalPages(0);
	        		 onDataLoaded(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
	          break;
	         default:

	         break;
         }
	   }
	@Override
	protected void loadData() {
		 Bundle bundle = new Bundle();
		 bundle.putInt("curPage", getCurrentPage());
		// restartLoader discards any previous loader with id 0 and creates a new one, so every
		// call runs a fresh load instead of reusing an earlier result.
		getLoaderManager().restartLoader(0, bundle, this);
	}
	
	 @Override
	    public Loader<List<SmartReminderInfo>> onCreateLoader(int id, Bundle args) {
	        Loader loader = null;
	        switch (id) {
	            case 0:
	                loader = new Loader_SmartRemind_Template(getActivity(),this.cachedList);
	                break;
	            default:
	            break;
	        }
	        return loader;
	    }

	@Override
	protected void onItemClickPosition(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClickPosition(parent, view, position, id);
		try {
			// Any null along the chain returns without navigating; an out-of-range position throws
			// from get and is caught below.
			if(adapter == null || adapter.getItems() == null || adapter.getItems().get(position)==null)
				return;
			SmartReminderInfo exi = (SmartReminderInfo) adapter.getItems().get(position);
			Logger.info(TAG, " faxian:"+exi.toString());
			Intent intent = new Intent(getActivity(), SmartRemind_MyDindYueList_Activity.class);
			Bundle bundle=new Bundle();  
			// The receiving activity reads the tapped reminder under the key "smart_Info", so both
			// sides must use the same key.
			bundle.putSerializable("smart_Info", exi);  
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
