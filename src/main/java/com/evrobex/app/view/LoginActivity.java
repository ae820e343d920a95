package com.evrobex.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.api.SignedHttpFactory;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.bean.UserInfo;
import com.evrobex.app.bean.UserPassport;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ChannelUtil;
import com.evrobex.app.util.ContactsHelper;
import com.evrobex.app.util.Md5Utils;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResourceUtils;
import com.evrobex.app.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录：手机号 + 密码；登录成功后上传通讯录、获取最近联系人、绑定设备，进入主页。
 */
public class LoginActivity extends BaseActivity {

	SharedPreferences prefs3;
	ContactDao contactDao;
	ContactsHelper contactLoader;
	List<UploadContacts> contacts;
	boolean contactsLoaded;
	View contentView;
	Handler handler;
	InputMethodManager inputMethodManager;
	EditText passwordInput;
	UserInfo userInfo;
	UserPassport userPassport;

	private EditText phoneInput;
	private Button loginButton;
	private TextView registerText;
	private TextView forgetText;
	private TextView experienceText;
	private Thread contactsThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(R.layout.activity_login, null);
		setContentView(contentView);
		prefs3 = getSharedPreferences("config", Context.MODE_PRIVATE);
		handler = new LoginHandler(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		contactDao = ContactDao.getInstance(getApplicationContext());
		contactLoader = new ContactsHelper();
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("登录");
		phoneInput = (EditText) findViewById(R.id.et_phone);
		passwordInput = (EditText) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerText = (TextView) findViewById(R.id.tv_register);
		forgetText = (TextView) findViewById(R.id.tv_forget_pwd);
		experienceText = (TextView) findViewById(R.id.tv_experience);
		phoneInput.setText(prefs3.getString("cellphone", ""));
	}

	@Override
	void bindListeners() {
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		forgetText.setOnClickListener(this);
		experienceText.setOnClickListener(this);
	}

	@Override
	void initData() {
		// 后台预先读取手机通讯录
		contactsThread = new Thread(new ReadPhoneContactsTask(this));
		contactsThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (ReminderFormatter.isEmptyOrNull(phoneInput.getText().toString().trim())
					|| ReminderFormatter.isEmptyOrNull(passwordInput.getText().toString().trim())) {
				ToastUtils.showShortToast("请输入手机号和密码");
				return;
			}
			ProgressDialogUtils.showProgress(this, ResourceUtils.getString(R.string.dialog_load));
			handler.post(new LoginTaskRunnable(this));
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, Register_WritePhone_Activity.class));
			break;
		case R.id.tv_forget_pwd:
			startActivity(new Intent(this, Login_FindPwd_Activity.class));
			break;
		case R.id.tv_experience:
			// 游客体验：获取游客身份后进入主页
			ProgressDialogUtils.showProgress(this, ResourceUtils.getString(R.string.dialog_load));
			Map<String, String> params = new HashMap<String, String>();
			params.put("channel", ChannelUtil.getChannel(getApplicationContext()));
			post("http://rest.service.example/api/accountv2/getPseudoUserInfo", params,
					new LoginResponseHandler(this, true));
			break;
		default:
			break;
		}
	}

	/** 登录请求 */
	void performLoginTask() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cellphone", phoneInput.getText().toString().trim());
		params.put("password", Md5Utils.md5(passwordInput.getText().toString().trim()));
		post("http://rest.service.example/api/accountv2/login", params,
				new LoginResponseHandler(this, false));
	}

	private void post(String url, Map<String, String> params, LoginResponseHandler responseHandler) {
		SignedHttpFactory factory = SignedHttpFactory.getInstance(getApplicationContext());
		factory.addSignedParams(params);
		factory.getClient().post(url, factory.getParams2(), responseHandler);
	}

	/** 登录成功后读取通讯录，读取完成后由 UploadContactsCallback 通知 handler */
	void syncContacts() {
		contactLoader.setCallback(new UploadContactsCallback(this));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					contactsThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				contactLoader.getUploadContacts(LoginActivity.this);
			}
		}).start();
	}

	void saveLoginInfoAndJump() {
		new Thread(new UploadContactsRunnable(this)).start();
		new Thread(new LoginStepRunnable(this)).start();
		new Thread(new LoginMethodRunnable(this)).start();
		ProgressDialogUtils.dismissProgress();
		jumpToMain();
	}

	void jumpToMain() {
		startActivity(new Intent(this, TimelineActivity.class));
		finish();
	}

	void uploadContactsToServer(List<UploadContacts> list) {
		UploadContactsTask.upload(this, list, new ContactsUploadCallback(this, list));
	}

	void getRegisterUser(List<UploadContacts> list) {
		ConfiguredApiResponseHandler request = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		request.setListener(new RegisterUsersCallback(this, list));
		request.request("http://rest.reminder.example/api/relationv2/getRelation",
				new HashMap<String, String>());
	}

	void loadRecentContacts() {
		ConfiguredApiResponseHandler request = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		request.setListener(new LoginContactsCallback(this));
		request.request("http://rest.service.example/api/relationv2/getRecentContact",
				new HashMap<String, String>());
	}

	void bindDeviceToken() {
		String clientId = prefs3.getString("clientid", "");
		if (ReminderFormatter.isNotEmptyOrNull(clientId)
				&& ReminderFormatter.isNotEmptyOrNull(prefs3.getString("_t", ""))) {
			ConfiguredApiResponseHandler request = new ConfiguredApiResponseHandler(
					getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
			request.setListener(new ClientIdUploadCallback(this));
			Map<String, String> params = new HashMap<String, String>();
			params.put("deviceToken", clientId);
			params.put("deviceType", AppConstants.FLAG_ONE_R);
			request.request("https://rest.service.example/api/settingv2/bindDevice", params);
		}
	}
}
