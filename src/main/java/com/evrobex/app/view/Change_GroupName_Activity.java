/*
 * Renames a group in the locally stored recent contacts. It first checks that a uid is stored and
 * that the new name is non-empty. It then loads the contact for the "gid" intent extra, sets its
 * title and saves it. When gid is non-empty, it uploads the whole recent-contacts list through the
 * base class. Success is reported and the screen closes as soon as the upload starts, without
 * waiting for a reply.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.util.ReminderFormatter;

/**
 * 修改群组名称
 */
public class Change_GroupName_Activity extends BaseActivity implements
		OnClickListener {

	private ImageView backButton;
	private TextView titleText;
	private TextView ignoreText;
	private TextView nameLabel;
	private EditText nameEdit;
	private ImageView commitButton;
	/**
	 * This class's own prefs field, filled in onCreate; onClick reads the login check from it.
	 */
	private SharedPreferences prefs;

	private Recent_Contacts_Info contact;
	private Recent_Contacts_Dao contactDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		prefs = this.getSharedPreferences("config", MODE_PRIVATE);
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
		titleText.setText("修改群组名字");
		nameLabel = (TextView) findViewById(R.id.name);
		nameLabel.setText("群组名字");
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
			// Login is judged by the uid stored in preferences, while the lookup below uses the
			// inherited uid field.
			if (ReminderFormatter.isEmptyOrNull(prefs.getString("uid", ""))) {
				Toast.makeText(getApplicationContext(), "请登录", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			String newName = nameEdit.getText().toString();
			if (ReminderFormatter.isEmptyOrNull(newName)) {
				Toast.makeText(getApplicationContext(), "群组名不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// 本地更新群组名字
			String gid = getIntent().getStringExtra("gid");
			contactDao = Recent_Contacts_Dao
					.getInstance(getApplicationContext());
			// The result is used without a null check, so gid must name a contact that exists for
			// this uid.
			contact = contactDao.find_RecentContact_BY_ID(this.uid, gid);
			contact.setTitle(newName);
			contactDao.update(uid, contact);
			// The local update above runs even for an empty gid; only the server sync is skipped
			// then.
			if (ReminderFormatter.isNotEmptyOrNull(gid)) {
				// 修改群名字（同步服务器）
				uploadRecentContacts(false);
			}
			Toast.makeText(getApplicationContext(), "更新成功", Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		case R.id.iv_back:
			this.finish();
			break;
		}
	}
}
