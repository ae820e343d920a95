/*
 * Privacy-control screen. On open it fetches the current privacy setting; the contact-remind icon
 * toggles the only-contacts setting on the server; the blacklist row opens BlockList_Activity.
 * Fetch and toggle results go to OnlyContactsFetchCallback and OnlyContactsToggleCallback, each
 * given this activity. uid is read from the config preferences in onCreate, before initData uses
 * it.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import java.util.HashMap;
import java.util.Map;

public class Yskz_Activity extends BaseActivity implements View.OnClickListener {

	private ImageView backIcon;
	private TextView ignoreText;
	private TextView titleText;
	private static final String TAG = "Yskz_Activity";

	private RelativeLayout blacklistLayout;// 黑名单

	ImageView contactRemindIcon;
	private SharedPreferences configPrefs;
	private String uid;
	/**
	 * Holds the only-contacts value that the toggle in onClick inverts; the field is
	 * package-visible.
	 */
	String contactsSetting;
	private Intent blacklistIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yskz);

		configPrefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		uid = configPrefs.getString("uid", "");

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
		titleText.setText("隐私控制");

		contactRemindIcon = (ImageView) findViewById(R.id.iv_contact_remind);
		blacklistLayout = (RelativeLayout) findViewById(R.id.relative_blacklist);
	}

	@Override
	void bindListeners() {
		backIcon.setOnClickListener(this);
		blacklistLayout.setOnClickListener(this);
		contactRemindIcon.setOnClickListener(this);
	}

	@Override
	void initData() {
		// 伪用户直接不调用接口，否则调了接口
		if (!PrefsConfig
				.getBoolean2("IS_PSEUDOUSER")) {
			if (ReminderFormatter.isNotEmptyOrNull(uid)) {
				ProgressDialogUtils.showProgress(Yskz_Activity.this, "正在获取数据......");
				
				ConfiguredApiResponseHandler responseHandler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
				responseHandler.setListener(new OnlyContactsFetchCallback(Yskz_Activity.this));
				
				// The fetch sends an empty parameter map.
				responseHandler.request("http://rest.remind.example/api/settingv2/getPrivacySetting", new HashMap<String, String>());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_contact_remind:
			ProgressDialogUtils.showProgress(Yskz_Activity.this, "正在修改......");
			
			ConfiguredApiResponseHandler responseHandler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
			responseHandler.setListener(new OnlyContactsToggleCallback(Yskz_Activity.this));
			
			Map<String, String> maps = new HashMap<String, String>();
			// Calling equals on the constant keeps a null contactsSetting from throwing.
			// FLAG_ONE_L switches to FLAG_ZERO_I, and any other value, including null, sends
			// FLAG_ONE_L.
			if(AppConstants.FLAG_ONE_L.equals(contactsSetting)){
				maps.put("onlyContacts", AppConstants.FLAG_ZERO_I); 
			}else{
				maps.put("onlyContacts", AppConstants.FLAG_ONE_L);
			}
			
			responseHandler.request("http://rest.remind.example/api/settingv2/setPrivacySetting", maps);
			break;
		case R.id.relative_blacklist:
			// BlockList_Activity is stacked over this screen, so going back returns here.
			blacklistIntent = new Intent(Yskz_Activity.this,
					BlockList_Activity.class);
			startActivity(blacklistIntent);
			break;
		default:
			break;
		}
	}
}
