/*
 * Holds a list of InputInfo items, a type value and the "config" preferences for a smart-remind
 * input list. getView hands back the recycled view it receives, which is null when the list has
 * none to reuse. InputTextWatcher only logs each TextWatcher callback under TAG.
 */
package com.evrobex.app.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;

import com.evrobex.app.bean.InputInfo;
import com.evrobex.app.util.Logger;

import java.util.List;

/**
 * 智能提醒 输入 输入的内容监听适配器
 *
 */
public class SmartRemindInputAdapter extends BaseAdapter{
	private static final String TAG = "SmartReminid_Create_Input_Adapter";
	private Activity activity;
	private List<InputInfo> inputs;
	private SharedPreferences prefs;
	private int type;
	private AutoCompleteAdapter completeHolder;
	
	public SmartRemindInputAdapter(Activity act,List<InputInfo> infos,int type){
		this.activity = act;
		this.inputs = infos;
		this.type = type;
		prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	
	
	public List<InputInfo> getInputs() {
		return inputs;
	}

	public void setInputs(List<InputInfo> inputs) {
		this.inputs = inputs;
	}

	@Override
	public int getCount() {
		// There is no null check, so inputs must be non-null before the list asks for a count.
		return this.inputs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return arg1;
		
	}
	private class InputTextWatcher implements TextWatcher{
		
		private AutoCompleteTextView textView;

		/**
		 * Stores the field it watches; the callbacks below do not read it.
		 */
		public InputTextWatcher(AutoCompleteTextView textView){
			this.textView = textView;
		}
		@Override
		public void afterTextChanged(Editable s) {
			Logger.d(TAG, "afterTextChanged");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Logger.d(TAG, "BEFORE");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			Logger.d(TAG, "onTextChanged");
		}
		
	}
	
}
