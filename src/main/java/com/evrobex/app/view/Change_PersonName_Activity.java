/*
 * Edits the user's display name. onResume fills the field from the stored "name" preference each
 * time the screen comes back. The commit button checks the length, opens a progress dialog and
 * posts the new name to the user-info service. ChangePersonNameCallback gets the new name along
 * with this activity, so the reply can be applied without reading the field again.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改姓名
 */
public class Change_PersonName_Activity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = Change_PersonName_Activity.class
			.getSimpleName();
	private ImageView backButton;
	private TextView titleText;
	private TextView ignoreText;
	private EditText nameEdit;
	private ImageView commitButton;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		prefs = getSharedPreferences("config", MODE_PRIVATE);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		ignoreText = (TextView) findViewById(R.id.tv_ignore);
		ignoreText.setVisibility(View.GONE);
		titleText.setText("姓名");
		nameEdit = (EditText) findViewById(R.id.et_changename);
		commitButton = (ImageView) findViewById(R.id.iv_commit);
	}

	@Override
	void bindListeners() {
		commitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_commit:
			String newName = nameEdit.getText().toString();
			// Length counts characters of any kind, not only Chinese or Latin letters. A
			// two-letter name and a six-character name pass; one or seven characters fail; digits
			// and symbols are not rejected.
			if (TextUtils.isEmpty(newName) || newName.length() < 2
					|| newName.length() > 6) {
				Toast.makeText(getApplicationContext(), "姓名为2-6个汉字或字母",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// The dialog opens before the request and is not closed in this method.
			ProgressDialogUtils.showProgress(this, "正在提交数据");
			ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
					getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
			ChangePersonNameCallback callback = new ChangePersonNameCallback(
					this, newName);
			handler.setListener(callback);
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", newName);
			handler.request("http://rest.service.example/api/userv2/changeUserInfo", params);
			break;
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the screen, so any unsaved edit is replaced
		// by the stored name.
		nameEdit.setText(prefs.getString("name", ""));
	}

	/**
	 * 播放声音
	 */
	final void playSound() {
		// Each call starts a new PlaySoundThread; nothing here waits for or stops it.
		PlaySoundThread sound = new PlaySoundThread(this);
		sound.start();
	}
}
