/*
 * Shows a checkable list of quick audio clips and plays a clip when its duration label is tapped.
 * Tapping a row makes its clip the one checked clip, or unchecks it. Tapping the duration goes
 * through togglePlay, which starts a worker thread that reaches prepareAudio. Playback results
 * come back through QuickAudioPlayerListener and QuickAudioHandler, which write the static
 * playState and reset the label background. Because playState is static, every instance of this
 * adapter shares one loading, playing or idle state.
 */
package com.evrobex.app.view.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.Quick_Audio_Info;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.util.ViewFinder;

import java.util.List;

public class QuickAudioAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG = "Quick_Audio_Adapter";
	private List<Quick_Audio_Info> audioList;
	private Activity activity;

	private static final int STATE_LOADING = 1;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_IDLE = 3;

	/**
	 * Starts idle. togglePlay ignores taps while it holds STATE_LOADING, until the listener marks
	 * it playing or the handler marks it idle.
	 */
	static int playState = STATE_IDLE;
	private View currentView;

	private final int itemTypeNormal = 0;
	private final int itemTypeChecked = 1;

	private final AudioPlayer player;

	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that creates the adapter.
	 */
	Handler handler = new QuickAudioHandler(this);

	public QuickAudioAdapter(Activity activity, List<Quick_Audio_Info> audioList) {
		super();
		player = new AudioPlayer();
		this.activity = activity;
		this.audioList = audioList;

	}

	public AudioPlayer getPlayer() {
		return player;
	}

	public List<Quick_Audio_Info> getAudioList() {
		return audioList;
	}

	public void setAudioList(List<Quick_Audio_Info> audioList) {
		this.audioList = audioList;
	}

	@Override
	public int getCount() {
		return audioList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Quick_Audio_Info audio = audioList.get(position);

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.lv_quick_audio_item,
					null);
		}

		ImageView icon = (ImageView) ViewFinder.findViewCached(convertView, R.id.iv_icon);
		TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_name);
		TextView duration = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_audio);
		RelativeLayout rl = (RelativeLayout) ViewFinder.findViewCached(convertView,
				R.id.relative);

		rl.setTag(audio);
		duration.setTag(audio);

		if (audio != null && audio.isChecked()) {
			icon.setImageResource(R.drawable.is_selected);
		} else {
			icon.setImageResource(R.drawable.not_selected);
		}

		if (audio != null && ReminderFormatter.isNotEmptyOrNull(audio.getName())) {
			name.setText(audio.getName());
		}

		if (audio != null) {
			// Duration is shown in seconds with an "s" suffix, so 12 becomes "12s".
			duration.setText(new StringBuilder(String.valueOf(audio
					.getDuration())).append("s").toString());
		}

		rl.setOnClickListener(this);
		duration.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {

		Quick_Audio_Info audio = (Quick_Audio_Info) v.getTag();
		switch (v.getId()) {
		case R.id.relative:

			if (audio != null) {

				// Checking a clip first clears every clip, so at most one stays checked. Tapping
				// the checked clip leaves none checked.
				if (!audio.isChecked()) {
					for (Quick_Audio_Info audio2 : audioList) {
						audio2.setChecked(false);
					}
					audio.setChecked(true);
				} else {
					audio.setChecked(false);
				}
				notifyDataSetChanged();
			}
			break;
		case R.id.tv_audio:

			togglePlay(v);

			break;
		}
	}

	/**
	 * Stops the current playback or starts playing the clicked audio.
	 */
	private void togglePlay(View v) {
		if (playState != STATE_LOADING) {
			playState = STATE_LOADING;

			if (player.isPlaying()) {
				v.setBackgroundResource(R.drawable.timeline_video_play_nor);
				player.stop();
				playState = STATE_IDLE;

				// If the playing label is tapped again, playback just stops. If a different label
				// is tapped, the old label is reset, the new one is shown pressed, and a worker
				// thread prepares the new clip.
				if (currentView != null && currentView == v) {
					currentView.setBackgroundResource(R.drawable.timeline_video_play_nor);
				} else {
					if (currentView != null) {
						currentView.setBackgroundResource(R.drawable.timeline_video_play_nor);
						currentView = null;
					}
					v.setBackgroundResource(R.drawable.timeline_video_play_pre);
					Thread mThread1 = new Thread(new QuickAudioPrepareTask(this, v));
					mThread1.start();
				}

			} else {
				v.setBackgroundResource(R.drawable.timeline_video_play_pre);
				Thread mThread1 = new Thread(new QuickAudioStartTask(this, v));
				mThread1.start();
			}
			// Remembered so the next tap can tell whether it hit the label that is playing.
			currentView = v;
		}
	}

	final void prepareAudio(View v) {

		// The clip URL comes from the view's tag, so the clicked view must carry a
		// Quick_Audio_Info.
		String remindContent = ((Quick_Audio_Info) v.getTag()).getUrl();
		// One Message is made per call. The listener fills and sends it on completion, or the
		// catch block sends it at once. Either way, what 0 makes the handler mark playback idle
		// and reset the label.
		Message msg = new Message();
		try {
			player.play(activity, remindContent);
			player.setListener(new QuickAudioPlayerListener(this, msg, v));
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
