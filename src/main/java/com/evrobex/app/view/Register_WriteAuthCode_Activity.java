package com.evrobex.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResourceUtils;
import com.evrobex.app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册第二步：填写验证码（可重新获取），进入设置密码页。
 */
public class Register_WriteAuthCode_Activity extends BaseActivity {

	boolean isActive;
	int resendIntervalSeconds;
	TextView tvGetCode;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_writeauthcode);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		tvGetCode = (TextView) findViewById(R.id.tv_getcode);
		nextButton = (Button) findViewById(R.id.btn_next);
	}

	@Override
	void bindListeners() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	void initData() {
		isActive = true;
		String phone = getIntent().getStringExtra("Register_Intent_Phone");
		if (ReminderFormatter.isNotEmptyOrNull(phone)) {
			// 上一步已发送验证码，开始倒计时
			phoneEdit.setText(phone);
			tvGetCode.setEnabled(false);
			resendIntervalSeconds = AppConstants.RETRY_TIMEOUT_S;
			tvGetCode.setText(resendIntervalSeconds + "''后重新发送");
			startBackgroundTask();
		}
	}

	void startBackgroundTask() {
		new CountdownTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		isActive = false;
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
			ProgressDialogUtils.showProgress(this, ResourceUtils.getString(R.string.dialog_load));
			ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(this, AppConstants.NEED_CANCEL_FLAG);
			handler.setListener(new AuthCodeCallback(this));
			Map<String, String> params = new HashMap<String, String>();
			params.put("cellphone", phone);
			handler.request("http://rest.service.example/api/accountv2/getSmsCode", params);
			break;
		case R.id.btn_next:
			String code = codeEdit.getText().toString().trim();
			if (ReminderFormatter.isEmptyOrNull(phone) || ReminderFormatter.isEmptyOrNull(code)) {
				ToastUtils.showShortToast("请输入手机号和验证码");
				return;
			}
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("Register_Intent_Phone", phone);
			intent.putExtra("Register_Intent_Code", code);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
