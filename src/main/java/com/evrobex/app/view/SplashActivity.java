/*
 * Launch screen: hides the title bar, then starts the push SDK and opens the private "config"
 * preferences. It hands the next step to SplashNavigationTask on a new background thread, and
 * requests pseudo-user info when the IS_PSEUDOUSER flag is set.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.igexin.sdk.PushManager;
import com.evrobex.app.R;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.PrefsConfig;

public class SplashActivity extends BaseActivity {
	protected static final String TAG = "SplashActivity";
	Intent intent;
	SharedPreferences prefs11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		PushManager.getInstance().initialize(this.getApplicationContext());
		prefs11 = this.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		Thread thread = new Thread(new SplashNavigationTask(this));
		thread.start();

		initData();
	}

	@Override
	void initViews() {
		
	}

	@Override
	void bindListeners() {

	}

	@Override
	void initData() {
		if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
			LoginUtils.requestPseudoUserInfo();
		}

	}

	@Override
	public void onClick(View v) {

	}
}
