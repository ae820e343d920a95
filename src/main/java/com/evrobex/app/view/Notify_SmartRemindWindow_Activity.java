/*
 * Shows the location reminder screen over the lock screen, vibrates once and plays the bundled
 * alarm tone as soon as it is created. The title starts as a fixed text and is replaced by the
 * stored input of the UserSmartReminderviewInfo row whose usId matches the "usid" extra and whose
 * userId is the current uid. The player is released in onDestroy.
 */
package com.evrobex.app.view;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.UserSmartReminderviewInfo;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.UserSmartReminderviewInfoDao;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.ReminderFormatter;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * 智能提醒
 * 
 */
public class Notify_SmartRemindWindow_Activity extends BaseActivity {
	private static String logTag = "Notify_RemindWindow_Activity";
	private String time;
	private AudioPlayer ringtonePlayer = new AudioPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_notify_remindwindow);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("这是位置提醒");
		initPageName();
		startRing();

		try {
			String usid = getIntent().getStringExtra("usid");
			// Without a usid, or when no row matches, the fixed title stays.
			if (ReminderFormatter.isNotEmptyOrNull(usid)) {
				QueryBuilder qb = DaoManager.getInstance(
						getApplicationContext())
						.getDao(UserSmartReminderviewInfoDao.class).queryBuilder();
				qb.where(qb.and(UserSmartReminderviewInfoDao.Properties.UserId
						.eq(prefs.getString("uid", "")),
						UserSmartReminderviewInfoDao.Properties.UsId.eq(usid)));
				if (qb.unique() != null) {
					UserSmartReminderviewInfo usr = (UserSmartReminderviewInfo) qb.unique();
					if (ReminderFormatter.isNotEmptyOrNull(usr.getInput())) {
						title.setText(usr.getInput());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	void initViews() {

	}

	@Override
	void bindListeners() {

	}

	@Override
	void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	private void initPageName() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// With repeat -1, the pattern vibrates once: a 10 ms wait, then 2000 ms of vibration.
		long[] pattern = { 10, 2000 }; // OFF/ON
		vibrator.vibrate(pattern, -1);
	}

	private void startRing() {
		// A player whose underlying media player is gone is replaced, so play is never called on a
		// released instance.
		if(ringtonePlayer!=null&&ringtonePlayer.getPlayer()==null){
			ringtonePlayer = new AudioPlayer();
		}
		if(!ringtonePlayer.isPlaying()){
			ringtonePlayer.play(this, "music/alarm.mp3");
		}
		ringtonePlayer.setListener(new SmartRemindPlaybackListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ringtonePlayer != null) {
			ringtonePlayer.release();
		}
	}
}
