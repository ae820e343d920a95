/*
 * Hosts a ring list whose adapter comes from the caller through setupAdapter, not from this
 * fragment's lifecycle. setupAdapter builds the adapter from selectedItems and passes allRings to
 * its setSelectedRings. initListView attaches that adapter only when selectedRings is non-empty,
 * so setupAdapter must run before onActivityCreated for the list to show rows then. Later changes
 * go through setRings and refreshAdapter, and item clicks are handled by
 * RingSelectItemClickListener.
 */
package com.evrobex.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrobex.app.R;
import com.evrobex.app.bean.LocalRing;
import com.evrobex.app.view.adapter.RingSelectAdapter;

import java.util.List;

public class RingSelect_Sys_Fragment extends BaseFragment{

	private static final String TAG8 = "RingSelect_Sys_Fragment";
	private View rootView;
	
	// data

	List<LocalRing> allRings;
	private boolean isLoaded;
	private RingSelectAdapter adapter;
	private List<LocalRing> selectedRings;
	private ListView listView;
	
	
	public RingSelectAdapter getRingAdapter(){
		return adapter;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {   
		 rootView = inflater.inflate(R.layout.fragment_ringselect_sys, null);
	     return rootView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        try {
            if (rootView != null && getActivity() != null) {
            	initListView();
            	loadData();
            	setupListeners();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public void initListView(){
		
		listView = (ListView)rootView.findViewById(R.id.listview);
		// Skipped when selectedRings is null or empty, which leaves the list without an adapter.
		if(selectedRings!=null && selectedRings.size() > 0) listView.setAdapter(adapter);
		
		// The click listener is attached even when no adapter was set.
		listView.setOnItemClickListener(new RingSelectItemClickListener(this));
	}
	
	/**
	 * adapter of listView
	 */
	public void setupAdapter(Context activity, List<LocalRing> selectedItems, List<LocalRing> allRings) {
		// Only stores the lists and builds the adapter; it does not attach it to the list. After
		// onActivityCreated has run, a new adapter here is not shown.
		this.selectedRings = selectedItems;
		this.allRings = allRings;
		
		// The adapter's data is the selectedItems argument, while allRings goes to its
		// setSelectedRings.
		adapter =  new RingSelectAdapter(activity, selectedItems);
		adapter.setSelectedRings(allRings);
	}
	
	public void refreshAdapter(){
		if(adapter != null) adapter.notifyDataSetChanged();
	}
	
	public void loadData(){
		
	}
	void setupListeners(){
		
	}

	public void setRings(List<LocalRing> selectedItems){
		// Ignored when no adapter exists yet or the list is null.
		if(adapter != null && selectedItems != null) adapter.setSelectedRings(selectedItems);
	}
	
	public void setSelectedRings(List<LocalRing> selectedItems){
		// Changes only the field, not the adapter. It matters to initListView's check.
		this.selectedRings = selectedItems;
	}
	
	
	@Override
	public void onClick(View v) {
	}
	
	private void loadRingsAsync(){
		Thread t = new Thread(new RingDeselectTask(this));
		t.start();
	}
	
	
	

}
