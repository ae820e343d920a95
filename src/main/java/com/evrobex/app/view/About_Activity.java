/*
 * Shows the about screen with a title, the installed version name and four clickable rows.
 * onCreate sets the layout before initViews looks up views, and binds listeners only once those
 * views exist. onClick then routes each row to an update check, the store page for this package,
 * the product introduction page or the contact page, and the back icon closes the screen.
 */
package com.evrobex.app.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;

public class About_Activity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private TextView tv_ignore;
	private TextView tv_version;
	private RelativeLayout relative_version;
	private RelativeLayout relative_pinjia;
	private RelativeLayout relative_product;
	private RelativeLayout relative_lianxi_women;
	private ImageView back;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		preferences = this.getSharedPreferences("config", 0);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		back = (ImageView) findViewById(R.id.iv_back);
		tv_ignore = (TextView) findViewById(R.id.tv_ignore);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_ignore.setVisibility(View.GONE);
		tv_title.setText("关于别忘了");
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(getVersionName(About_Activity.this));
		relative_version = (RelativeLayout) findViewById(R.id.relative_version);
		relative_pinjia = (RelativeLayout) findViewById(R.id.relative_pinjia);
		relative_product = (RelativeLayout) findViewById(R.id.relative_product);
		relative_lianxi_women = (RelativeLayout) findViewById(R.id.relative_lianxi_women);
	}

	@Override
	void bindListeners() {
		back.setOnClickListener(this);
		relative_version.setOnClickListener(this);
		relative_pinjia.setOnClickListener(this);
		relative_product.setOnClickListener(this);
		relative_lianxi_women.setOnClickListener(this);
	}

	@Override
	void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tap forces a new update check and installs a new listener bound to this activity.
		case R.id.relative_version:
			/**
			 * 检测版本升级
			 * 
			 */
			com.umeng.update.UmengUpdateAgent.forceUpdate(this);
			com.umeng.update.UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(this));
			break;
		case R.id.relative_pinjia:
			// 跳转到应用市场
			String url = "market://details?id=" + getPackageName();
			// Whatever app handles the market: scheme opens this page. If no such app is
			// installed, startActivity throws ActivityNotFoundException, which is only logged, so
			// the tap does nothing.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.e("About_Activity", "No market app", e);
			}
			break;
		case R.id.relative_product:
			Intent intent_product = new Intent(About_Activity.this,
					Product_Introduce_Activity.class);
			// Both page activities receive their address in the "url" extra: the introduction page
			// here, the website address below.
			intent_product.putExtra("url", AppConstants.INTRO_PAGE_URL);
			startActivity(intent_product);
			break;
		case R.id.relative_lianxi_women:
			Intent intent_lixiwomen = new Intent(About_Activity.this,
					Contact_Us_Activity.class);
			intent_lixiwomen.putExtra("url",
					AppConstants.WEBSITE_URL);
			startActivity(intent_lixiwomen);
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}

	/**
	 * 获取版本名称
	 */
	public static String getVersionName(Context context) {
		// Returns the package's version name. It returns an empty string when that name is null or
		// empty or when the package lookup throws, so the caller can always set the result as
		// text.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			if (verName != null && verName.length() > 0) {
				return verName;
			} else {
				verName = "";
			}

		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return verName;
	}

}
