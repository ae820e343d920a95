/*
 * Changes the account password. The bottom button validates the three fields in order: each must
 * be non-empty, each must be 4 to 10 characters, and new must equal confirm. On success it sends
 * MD5 hashes of the old and new passwords to the account service. ChangePwdResponseListener
 * handles the reply. The confirm field is compared only locally and is never sent.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.Md5Utils;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class Change_Pwd_Activity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = Change_Pwd_Activity.class.getSimpleName();
	private ImageView backButton;
	private TextView ignoreText;
	private TextView titleText;
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private ImageView bottomButton;
	private boolean firstSubmit = true;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		prefs = getSharedPreferences("config", MODE_PRIVATE);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		ignoreText = (TextView) findViewById(R.id.tv_ignore);
		titleText = (TextView) findViewById(R.id.tv_title);
		ignoreText.setVisibility(View.GONE);
		titleText.setText("修改密码");
		oldPasswordEdit = (EditText) findViewById(R.id.et_yuan_pwd);
		newPasswordEdit = (EditText) findViewById(R.id.et_newpwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_pwd);
		bottomButton = (ImageView) findViewById(R.id.iv_bottom);
	}

	@Override
	void bindListeners() {
		bottomButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.iv_bottom:
			if (!firstSubmit
					&& (System.currentTimeMillis() - 0 < DateUtils.MINUTE_IN_MILLIS / 30)) {
				System.currentTimeMillis();
				break;
			}
			String oldPwd = oldPasswordEdit.getText().toString();
			String newPwd = newPasswordEdit.getText().toString();
			String confirmPwd = confirmPasswordEdit.getText().toString();
			// The empty checks run first, each with its own message and break, so only the first
			// empty field is reported.
			if (ReminderFormatter.isEmptyOrNull(oldPwd)) {
				Toast.makeText(getApplicationContext(), "原密码不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (ReminderFormatter.isEmptyOrNull(newPwd)) {
				Toast.makeText(getApplicationContext(), "新密码不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (ReminderFormatter.isEmptyOrNull(confirmPwd)) {
				Toast.makeText(getApplicationContext(), "确认密码不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// A length outside 4 to 10 in any field shows this message; for example, a 3-character
			// old password fails even when both new fields are valid. No request follows, because
			// the send sits in the final else.
			if (oldPwd.length() < 4 || oldPwd.length() > 10
					|| newPwd.length() < 4 || newPwd.length() > 10
					|| confirmPwd.length() < 4 || confirmPwd.length() > 10) {
				Toast.makeText(getApplicationContext(), "密码必须是4到10个字母，数字或特殊字符",
						Toast.LENGTH_SHORT).show();

			}
			else if (!newPwd.equals(confirmPwd)) {
				Toast.makeText(getApplicationContext(), "两次密码不一致", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			else {
				// The progress dialog opens before the request and is not closed in this method.
				ProgressDialogUtils.showProgress(this, "正在提交数据......");
				ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
						getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
				ChangePwdResponseListener callback = new ChangePwdResponseListener(
						this);
				handler.setListener(callback);
				Map<String, String> params = new HashMap<String, String>();
				// Both passwords go through Md5Utils before entering params, so the typed text
				// itself is never placed in the request.
				params.put("oldPassword", Md5Utils.md5(oldPwd));
				params.put("newPassword", Md5Utils.md5(newPwd));
				handler.request("http://rest.service.example/api/accountv2/changePassword", params);
			}
		}
	}

	/**
	 * 发送声音
	 */
	final void sendSound() {
		// Each call starts a fresh SendSoundThread; nothing here waits for it.
		SendSoundThread sound = new SendSoundThread(this);
		sound.start();
	}
}
