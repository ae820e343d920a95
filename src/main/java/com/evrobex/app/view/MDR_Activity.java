/*
 * Shows and edits the user's notification settings: sound, vibration, a three-way do-not-disturb
 * mode and the chosen ring. On create it requests the current settings from the server behind a
 * progress dialog, and MdrSettingsLoadListener receives the answer along with this activity. Each
 * tap writes the new value straight into the "config" preferences and updates the matching icon.
 * On destroy those preferences are compared with the initial* fields, and initPageName posts all
 * three values back only if something changed. The ring title is re-read from the local database
 * on every resume, including the return from the ring picker.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.LocalRing;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.LocalRingDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 勿打扰设置
 * 
 */

public class MDR_Activity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MDR_Activity";
	private ImageView backButton;
	private TextView titleText;
	private TextView ignoreText;
	/**
	 * Shared "config" preferences; wherever they are read here, IS_SOUND and IS_VIBRATE default to
	 * true and MDR defaults to FLAG_TWO_G.
	 */
	SharedPreferences preferences;
	ImageView soundIcon;
	ImageView vibrateIcon;
	ImageView startIcon;
	ImageView startYjIcon;
	ImageView closeIcon;
	private RelativeLayout soundLayout;
	private RelativeLayout vibrateLayout;
	private RelativeLayout startLayout;
	private RelativeLayout startYjLayout;
	private RelativeLayout closeLayout;
	private RelativeLayout ringSelectLayout;
	private TextView ringText;
	/**
	 * Passed to the ring picker as the "uid" extra only when it is not empty.
	 */
	private String ringUid="";
	/**
	 * These hold the first settings; onDestroy compares against them to decide whether to submit.
	 * initialMdr stays null until the settings load answers, and onDestroy allows for that.
	 */
	boolean initialSound;
	boolean initialVibrate;
	String initialMdr;
	private int counter=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdy);
		// Must be opened before any click or onDestroy, because both read it without a null check.
		preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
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
		titleText.setText("免打扰");

		soundIcon = (ImageView) findViewById(R.id.iv_sound);
		vibrateIcon = (ImageView) findViewById(R.id.iv_zd);
		startIcon = (ImageView) findViewById(R.id.iv_mdr_start);
		startYjIcon = (ImageView) findViewById(R.id.iv_yj);
		closeIcon = (ImageView) findViewById(R.id.iv_close);

		soundLayout = (RelativeLayout) findViewById(R.id.relative_sound);
		vibrateLayout = (RelativeLayout) findViewById(R.id.relative_zd);
		startLayout = (RelativeLayout) findViewById(R.id.relative_start);
		startYjLayout = (RelativeLayout) findViewById(R.id.relative_start_yj);
		closeLayout = (RelativeLayout) findViewById(R.id.relative_close);

		ringText = (TextView) findViewById(R.id.tv_ring);
		ringSelectLayout = (RelativeLayout) findViewById(R.id.relative_ring_select);

	}

	@Override
	void bindListeners() {
		backButton.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		vibrateLayout.setOnClickListener(this);
		startLayout.setOnClickListener(this);
		startYjLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		ringSelectLayout.setOnClickListener(this);
	}

	@Override
	void initData() {
		Logger.log("MDR_Activity", "获取mdr设置");
		ProgressDialogUtils.showProgress(this, getResources()
				.getText(R.string.dialog_load).toString());
		// Sends an empty parameter map.
		ConfiguredApiResponseHandler helper = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
		helper.setListener(new MdrSettingsLoadListener(this));
		helper.request("http://rest.api.example/api/settingv2/getNotificationSetting",new HashMap<String,String>());
	}

	@Override
	public void onClick(View v) {
		// A fresh editor is made on each click, and every branch that changes a value commits it
		// at once, so the stored value is current even if the activity is destroyed right after.
		SharedPreferences.Editor editor = preferences.edit();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.relative_sound:
			// Toggles against the stored value, not the icon: with nothing stored, getBoolean
			// returns true, so the first tap stores false and shows the unchecked icon.
			if (preferences.getBoolean("IS_SOUND", true)) {
				editor.putBoolean("IS_SOUND", false);
				soundIcon.setImageResource(R.drawable.register_wh_unchecked);
			} else {
				editor.putBoolean("IS_SOUND", true);
				soundIcon.setImageResource(R.drawable.register_wh_checked);
			}
			editor.commit();
			break;
		
		case R.id.relative_zd:
			if (preferences.getBoolean("IS_VIBRATE", true)) {
				editor.putBoolean("IS_VIBRATE", false);
				vibrateIcon.setImageResource(R.drawable.register_wh_unchecked);
			} else {
				editor.putBoolean("IS_VIBRATE", true);
				vibrateIcon.setImageResource(R.drawable.register_wh_checked);
			}
			editor.commit();
			break;

		// The three mode rows act as radio buttons: each marks its own icon selected, clears the
		// other two and stores its flag under MDR.
		case R.id.relative_start:
			startIcon.setImageResource(R.drawable.is_selected);
			startYjIcon.setImageResource(R.drawable.not_selected);
			closeIcon.setImageResource(R.drawable.not_selected);
			editor.putString("MDR", AppConstants.FLAG_ONE_H);
			editor.commit();
			break;

		case R.id.relative_start_yj:
			startYjIcon.setImageResource(R.drawable.is_selected);
			startIcon.setImageResource(R.drawable.not_selected);
			closeIcon.setImageResource(R.drawable.not_selected);
			editor.putString("MDR", AppConstants.FLAG_TWO_G);
			editor.commit();
			break;

		case R.id.relative_close:
			closeIcon.setImageResource(R.drawable.is_selected);
			startYjIcon.setImageResource(R.drawable.not_selected);
			startIcon.setImageResource(R.drawable.not_selected);
			editor.putString("MDR", AppConstants.FLAG_ZERO_E);
			editor.commit();
			break;

		case R.id.relative_ring_select:
			
			// The picker's choice is not read here; onResume runs again when the picker closes and
			// re-reads the ring title from the database.
			Intent intent=new Intent(MDR_Activity.this,Ring_Select_Activity.class);
			if(!ringUid.equals(""))
				intent.putExtra("uid",ringUid);
			
			startActivityForResult(intent, 1);
			
			break;
		default:
			break;
		}

	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		
		// Finds the LocalRing whose Uid equals the uid kept by PrefsConfig; greenDAO's unique()
		// gives null when no row matches and throws when more than one does.
		QueryBuilder builder = DaoManager.getInstance(
				getApplicationContext()).getDao(LocalRingDao.class)
				.queryBuilder();
		
		String uid=PrefsConfig.getString2("uid");	 //获取uid
		
		LocalRing ring = (LocalRing) builder
				.where(LocalRingDao.Properties.Uid.eq(uid)).unique();
		
		// The label keeps its previous text when no ring is found or its title is empty or null.
		if (null != ring
				&& ReminderFormatter.isNotEmptyOrNull(ring.getTitle()))
			   ringText.setText(ring.getTitle());
		
 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reads the final values with the same defaults used while editing, so they compare like
		// for like with the initial* fields.
		boolean sound=preferences.getBoolean("IS_SOUND", true);
		boolean vibrate=preferences.getBoolean("IS_VIBRATE", true);
		String mdr=preferences.getString("MDR", AppConstants.FLAG_TWO_G);
		// Example: initialSound is true and the user taps sound once, so IS_SOUND is false; true
		// != false, so initPageName sends sound "0". A null initialMdr makes equals return false,
		// so the settings are sent in that case too.
		if(initialSound!=sound||initialVibrate!=vibrate||!mdr.equals(initialMdr))
			initPageName();
	}

	public void initPageName() {
		Logger.log("MDR_Activity", "提交mdr设置");
		ConfiguredApiResponseHandler helper = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		helper.setListener(new MdrSettingsSaveListener(this));
		Map<String, String> params = new HashMap<String, String>();
		// Booleans are sent as "1" or "0"; for example, an unset IS_SOUND reads as true and sends
		// sound "1".
		if (preferences.getBoolean("IS_SOUND", true)) {
			params.put("sound", "1");
		} else
			params.put("sound", "0");
		if (preferences.getBoolean("IS_VIBRATE", true)) {
			params.put("vibration", "1");
		} else
			params.put("vibration", "0");
		// noDisturb is added only when MDR holds one of the three known flags; any other stored
		// string leaves noDisturb out of the request.
		String mDR = preferences.getString("MDR", AppConstants.FLAG_TWO_G);
		if (AppConstants.FLAG_TWO_G.equals(mDR)) {// 缓急
			params.put("noDisturb", AppConstants.FLAG_TWO_G);
		} else if (AppConstants.FLAG_ONE_H.equals(mDR))// 开始
			params.put("noDisturb", AppConstants.FLAG_ONE_H);
		else if (AppConstants.FLAG_ZERO_E.equals(mDR))// 关闭
			params.put("noDisturb", AppConstants.FLAG_ZERO_E);
		
		helper.request("http://rest.api.example/api/settingv2/setNotificationSetting", params);
	}
}
