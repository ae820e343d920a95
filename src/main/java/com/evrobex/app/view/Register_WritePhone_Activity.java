package com.evrobex.app.view;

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
 * 注册第一步：填写手机号，发送验证码。
 */
public class Register_WritePhone_Activity extends BaseActivity {

	private EditText phoneEdit;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_writephone);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		nextButton = (Button) findViewById(R.id.btn_next);
	}

	@Override
	void bindListeners() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		nextButton.setOnClickListener(this);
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
		case R.id.btn_next:
			String phone = phoneEdit.getText().toString().trim();
			if (ReminderFormatter.isEmptyOrNull(phone)) {
				ToastUtils.showShortToast("请输入手机号");
				return;
			}
			ProgressDialogUtils.showProgress(this, ResourceUtils.getString(R.string.dialog_load));
			ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(this, AppConstants.NEED_CANCEL_FLAG);
			handler.setListener(new PhoneSubmitCallback(this, phone));
			Map<String, String> params = new HashMap<String, String>();
			params.put("cellphone", phone);
			handler.request("http://rest.service.example/api/accountv2/getSmsCode", params);
			break;
		default:
			break;
		}
	}
}
