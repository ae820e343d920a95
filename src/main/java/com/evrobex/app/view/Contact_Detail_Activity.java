/*
 * Shows one contact's details fetched from the server and offers actions on them: call or text,
 * block or unblock, start a reminder for the contact, or send an invite SMS. onCreate reads the
 * logged-in uid and then runs initViews, bindListeners and initData in that order, because
 * listeners need the found views. initData sends the lookup request, and
 * ContactDetailResponseListener handles the reply. onClick reads the name, company name and phone
 * from the text views at click time, so the actions use whatever is shown on screen. The block
 * toggle reads the fields `blocked` and `blockedUserId`.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.coustom.SerializableList;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.HashMap;
import java.util.Map;

public class Contact_Detail_Activity extends BaseActivity implements View.OnClickListener{

	private ImageView backButton;
	ImageView remindButton,inviteButton,blackImage;
	private RelativeLayout phoneLayout,blackLayout;
	RelativeLayout layout01,layout02;
	View divider01,divider02;
	private TextView  ignoreText, titleText;
	TextView nameText,cnameText,phoneText;
	/**
	 * cellPhone comes from the launching intent, userId is the logged-in uid ("" when absent), and
	 * blockedUserId is sent as the blockId of the block and unblock calls.
	 */
	String cellPhone,userId,blockedUserId;
	private SharedPreferences preferences;
	private static final String TAG = "Contact_Detail_Activity";
	
	/**
	 * Picks the endpoint for the toggle: false calls block and true calls unblock, so the first
	 * toggle on a fresh screen calls block.
	 */
	boolean blocked = false;
	private SortModel contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact_detail);
		
		// The uid defaults to "" when the key is missing; block and invite test it with
		// isEmptyOrNull to decide whether the user is logged in.
		preferences = getSharedPreferences("config",MODE_PRIVATE);
		userId = preferences.getString("uid", "");
		
		initViews();
		bindListeners();
		initData();
	}

	
	@Override
	void initViews() {
		backButton = (ImageView)findViewById(R.id.iv_back);
		ignoreText = (TextView) findViewById(R.id.tv_ignore);
		titleText = (TextView) findViewById(R.id.tv_title);
		ignoreText.setVisibility(View.GONE);
		titleText.setText("联系人详情");
		nameText = (TextView) findViewById(R.id.tv_name);
		cnameText = (TextView) findViewById(R.id.tv_cname);
		remindButton = (ImageView)findViewById(R.id.iv_remind_he);
		inviteButton = (ImageView)findViewById(R.id.iv_yaoqing_he);
		phoneText = (TextView)findViewById(R.id.tv_phone);
		phoneLayout = (RelativeLayout)findViewById(R.id.rl_phone);
		blackImage = (ImageView) findViewById(R.id.iv_black);
		blackLayout = (RelativeLayout) findViewById(R.id.relative_black);
		layout01 = (RelativeLayout) findViewById(R.id.relative01);
		divider01 = (View) findViewById(R.id.view01);
		layout02 = (RelativeLayout) findViewById(R.id.relative02);
		divider02 = (View) findViewById(R.id.view02);
		
	}

	@Override
	void initData() {
		// The progress dialog opens before the request is sent, so it is already showing while the
		// response is awaited.
		ProgressDialogUtils.showProgress(Contact_Detail_Activity.this, "正在加载数据......");
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
		handler.setListener(new ContactDetailResponseListener(Contact_Detail_Activity.this));

		String contact_url = "";
		Map<String, String> map = new HashMap<String, String>();
		// The phone number takes priority. Example: with no cellPhone extra and userId "42", the
		// by-user-id endpoint is called with visitedId=42. With a phone number, only the cellphone
		// parameter is sent and the userId extra is only logged.
		cellPhone = getIntent().getStringExtra("cellPhone");
		String userId2 = getIntent().getStringExtra("userId");

		// without a phone number the contact is looked up by user id
		if (ReminderFormatter.isEmptyOrNull(cellPhone)) {
			contact_url = "http://api.reminder.example/api/userv2/getUserInfoViewByUserId";
			map.put("visitedId", userId2);

		}else{
			contact_url = "http://api.reminder.example/api/userv2/getUserInfoView";
			map.put("cellphone", cellPhone);
		}
		Logger.debug(TAG, "url:"+contact_url+"  userId:"+userId2+"  cellphone:"+cellPhone );
		handler.request(contact_url, map);
	}

	@Override
	void bindListeners() {
		backButton.setOnClickListener(this);
		blackLayout.setOnClickListener(this);
		remindButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		// These are captured before the switch so that the remind and invite branches use the
		// values the detail response put on screen.
		final String name = nameText.getText().toString();
		final String cname = cnameText.getText().toString();
		final String phone = phoneText.getText().toString();
		
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_phone:
			// setContentView is called after show() so the custom layout replaces the dialog's own
			// content. The two icons are looked up only after that, because findViewById on the
			// dialog searches that layout.
			final AlertDialog dialog = new AlertDialog.Builder(Contact_Detail_Activity.this).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			dialog.setContentView(R.layout.dialog_make_phone);
			ImageView iv_phone = (ImageView) dialog.findViewById(R.id.iv_phone);
			// Both listeners receive the activity and the open dialog.
			iv_phone.setOnClickListener(new CallClickListener(Contact_Detail_Activity.this, dialog));
			ImageView iv_msg = (ImageView) dialog.findViewById(R.id.iv_msg);
			iv_msg.setOnClickListener(new SmsClickListener(Contact_Detail_Activity.this, dialog));
			break;
		case R.id.relative_black:
			// When no one is logged in, the click does nothing and gives no message.
			boolean isNull = ReminderFormatter.isEmptyOrNull(userId);
			if (!isNull) {
			ProgressDialogUtils.showProgress(Contact_Detail_Activity.this, "正在提交数据......");
			ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
			handler.setListener(new BlockToggleResponseListener(Contact_Detail_Activity.this));
			
			// The endpoint depends on the current `blocked` value; both endpoints take the same
			// single blockId parameter.
			String begin_url = "";
			if(blocked){
				begin_url = "http://api.reminder.example/api/relationv2/unblock";
			}
			else {
				begin_url = "http://api.reminder.example/api/relationv2/block";
			}
			Map<String,String> map = new HashMap<String, String>();
			map.put("blockId", blockedUserId);
			handler.request(begin_url, map);
			}
			
			break;
			
		case R.id.iv_remind_he:
			
			// The company name wins over the plain name when it is non-empty. Example: name "Li",
			// cname "" gives a contact named "Li"; cname "Acme" gives "Acme".
			contact = new SortModel();
			if (ReminderFormatter.isNotEmptyOrNull(cname)) {
				contact.setName(cname);
			} else {
				contact.setName(name);
			}
			contact.setPhonenum(phone);
			// The reminder screen receives a one-element SerializableList under "quick_contacts".
			// finish() closes this screen, so Back does not return to it.
			Intent intent = new Intent(Contact_Detail_Activity.this, Remind_Create_Slidingtab_Activity.class);
			final SerializableList<SortModel> friendlist = new SerializableList<>();
			friendlist.add(contact);
			Bundle bundle = new Bundle();
			bundle.putSerializable("quick_contacts", friendlist);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		case R.id.iv_yaoqing_he:
			// An invite needs a login. The SMS app opens addressed via smsto: to the shown phone,
			// with the body taken from R.string.yaoqing.
			if (ReminderFormatter.isNotEmptyOrNull(userId)) {
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
						+ phoneText.getText().toString()));
				String content = getResources().getString(R.string.yaoqing);
				
				sendIntent.putExtra("sms_body", content);
				startActivity(sendIntent);
			}else{
				Toast.makeText(getApplicationContext(), "亲，请登录", Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		default:
			break;
		}
	}
	
}
