/*
 * Supplies Suggestion_Info rows to an AutoCompleteTextView. Each row shows the suggestion's name,
 * carries the suggestion object as its tag, and gets an AutoCompleteItemClickListener built with
 * this adapter. The filter does not narrow the list: it reports every current suggestion and only
 * triggers a refresh. The displayed rows are therefore whatever list was last passed to the
 * constructor or setSuggestions.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.Suggestion_Info;
import com.evrobex.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

	private static final String TAG = "AutoCompleteAdapter";
	private SuggestionFilter mFilter;
	private Context context;
	private List<Suggestion_Info> suggestions;
	/**
	 * Package-visible anchor given at construction; autoCompleteView is a separate field, set only
	 * through its setter.
	 */
	AutoCompleteTextView anchorView;
	private AutoCompleteTextView autoCompleteView;
	private final Object mLock = new Object();
	
	public AutoCompleteAdapter(Context context,List<Suggestion_Info>suggestions,AutoCompleteTextView anchorView){
		this.context = context;
		this.suggestions = suggestions;
		this.anchorView = anchorView;
		
	}
	
	
	
	public AutoCompleteTextView getAutoCompleteView() {
		return autoCompleteView;
	}



	public void setAutoCompleteView(AutoCompleteTextView autoCompleteView) {
		this.autoCompleteView = autoCompleteView;
	}



	public List<Suggestion_Info> getSuggestions() {
		return suggestions;
	}



	/**
	 * Expects a non-null list. An empty one invalidates the data set instead of announcing a
	 * change.
	 */
	public void setSuggestions(List<Suggestion_Info> suggestions) {
		this.suggestions = suggestions;
		if(suggestions.size()>0){
			notifyDataSetChanged();
		}else{
			notifyDataSetInvalidated();
		}
		
	}



	@Override
	public Filter getFilter() {
		 if (mFilter == null) {
	            mFilter = new SuggestionFilter();
	        }
	        return mFilter;
	}

	@Override
	public int getCount() {
		// Null-safe here, unlike getItem, getView and setSuggestions, which dereference the list
		// directly.
		return suggestions == null ? 0 : suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View content = inflater.inflate(R.layout.simple_list_item_for_autocomplete, null);
			holder.textView = (TextView) content.findViewById(R.id.simple_item_0);
			convertView = content;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(suggestions.get(position).getName());
		holder.textView.setTag(suggestions.get(position));
		// A new listener object is created on every bind, recycled rows included; the item itself
		// reaches it through the view tag set just above.
		holder.textView.setOnClickListener(new AutoCompleteItemClickListener(this));
		return convertView;
	}
		

	
	private class SuggestionFilter extends Filter {
		 
        /**
         * Runs on the Filter worker thread. An empty or null prefix yields a copy of the list
         * taken under mLock; any other prefix returns the list object itself. Either way, the
         * count equals the full list size.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
        	
        	Logger.log("AutoCompleteAdapter", "FilterResults mOriginalValues.size="+AutoCompleteAdapter.this.suggestions.size());
            FilterResults results = new FilterResults();
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<Suggestion_Info> list = new ArrayList<Suggestion_Info>(AutoCompleteAdapter.this.suggestions);
                    results.values = (ArrayList<Suggestion_Info>) list;
                    results.count = list.size();
                }
            } else {
                results.values = AutoCompleteAdapter.this.suggestions;
                results.count = AutoCompleteAdapter.this.suggestions.size();
            }
            return results;
        }
 
        @SuppressWarnings("unchecked")
		@Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results are not assigned back to the adapter; the count alone chooses between a
            // change notification and invalidation.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }



	public List<Suggestion_Info> getSuggestionItems() {
		return suggestions;
	}



	class ViewHolder{
		TextView textView;
	}
	
	
}
