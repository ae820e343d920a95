/*
 * Shows a fixed list of seven entries, each pairing a display name with a package string, and
 * passes clicks to WhiteListItemClickListener. initData builds the list once with initPageName and
 * hands that same list instance to both TaskInfoAdapter and the click listener, so a clicked
 * position indexes the entry its row shows. The package strings are the keys Zqd_Setting_Activity
 * compares to choose its instructions.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.TaskInfo;
import com.evrobex.app.view.adapter.TaskInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class White_List_Activity extends BaseActivity implements View.OnClickListener {

	private ImageView backIcon;
	private TextView ignoreText;
	private TextView titleText;
	private SharedPreferences configPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_white_list);
		
		configPrefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		
		initViews();
		bindListeners();
		initData();
	}
	
	@Override
	void initViews() {
		backIcon = (ImageView) findViewById(R.id.iv_back);
		ignoreText = (TextView) findViewById(R.id.tv_ignore);
		titleText = (TextView) findViewById(R.id.tv_title);
		
		ignoreText.setVisibility(View.GONE);
		titleText.setText("白名单设置");
	}

	@Override
	void bindListeners() {
		backIcon.setOnClickListener(this);
	}

	@Override
	void initData() {
		/*
		 * 1:360手机卫士
		 * 2:360卫士极客版
		 * 3:腾讯手机管家
		 * 4:lbe安全大师
		 * 5:猎豹清理大师
		 * 6:百度卫士
		 * 7:MIUI系统
		 */
		
		ListView listview = (ListView) findViewById(R.id.listview); 		 
		// initPageName builds a new list on every call, so the adapter and the listener must share
		// this one variable rather than each calling it.
		List<TaskInfo> taskinfolist = initPageName();
		listview.setAdapter(new TaskInfoAdapter(White_List_Activity.this, taskinfolist));
		
		//点击对应的pagename
		listview.setOnItemClickListener(new WhiteListItemClickListener(White_List_Activity.this, taskinfolist));
	}
	
	/**
	 * List order is display order and follows the numbering in the comment block of initData, from
	 * 360手机卫士 first to MIUI last.
	 */
	private List<TaskInfo> initPageName() {
		
		List<TaskInfo> taskinfolist = new ArrayList<TaskInfo>();
		TaskInfo info1 = new TaskInfo();
		info1.setName("360手机卫士");
		info1.setPackname("com.qihoo360.mobilesafe");
		taskinfolist.add(info1);
		
		TaskInfo info2 = new TaskInfo();
		info2.setName("360卫士（极客版)");
		info2.setPackname("com.qihoo360jk.mobilesafe");
		taskinfolist.add(info2);
		
		
		TaskInfo info3 = new TaskInfo();
		info3.setName("腾讯手机管家");
		info3.setPackname("com.tencent.qqpimsecure");
		taskinfolist.add(info3);
		
		TaskInfo info4 = new TaskInfo();
		info4.setName("LBE安全大师");
		info4.setPackname("com.lbe.security");
		taskinfolist.add(info4);
		
		TaskInfo info5 = new TaskInfo();
		info5.setName("猎豹清理大师");
		info5.setPackname("com.cleanmaster.mguard_cn");
		taskinfolist.add(info5);
		
		TaskInfo info6 = new TaskInfo();
		info6.setName("百度卫士");
		info6.setPackname("cn.opda.a.phonoalbumshoushou");
		taskinfolist.add(info6);
		
		TaskInfo info7 = new TaskInfo();
		info7.setName("MIUI系统");
		// Unlike the other entries, this value is a bare key with no dots; Zqd_Setting_Activity
		// matches it for the MIUI entry.
		info7.setPackname("miui");
		taskinfolist.add(info7);
		
		return taskinfolist;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
