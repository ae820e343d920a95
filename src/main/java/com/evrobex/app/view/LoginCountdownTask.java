/*
 * Counts the activity's smsPriority down once a second on a background thread and publishes each
 * step. The UI thread then shows the seconds left on sendCodeText and re-enables it at zero, so
 * from 60 the button comes back after about a minute.
 */
package com.evrobex.app.view;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Locale;

class LoginCountdownTask extends AsyncTask<Void, Integer, Void> {

	final Login_FindPwd_Activity	activity;

	LoginCountdownTask(Login_FindPwd_Activity loginFindPwd_Activity) {
		super();
		activity = loginFindPwd_Activity;

	}

	@Override
	protected Void doInBackground(Void... params) {
		// Clearing isCounting ends the loop early. In that case onPostExecute leaves the text as
		// it is, because smsPriority is not zero.
		while (activity.smsPriority > 0 && activity.isCounting) {
			SystemClock.sleep(1000);
			activity.smsPriority--;

			this.publishProgress(activity.smsPriority);
		}
		return null;
	}

	/**
	 * 显示更新进度
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {

		if (activity.smsPriority == 0) {
			activity.sendCodeText.setText("发送验证码");
			activity.sendCodeText.setEnabled(true);
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("ss", Locale.CHINA);
			activity.sendCodeText.setText(activity.smsPriority + "''后重新发送");

		}

		// 每次刷新调用展示
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.smsPriority == 0) {
			activity.sendCodeText.setText("发送验证码");
			activity.sendCodeText.setEnabled(true);
		}
	}
}
