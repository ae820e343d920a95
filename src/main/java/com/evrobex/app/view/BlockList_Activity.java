/*
 * Shows the block list screen. onCreate sets the layout and then calls initViews, bindListeners
 * and initData in that order, because the listeners and requests need the views found first.
 * initData opens a progress dialog and requests the block list with no parameters.
 * BlockListCallback, which receives this activity, handles the response.
 */
package com.evrobex.app.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 黑名单列表页面
 */
public class BlockList_Activity extends BaseActivity implements OnClickListener {
	private static final String TAG = "MDR_Activity";

	private ImageView backButton;
	private TextView ignoreText;
	private TextView titleText;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blocklist);
		// Points the inherited prefs field at the private "config" file.
		prefs = this.getSharedPreferences("config", MODE_PRIVATE);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		ignoreText = (TextView) findViewById(R.id.tv_ignore);
		titleText = (TextView) findViewById(R.id.tv_title);
		// The shared header's tv_ignore text is hidden on this screen.
		ignoreText.setVisibility(View.GONE);
		titleText.setText("黑名单列表");
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	void bindListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	void initData() {
		ProgressDialogUtils.showProgress(this, "正在加载数据......");
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
		BlockListCallback callback = new BlockListCallback(this);
		handler.setListener(callback);
		Map<String, String> params = new HashMap<String, String>();
		handler.request("http://rest.service.example/api/relationv2/getBlockList", params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

}
