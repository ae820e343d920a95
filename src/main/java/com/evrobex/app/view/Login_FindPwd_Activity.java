package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.Md5Utils;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResourceUtils;
import com.evrobex.app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码：手机号 + 短信验证码 + 新密码。
 */
public class Login_FindPwd_Activity extends BaseActivity {

	boolean isCounting;
	int smsPriority;
	TextView sendCodeText;
	SharedPreferences prefs4;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_findpwd);
		prefs4 = getSharedPreferences("config", MODE_PRIVATE);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("找回密码");
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		sendCodeText = (TextView) findViewById(R.id.tv_getcode);
		submitButton = (Button) findViewById(R.id.btn_next);
	}

	@Override
	void bindListeners() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		sendCodeText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	void initData() {
		phoneEdit.setText(prefs4.getString("cellphone", ""));
	}

	/** 开始重新发送验证码的倒计时 */
	void startBackgroundTask() {
		isCounting = true;
		new LoginCountdownTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		isCounting = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_getcode:
			if (ReminderFormatter.isEmptyOrNull(phone)) {
				ToastUtils.showShortToast("请输入手机号");
				return;
			}
			send("http://rest.service.example/api/accountv2/getSmsCode", phone, null, null);
			break;
		case R.id.btn_next:
			String code = codeEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			if (ReminderFormatter.isEmptyOrNull(phone) || ReminderFormatter.isEmptyOrNull(code)
					|| ReminderFormatter.isEmptyOrNull(password)) {
				ToastUtils.showShortToast("请填写完整");
				return;
			}
			send("http://rest.service.example/api/accountv2/resetPassword", phone, code, password);
			break;
		default:
			break;
		}
	}

	private void send(String url, String phone, String code, String password) {
		ProgressDialogUtils.showProgress(this, ResourceUtils.getString(R.string.dialog_load));
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(this, AppConstants.NEED_CANCEL_FLAG);
		Map<String, String> params = new HashMap<String, String>();
		params.put("cellphone", phone);
		if (code == null) {
			handler.setListener(new SmsCodeCallback(this));
		} else {
			handler.setListener(new ResetPwdCallback(this, phone, password));
			params.put("smsCode", code);
			params.put("password", Md5Utils.md5(password));
		}
		handler.request(url, params);
	}
}
