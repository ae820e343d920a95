/*
 * Shows the user's profile, with the phone number and name read from the private "config"
 * preferences, and lets the user open the name-change and password-change screens. The phone is
 * read once when the views are built, while the name is re-read on every resume, so a name changed
 * on the other screen shows up when the user returns.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.R;

/**
 * 个人信息
 * 
 */
public class PersonInformation_Activity extends BaseActivity implements
		View.OnClickListener {
	private static final String tag = "PersonInformation_Activity";
	private ImageView backButton;
	private TextView titleText;
	private TextView  nameText ,phoneText;
	private RelativeLayout nameRow,passwordRow;
	private TextView ignoreText;
	private SharedPreferences prefs5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinformation);
		// prefs5 must be set before initViews, because initViews already reads "cellphone" from
		// it.
		prefs5 = getSharedPreferences("config",MODE_PRIVATE);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		ignoreText = (TextView) findViewById(R.id.tv_ignore);
		titleText = (TextView) findViewById(R.id.tv_title);
		// The shared title bar's extra text view is not used on this screen.
		ignoreText.setVisibility(View.GONE);
		titleText.setText("个人信息");
		nameRow = (RelativeLayout) findViewById(R.id.relative01);
		passwordRow = (RelativeLayout) findViewById(R.id.relative03);
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		phoneText.setText(prefs5.getString("cellphone", ""));
	}

	@Override
	void bindListeners() {
		backButton.setOnClickListener(this);
		nameRow.setOnClickListener(this);
		passwordRow.setOnClickListener(this);
	}

	@Override
	void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty string is shown when no name is stored.
		nameText.setText(prefs5.getString("name", ""));	
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.relative01:
			intent = new Intent(PersonInformation_Activity.this,Change_PersonName_Activity.class);
			startActivity(intent);
			break;
			
		case R.id.relative03:
			intent = new Intent(PersonInformation_Activity.this,Change_Pwd_Activity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
