/*
 * Landing screen for a user who is not logged in, with a back button and two icons that open
 * registration or login. onCreate inflates the layout, then runs initViews, bindListeners and
 * initData in that order. The caller can replace the title and the description through the
 * Intent_Not_Login_Title and Intent_Not_Login_Desc string extras.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.util.ReminderFormatter;

/**
 * 尚未登陆的状态都跳转到到页面上, 或者跳转到登陆,或者跳转到注册
 * 默认的标题是通讯录
 *
 */
public class User_Not_Login_Activity extends BaseActivity implements View.OnClickListener {

	private ImageView backIcon;
	private TextView ignoreText;
	private TextView titleText;
	private static final String TAG = "User_Not_Login_Activity";
	
	private ImageView registerIcon;
	private ImageView loginIcon;
	private TextView descText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_not_login);
		
		// initViews must come first, because bindListeners calls setOnClickListener on the views
		// that initViews looks up.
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
		titleText.setText("通讯录");
		
		registerIcon = (ImageView) findViewById(R.id.iv_register);
		loginIcon = (ImageView) findViewById(R.id.iv_login);
		descText = (TextView) findViewById(R.id.tv01);	
		
		
		Intent intent = getIntent();
		// Each extra replaces the text only when ReminderFormatter.isNotEmptyOrNull accepts it, so
		// an absent extra keeps 通讯录 as the title and the layout's own description text.
		if(intent != null){
			String dataTitle = intent.getStringExtra("Intent_Not_Login_Title");
			if(ReminderFormatter.isNotEmptyOrNull(dataTitle)){
				titleText.setText(dataTitle);
			}
			
			String descContent = intent.getStringExtra("Intent_Not_Login_Desc");
			if(ReminderFormatter.isNotEmptyOrNull(descContent)){
				descText.setText(descContent);
			}
		}
	}

	@Override
	void bindListeners() {
		backIcon.setOnClickListener(this);
		registerIcon.setOnClickListener(this);
		loginIcon.setOnClickListener(this);
	}

	@Override
	void initData() {		
		
	}

	/**
	 * The login and register screens are started on top of this one without finishing it, so going
	 * back from them returns here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_register:
			Intent registerIntent = new Intent(User_Not_Login_Activity.this, Register_WriteAuthCode_Activity.class);
			startActivity(registerIntent);
			break;
		case R.id.iv_login:
			Intent loginIntent = new Intent(User_Not_Login_Activity.this, LoginActivity.class);			
			startActivity(loginIntent);
			break;
		default:
			break;
		}
	}
}
