/*
 * Shows a day-grouped timeline of reminders. Each row shows its time and either its text or a
 * voice label with its duration. The first reminder of each calendar day also shows a date header.
 * updateReminders fills dateMap with that first reminder per day, and bindItem checks each row
 * against it. Tapping a row opens a sender or receiver detail screen, and tapping a voice label
 * toggles playback on worker threads. RemindListHandler resets the label when playback ends or
 * fails. The static playState is shared by every instance of this adapter.
 */
package com.evrobex.app.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.Remind_Receiver_Detail_Activity;
import com.evrobex.app.view.Remind_Sender_Detail_Activity;
import com.evrobex.app.view.SmartRemind_Receiver_Detail_Activity;
import com.evrobex.app.view.SmartRemind_Sender_Detail_Activity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindListAdapter extends BaseAdapter implements View.OnClickListener {

	protected static final String TAG = "Refresh_HomeRemind_Adapter";
	private static final int MSG_ID_BASE = 10001;
	private List<TimelineReminderBean> reminders;
	private Activity activity;

	private static final int STATE_LOADING = 1;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_IDLE = 3;

	/**
	 * Blocks voice taps while it holds STATE_LOADING. RemindListHandler sets it back to idle (3).
	 */
	static int playState = STATE_IDLE;
	private View currentView;// 上次点击的可见的一个播放语音控件

	private final int itemTypeNormal = 0;
	private final int itemTypeChecked = 1;

	private final AudioPlayer player;

	@SuppressLint("UseSparseArrays")
	private Map<Integer, Long> dateMap = new HashMap<>();

	Handler handler = new RemindListHandler(this);

	private static class TimelineViewHolder {

		TextView timeText;
		TextView contentText;
		TextView voiceText;
		RelativeLayout dateLayout;
		TextView dateText;
		RelativeLayout contentLayout;
	}

	public RemindListAdapter(Activity activity,
			List<TimelineReminderBean> reminders) {
		super();
		player = new AudioPlayer();
		this.activity = activity;
		this.reminders = reminders;
		// A null list returns early from updateReminders and leaves the field null, which getCount
		// and getItem treat as an empty list.
		updateReminders(reminders);
	}

	/**
	 * Shows the given list and rebuilds its day map. A null list keeps the old list and map.
	 */
	public void updateReminders(List<TimelineReminderBean> reminders) {
		if (reminders == null)
			return;

		this.reminders = reminders;
		dateMap.clear();
		for (TimelineReminderBean timelineReminderBean : reminders) {
			int resultTime = getDayKey(timelineReminderBean.getRemindTime());
			// Only the first reminder per day key is kept, so only that row shows the date header.
			if (!dateMap.containsKey(resultTime)) {
				dateMap.put(resultTime, timelineReminderBean.getRemindId());
			}
		}
		Logger.log(TAG, " mDateMap:" + dateMap.toString());
	}

	private static int getDayKey(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Day of year is at most 366, so multiplying the year by 1000 keeps keys distinct. For
		// example, 1 February 2024 is day 32, giving 2024032. The default time zone decides which
		// day a time falls on.
		return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public int getCount() {
		return reminders == null ? 0 : reminders.size();
	}

	@Override
	public Object getItem(int position) {
		return reminders == null ? null : reminders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.lv_hasmissed_remind_item, null);
			TimelineViewHolder holder = new TimelineViewHolder();
			holder.contentText = (TextView) convertView
					.findViewById(R.id.timeline_reminder_txt_content);
			holder.voiceText = (TextView) convertView
					.findViewById(R.id.timeline_reminder_voice_content);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.timeline_reminder_time);
			holder.dateLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_date);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_content);
			
			convertView.setTag(holder);
		}

		// New and recycled rows both carry a holder, set in their tag when first inflated.
		TimelineViewHolder holder = (TimelineViewHolder) convertView.getTag();

		TimelineReminderBean reminder = (TimelineReminderBean) getItem(position);
		if (reminder != null) {
			bindItem(holder, reminder);
		}

		return convertView;
	}

	/**
	 * 绑定事件
	 * 
	 * @param holder
	 * @param remind
	 */
	private void bindItem(TimelineViewHolder holder, TimelineReminderBean remind) {
		bindListeners(holder);
		bindTag(holder, remind);

		int resultTime = getDayKey(remind.getRemindTime());
		// Unboxes the stored id and compares it with this reminder's. A match marks the day's
		// first row and shows the header; otherwise the header is hidden, since rows are recycled.
		if (dateMap.get(resultTime) == remind.getRemindId()) {
			holder.dateLayout.setVisibility(View.VISIBLE);

			if (remind.getRemindTime() != 0) {
				String date = TimestampUtils.formatMillisWithPattern(
						remind.getRemindTime(), "yyyy-MM-dd");
				if (ReminderFormatter.isNotEmptyOrNull(date)) {
					holder.dateText.setText(date);
				}
			}
		} else {
			holder.dateLayout.setVisibility(View.GONE);
		}

		// Content type 1 shows text. Type 2 shows a voice label such as "12s" whose tag is the
		// reminder, for playback. Any other type hides both.
		if (remind.getContentType() == 1) {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(remind.getContent());
			holder.voiceText.setVisibility(View.GONE);
		} else if (remind.getContentType() == 2) {
			holder.contentText.setVisibility(View.GONE);
			holder.voiceText.setVisibility(View.VISIBLE);
			holder.voiceText.setText(new StringBuilder(String.valueOf(remind
					.getDuration())).append("s").toString());
			holder.voiceText.setTag(remind);
		} else {
			holder.contentText.setVisibility(View.GONE);
			holder.voiceText.setVisibility(View.GONE);
		}

		// The time is formatted as HH:mm. When the reminder has a cron expression, the parsed
		// repeat type goes on a line above it.
		if (remind.getRemindTime() != 0) {
			String time = TimestampUtils.formatMillisWithPattern(
					remind.getRemindTime(), "HH:mm");
			holder.timeText.setText(time);
			if (ReminderFormatter.isNotEmptyOrNull(remind.getCronExp())) {
				holder.timeText.setText(new StringBuilder(String.valueOf(ReminderFormatter.parseReminderType(remind.getCronExp()))).append("\n")
								.append(time).toString());
			}
		}
	}

	private void bindTag(TimelineViewHolder holder, TimelineReminderBean remind) {
		if (holder == null || remind == null)
			return;

		holder.contentLayout.setTag(remind);
	}

	private void bindListeners(TimelineViewHolder holder) {
		if (holder == null)
			return;

		// Both listeners are this adapter, and onClick tells the clicks apart by view id.
		holder.voiceText.setOnClickListener(this);
		holder.contentLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_content:
			openDetail(v);
			break;
		case R.id.timeline_reminder_voice_content:

			Log.e("playState", "playState:" + playState);
			// A tap while loading is ignored. If audio is playing it stops; tapping a different
			// label resets the old one and starts a DelayedViewClickTask thread for the new one.
			// With nothing playing, a ViewClickTask thread is started instead.
			if (playState != STATE_LOADING) {
				playState = STATE_LOADING;

				if (player.isPlaying()) {
					v.setBackgroundResource(R.drawable.timeline_video_play_nor);
					player.stop();
					playState = STATE_IDLE;

					Log.e("mediaPlayer", "this" + (currentView == v));
					if (currentView != null && currentView == v) {
						currentView
								.setBackgroundResource(R.drawable.timeline_video_play_nor);
					} else {
						if (currentView != null) {
							currentView
									.setBackgroundResource(R.drawable.timeline_video_play_nor);
							currentView = null;
						}
						v.setBackgroundResource(R.drawable.timeline_video_play_pre);
						Thread mThread1 = new Thread(
								new DelayedViewClickTask(this, v));
						mThread1.start();
					}

				} else {
					v.setBackgroundResource(R.drawable.timeline_video_play_pre);
					Thread mThread1 = new Thread(new ViewClickTask(this, v));
					mThread1.start();
				}
				// Remembered so the next tap can tell whether it hit the label that is playing.
				currentView = v;
			}

			break;
		}
	}

	/**
	 * Opens the detail screen matching the reminder's type.
	 */
	private void openDetail(View v) {
		TimelineReminderBean remind = (TimelineReminderBean) v.getTag();
		if (remind == null)
			return;

		boolean isSmartRemind = false;
		// A nonzero usId marks a smart reminder.
		if (ReminderFormatter.isNotEmptyOrNull(remind.getUsId() + "") && remind.getUsId() != 0) {
			isSmartRemind = true;
		}

		Intent intent = null;

		// Type 2 opens a receiver detail screen and type 1 a sender one, each in its smart or
		// plain form. Any other type opens nothing.
		if (remind.getType() == 2) {
			if (isSmartRemind) {

				intent = new Intent(activity,
						SmartRemind_Receiver_Detail_Activity.class);
			} else {

				intent = new Intent(activity,
						Remind_Receiver_Detail_Activity.class);
			}
		} else if (remind.getType() == 1) {
			if (isSmartRemind) {

				intent = new Intent(activity,
						SmartRemind_Sender_Detail_Activity.class);
			} else {

				intent = new Intent(activity,
						Remind_Sender_Detail_Activity.class);
			}
		}

		if (intent != null) {
			intent.putExtra("is_SmartRemind", isSmartRemind);
			// Both ids are passed as strings, next to the smart flag.
			intent.putExtra("usId", new StringBuilder(String.valueOf(remind.getUsId())).toString());
			intent.putExtra("remindId", new StringBuilder(String.valueOf(remind.getRemindId())).toString());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	final void prepareVoice(View v) {

		// The reminder's content is the audio source, read from the voice label's tag set in
		// bindItem.
		String remindContent = ((TimelineReminderBean) v.getTag()).getContent();
		// A fresh Message per call. It goes to MessagePlayerCallback, or is sent at once with what
		// 0 when play fails so the handler marks playback idle and resets the label.
		Message msg = new Message();
		try {
			player.play(activity, remindContent);
			player.setListener(new MessagePlayerCallback(this, msg, v));
		} catch (Exception e) {
			msg.obj = v;
			msg.what = 0;
			handler.sendMessage(msg);
			e.printStackTrace();
			// This runs on a worker thread, so the toast is posted to the main thread.
			ToastUtils.showToastOnUiThread("网络异常，请稍后重试");
		}

	}

}
