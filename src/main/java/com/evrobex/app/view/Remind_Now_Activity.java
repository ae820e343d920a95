/*
 * A confirmation screen that either triggers a reminder at once or cancels it, depending on the
 * boolean cancel extra. onCreate reads remindId, type and cancel from the intent before calling
 * initViews, because initViews uses isCancel to switch the title, icon and message to the cancel
 * wording. On confirm, both paths require a non-empty remindId and type. The request then posts
 * remindId through ConfiguredApiResponseHandler, with a callback given this activity; without
 * them, a failure toast is shown and the page closes.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import java.util.HashMap;
import java.util.Map;

public class Remind_Now_Activity extends BaseActivity implements View.OnClickListener {

	private ImageView ivBack;
	private TextView tvIgnore;
	private TextView tvTitle;
	private ImageView ivConfirm;
	private ImageView ivCancel;
	String remindId,type;
	private boolean isCancel;
	private SharedPreferences prefs ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_now);
		prefs = getSharedPreferences("config",MODE_PRIVATE);
		// Sets the shared AppContext.timelineNeedsRefresh flag to false when this screen opens.
		AppContext.timelineNeedsRefresh = false;
		getIntent().getStringExtra("remindInfo");
		remindId = getIntent().getStringExtra("remindId");
		type = getIntent().getStringExtra("type");
		isCancel = getIntent().getBooleanExtra("cancel", false);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvIgnore = (TextView) findViewById(R.id.tv_ignore);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvIgnore.setVisibility(View.GONE);
		// The back arrow is hidden, which leaves the confirm and cancel images as the on-screen
		// choices.
		ivBack.setVisibility(View.GONE);
		tvTitle.setText("立即提醒");
		ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
		ivCancel = (ImageView) findViewById(R.id.iv_cancel);
		
		ImageView ivRemindIc = (ImageView) findViewById(R.id.iv_remind);
		TextView tvRemind = (TextView) findViewById(R.id.tv_remind);
		if(isCancel){
			tvTitle.setText("取消提醒");
			ivRemindIc.setImageResource(R.drawable.dialog_iv_remind_cancel);
			tvRemind.setText(getResources().getString(R.string.remind_cancel));
		}
	}

	@Override
	void bindListeners() {
		ivBack.setOnClickListener(this);
		ivConfirm.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
	}

	@Override
	void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			// The cancel image only closes the page; no request is sent.
			finish();
			break;
		case R.id.iv_confirm:
			if(isCancel){
				if(!ReminderFormatter.isEmptyOrNull(remindId)&&!ReminderFormatter.isEmptyOrNull(type)){
					cancelRemind();
				}else{
					Toast.makeText(getApplicationContext(), "取消失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			}else{
				if(!ReminderFormatter.isEmptyOrNull(remindId)&&!ReminderFormatter.isEmptyOrNull(type)){
					initPageName();
				}else{
					Toast.makeText(getApplicationContext(), "提醒失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 立即提醒
	 */
	private void initPageName() {
		//remindAtOnce
		ProgressDialogUtils.showProgress(this, "正在提醒......");
		// Unlike cancelRemind, this path shows a progress dialog before the request, and
		// SendRemindCallback receives this activity.
		ConfiguredApiResponseHandler http = new ConfiguredApiResponseHandler(getApplicationContext(),AppConstants.NEED_CANCEL_FLAG);
		http.setListener(new SendRemindCallback(this));
		Map<String, String> params = new HashMap<String, String>();
		params.put("remindId", remindId);
		http.request("https://rest.reminder.example/api/remindv2/remindAtOnce", params);
	}
	
	/**
	 * 取消提醒
	 */
	private void cancelRemind() {
		//cancelByReceiver	//接受者的取消
		//cancelBySender	//发送者的取消
		ConfiguredApiResponseHandler http = new ConfiguredApiResponseHandler(getApplicationContext(),AppConstants.NEED_CANCEL_FLAG);
		http.setListener(new CancelRemindCallback(this));
		Map<String, String> params = new HashMap<String, String>();
		params.put("remindId", remindId);
		String url = null;
		// A type of FLAG_ONE_B selects the sender-side cancel endpoint and FLAG_TWO_B the
		// receiver-side one; either way, remindId is the only parameter posted.
		if(AppConstants.FLAG_ONE_B.equals(type)){
			url = "https://rest.reminder.example/api/remindv2/cancelBySender";
		}else if(AppConstants.FLAG_TWO_B.equals(type)){
			url = "https://rest.reminder.example/api/remindv2/cancelByReceiver";
		}
		http.request(url, params);
	}

}
