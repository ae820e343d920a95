/*
 * Recommended-apps screen. When a stored token is present, it shows a progress dialog and requests
 * the recommendation list, leaving the response to AppRecommendListCallback, which is given this
 * activity. onCreate assigns prefs before initData, which reads the token from it.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用推荐
 * 
 */
public class YingYongTuiJian_Activity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backIcon;
	private TextView ignoreText;
	private TextView titleText;
	
	ListView listView;

	private static final String TAG = "YingYongTuiJian_Activity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yingyongtuijian);
		
		prefs = getSharedPreferences("config", Context.MODE_PRIVATE);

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
		titleText.setText("应用推荐");
		
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	void bindListeners() {
		backIcon.setOnClickListener(this);
	}

	@Override
	void initData() {
		String token = prefs.getString("_t", "");
		// With no "_t" token in the config preferences, no request is sent and no dialog appears,
		// so the list stays as the layout leaves it.
		if(ReminderFormatter.isNotEmptyOrNull(token)){
			ProgressDialogUtils.showProgress(YingYongTuiJian_Activity.this, "正在加载数据......");
			
			ConfiguredApiResponseHandler responseHandler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
			responseHandler.setListener(new AppRecommendListCallback(YingYongTuiJian_Activity.this));
			
			Map<String, String> maps = new HashMap<String, String>();
			// The request carries a single parameter, os, set to AppConstants.DEFAULT_ONE_FLAG.
			maps.put("os", AppConstants.DEFAULT_ONE_FLAG);
			
			responseHandler.request("http://rest.remind.example/api/appRecommendv2/getRecommendApp", maps);
		}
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
