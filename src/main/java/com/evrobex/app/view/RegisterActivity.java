package com.evrobex.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.api.SignedHttpFactory;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.bean.UserInfo;
import com.evrobex.app.bean.UserPassport;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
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
 * 注册第三步：设置密码、填写邀请人，注册成功后上传通讯录并进入主页。
 */
public class RegisterActivity extends BaseActivity {

	SharedPreferences prefs7;
	ContactDao contactDao;
	ContactsHelper contactLoader;
	List<UploadContacts> uploadContacts;
	boolean hasLoadedContacts;
	Handler handler;
	UserInfo userInfo;
	UserPassport userPassport;
	EditText etIntroducer;
	View ivAddReferrer;
	View ivBottom;
	InputMethodManager inputMethodManager;
	private EditText passwordEdit;
	private Thread contactsThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		prefs7 = getSharedPreferences("config", Context.MODE_PRIVATE);
		handler = new RegisterHandler(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		contactDao = ContactDao.getInstance(getApplicationContext());
		contactLoader = new ContactsHelper();
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("设置密码");
		passwordEdit = (EditText) findViewById(R.id.et_password);
		etIntroducer = (EditText) findViewById(R.id.et_introducer);
		ivAddReferrer = findViewById(R.id.iv_add_referrer);
		ivBottom = findViewById(R.id.iv_bottom);
		ivAddReferrer.setVisibility(View.GONE);
	}

	@Override
	void bindListeners() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		ivBottom.setOnClickListener(this);
	}

	@Override
	void initData() {
		// 预先读取通讯录，读取完成后显示邀请人入口
		contactsThread = new Thread(new ContactsLoadRunnable(this));
		contactsThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_bottom:
			String password = passwordEdit.getText().toString().trim();
			if (ReminderFormatter.isEmptyOrNull(password)) {
				ToastUtils.showShortToast("请输入密码");
				return;
			}
			ProgressDialogUtils.showProgress(this, ResourceUtils.getString(R.string.dialog_load));
			Map<String, String> params = new HashMap<String, String>();
			params.put("cellphone", getIntent().getStringExtra("Register_Intent_Phone"));
			params.put("smsCode", getIntent().getStringExtra("Register_Intent_Code"));
			params.put("password", Md5Utils.md5(password));
			params.put("introducer", etIntroducer.getText().toString().trim());
			SignedHttpFactory factory = SignedHttpFactory.getInstance(getApplicationContext());
			factory.addSignedParams(params);
			factory.getClient().post("http://rest.service.example/api/accountv2/register",
					factory.getParams2(), new RegisterResponseHandler(this));
			break;
		default:
			break;
		}
	}

	/** 注册成功后读取通讯录，读取完成后由 ContactsUploadListener 通知 handler */
	void initContacts() {
		contactLoader.setCallback(new ContactsUploadListener(this));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					contactsThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				contactLoader.getUploadContacts(RegisterActivity.this);
			}
		}).start();
	}

	void onRegisterSuccess() {
		SharedPreferences.Editor edit = prefs7.edit();
		edit.putString("uid", userInfo.getUserId());
		edit.putString("name", userInfo.getName());
		edit.putString("cellphone", userInfo.getCellphone());
		edit.putString("avatar", userInfo.getAvatar());
		edit.putString("ecode", userInfo.getEcode());
		edit.putString("gender", userInfo.getGender());
		edit.putString("createTime", userInfo.getCreateTime());
		edit.putString("updateTime", userInfo.getUpdateTime());
		edit.commit();
		// 上传通讯录
		UploadContactsTask.upload(this, uploadContacts, new UploadContactsCallback2(this, uploadContacts));
		// 绑定设备
		String clientId = prefs7.getString("clientid", "");
		if (ReminderFormatter.isNotEmptyOrNull(clientId)) {
			ConfiguredApiResponseHandler bind = new ConfiguredApiResponseHandler(
					getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
			bind.setListener(new LoginCallback(this));
			Map<String, String> map = new HashMap<String, String>();
			map.put("deviceToken", clientId);
			map.put("deviceType", AppConstants.FLAG_ONE_R);
			bind.request("https://rest.service.example/api/settingv2/bindDevice", map);
		}
		ProgressDialogUtils.dismissProgress();
		AppContext.getInstance().finishAllActivities();
		startActivity(new Intent(this, TimelineActivity.class));
	}

	/** 通讯录上传完成后，获取已注册的联系人 */
	void uploadContacts(List<UploadContacts> contacts) {
		ConfiguredApiResponseHandler request = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		request.setListener(new RegisteredUsersCallback(this, contacts));
		request.request("http://rest.reminder.example/api/relationv2/getRelation",
				new HashMap<String, String>());
	}
}
