/*
 * Settings screen whose rows open the do-not-disturb, privacy, about, feedback, help and
 * app-recommendation screens. The bottom button depends on the IS_PSEUDOUSER pref. A pseudo user
 * is sent to the login screen; anyone else gets a confirm dialog whose OK and cancel listeners
 * receive this activity and the dialog. onResume re-reads the same pref, so the button image
 * follows a login or logout done elsewhere. logout shows a progress dialog and posts to the logout
 * endpoint, with PseudoUserInfoListener handling the reply.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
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

import java.util.HashMap;

/**
 * 设置
 */
public class Setting_Activity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = "Setting_Activity";
	
	private ImageView backIcon;
	private TextView ignoreText;
	private TextView titleText;
	private RelativeLayout mdrLayout;
	private RelativeLayout privacyLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout recommendLayout;
	private ImageView exitIcon;
	/**
	 * Opened in mode 0, which is Context.MODE_PRIVATE.
	 */
	private SharedPreferences configPrefs;//系统设置文件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		// 获取配置文件存放对象
		configPrefs = this.getSharedPreferences("config", 0);
		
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
		titleText.setText("设置");
		
		exitIcon = (ImageView) findViewById(R.id.iv_exit);
		
		mdrLayout = (RelativeLayout) findViewById(R.id.relative_mdr);
		privacyLayout = (RelativeLayout) findViewById(R.id.relative_yskz);
		aboutLayout = (RelativeLayout) findViewById(R.id.relative_about);
		feedbackLayout = (RelativeLayout) findViewById(R.id.relative_yjfk);
		helpLayout = (RelativeLayout) findViewById(R.id.relative_help);
		recommendLayout = (RelativeLayout) findViewById(R.id.relative_apptuijian);
	}

	@Override
	void bindListeners() {
		backIcon.setOnClickListener(this);
		mdrLayout.setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		exitIcon.setOnClickListener(this);
	}

	@Override
	void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.relative_mdr://免打扰
			startActivity(new Intent(this, MDR_Activity.class));
			break;
		case R.id.relative_yskz://隐私控制
			startActivity(new Intent(this, Yskz_Activity.class));
			break;
		case R.id.relative_about://关于
			startActivity(new Intent(this, About_Activity.class));
			break;
		case R.id.relative_yjfk://意见反馈
			startActivity(new Intent(this, Comment_Activity.class));
			break;
		case R.id.relative_help://帮助
			startActivity(new Intent(this, White_List_Activity.class));
			break;
		case R.id.relative_apptuijian://应用推荐
			startActivity(new Intent(this, YingYongTuiJian_Activity.class));
			break;
		case R.id.iv_exit://立即登录 / 退出
			// The button's meaning is decided at click time from the same pref that onResume uses
			// to pick its image.
			boolean is_Pseudo = PrefsConfig.getBoolean2("IS_PSEUDOUSER");
			if (is_Pseudo) {
				startActivity(new Intent(this, User_Not_Login_Activity.class));
			} else {
				final AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				// The custom layout is set only after show(), because an AlertDialog installs its
				// own content when first shown and would replace an earlier setContentView.
				dialog.setContentView(R.layout.dialog_remind);
				TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
				tv_title.setText("真的要退出吗?");
				// Both listeners get this activity and the dialog, and the choice is handled in
				// them.
				dialog.findViewById(R.id.tv_ok).setOnClickListener(new SettingConfirmListener(this,dialog));
				dialog.findViewById(R.id.tv_cancel).setOnClickListener(new SettingCancelListener(this,dialog));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The image is picked again on every resume, so returning from the login screen shows the
		// right button.
		if (exitIcon != null) {
			boolean is_Pseudo =  PrefsConfig.getBoolean2("IS_PSEUDOUSER");
			if (is_Pseudo) {
				exitIcon.setImageResource(R.drawable.setting_login_liji);//立即登录
			} else {
				exitIcon.setImageResource(R.drawable.setting_exit);//退出
			}
		}
	}

	/**
	 * 退出登录
	 */
	final void logout() {
		// The progress dialog is shown before the request is issued.
		ProgressDialogUtils.showProgress(this, "正在退出......");

		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);

		//添加返回处理
		handler.setListener(new PseudoUserInfoListener(this));
		
		// Logout sends no parameters, only an empty map.
		handler.request("http://server.example/api/accountv2/logout", new HashMap());
	}
	
	
}
