/*
 * Shared helpers for fragments that build a reminder: they prefill the content and time from the
 * host activity's intent, and validate the content, recording, contacts and time. They also turn
 * the entered values into the strings sent onward: time millis, cron text, private flag, topic
 * JSON and phone-number JSON. Each failed check plays a failure sound through the one AudioPlayer
 * and shows a toast. Time and repeat choices flow through the remindTime and repeatType fields,
 * which the picker dialog and repeat popup listeners reach through this fragment. Chosen contact
 * groups are stored per user, and when a group is new the whole stored list is uploaded.
 */
package com.evrobex.app.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.audio.AudioRecorder;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.bean.RecommendRemind;
import com.evrobex.app.bean.Topic;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.Remind_SelectContact_Activity_new;
import com.evrobex.app.view.WheelView.DatePicker;
import com.evrobex.app.view.WheelView.ScreenInfo;
import com.evrobex.app.view.adapter.RemindContactAdapter;
import com.evrobex.app.view.adapter.StringArrayAdapter2;
import com.evrobex.app.view.coustom.address.SortModel;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment_RemindCreate extends BaseFragment implements View.OnClickListener {
	@SuppressWarnings("unused")
	private static final String TAG2 = "BaseFragment_RemindCreate";
	
	/**
	 * playAudio puts the icon view in msg.obj under this code when playback cannot start.
	 */
	private static final int MSG_PLAY_FAILED = 1;
	private static final int REQUEST_SELECT_CONTACT = 0;
	
	private SoundPool soundPool;
	/**
	 * Used for playback by togglePlay and playAudio, and for the failure sound of each validate
	 * method.
	 */
	private final AudioPlayer audioPlayer = new AudioPlayer();
	/**
	 * Replaced on each showTimePicker call and kept as a field so it outlives that call while its
	 * dialog is open.
	 */
	DatePicker timePicker;
	/**
	 * Chosen time text; fillDefaultDate sets it from TimestampUtils.formatMillis output, and
	 * getTimeMillisText and getContentWithTime parse it back to millis.
	 */
	public String remindTime;
	/**
	 * Repeat label picked in the repeat popup; showTimePicker passes it to the wheel picker
	 * together with the start date.
	 */
	public String repeatType = AppConstants.LABEL_NONE;
	/**
	 * Analytics page name resolved in onCreate by the same rule as BaseFragment: the PageTitle
	 * value, or else the simple class name.
	 */
	private String fragmentName2;

	/**
	 * Receives the MSG_PLAY_FAILED messages sent by playAudio.
	 */
	Handler uiHandler = new PlayHandler(this);
	
	public SoundPool getSoundPool() {
		return soundPool;
	}
	
	public AudioPlayer getAudioPlayer() {
		return audioPlayer;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragmentName2();
	}

	private void initFragmentName2() {
		PageTitle title = this.getClass().getAnnotation(PageTitle.class);
		if (title == null) {
			fragmentName2 = this.getClass().getSimpleName();
		} else {
			fragmentName2 = title.value();
		}
	}
	
	/**
	 * Reads a serializable "quick_contacts" list from the host intent's extras and, when present,
	 * adds those contacts to the adapter and sets the quick-reminder hint, which validateContent
	 * then accepts even with empty text. Does nothing if any argument, the activity or its intent
	 * is null.
	 */
	public void fillQuickContacts(RemindContactAdapter contactAdapter, EditText etContent) {
		if (contactAdapter == null || etContent == null || getActivity() == null || getActivity().getIntent() == null) {
			return ;
		}
		
		Bundle bundle = this.getActivity().getIntent().getExtras();

		if(bundle != null){
			ArrayList<SortModel> serlist = (ArrayList<SortModel>) bundle.getSerializable("quick_contacts");
			
			if (serlist != null) {
				Logger.debug(TAG2, "oncreate serlist:"+JSON.toJSONString(serlist));
				contactAdapter.addModels(serlist);
				etContent.setHint(getResources().getText(R.string.remind_new_quick_text));
				// Moves the cursor after any existing text.
				etContent.setSelection(etContent.getText().toString().length());
			}
		}
		
	}
	
	public void openContactPicker() {
		Intent intent = new Intent(getActivity(),Remind_SelectContact_Activity_new.class);
		// The result comes back to this fragment's onActivityResult under request code 0.
		startActivityForResult(intent, REQUEST_SELECT_CONTACT);
	}
	
	/**
	 * Clears focus and hides the soft keyboard for the view's window; a null view does nothing,
	 * but the activity must be attached.
	 */
	public void hideKeyboard(View etRemindTime) {
		// 隐藏键盘开始
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (etRemindTime != null) {
			etRemindTime.clearFocus();
			imm.hideSoftInputFromWindow(etRemindTime.getWindowToken(), 0);
		}

		// 隐藏键盘结束
	}
	
	public void fillDefaultDate(TextView etRemindTime) {
		if (etRemindTime == null || getActivity() == null || getActivity().getIntent() == null) {
			return ;
		}
		
		// A zero or missing extra leaves both the field and remindTime untouched.
		if (getActivity().getIntent().getLongExtra(AppConstants.TIMELINE_INTENT_REMIND_TIME, 0) != 0) {
			long defaultDateTime = getActivity().getIntent()
					.getLongExtra(AppConstants.TIMELINE_INTENT_REMIND_TIME, 0);

			// Keeps the day from the extra but takes the current hour and minute, with seconds and
			// millis zeroed: an extra on some day and a current time of 14:37:22 give that day at
			// 14:37:00.000.
			Calendar myCal = Calendar.getInstance();
			myCal.setTimeInMillis(System.currentTimeMillis());
			int minute = myCal.get(Calendar.MINUTE);
			int hour = myCal.get(Calendar.HOUR_OF_DAY); // 获取当前的小时

			// 用时间戳初始换日历
			myCal.setTimeInMillis(defaultDateTime);
			myCal.set(Calendar.HOUR_OF_DAY, hour);
			myCal.set(Calendar.MINUTE, minute);
			myCal.set(Calendar.SECOND, 0);
			myCal.set(Calendar.MILLISECOND, 0);
			
			String defaultDateStr = TimestampUtils.formatMillis(myCal
					.getTimeInMillis());

			etRemindTime.setText(defaultDateStr);
			// The shown text and remindTime are set to the same string, so later parsing uses what
			// the user sees.
			remindTime = defaultDateStr;
		}
	}

	/**
	 * 播放录音
	 * 
	 * @param playFile
	 * @param isFromAssetsFlag
	 * @param ivAudioPlay
	 */
	public void togglePlay(String playFile, boolean isFromAssetsFlag,ImageView ivAudioPlay) {
		// Toggles on the player's state: a playing clip is stopped and the play icon restored.
		// Otherwise the pause icon is shown first and SoundPlayTask is started on a new background
		// thread.
		if (audioPlayer.isPlaying()) {
			ivAudioPlay.setImageResource(R.drawable.remind_create_play);
			audioPlayer.stop();
			
		} else {
			ivAudioPlay.setImageResource(R.drawable.remind_create_pause);
         new Thread(new SoundPlayTask(this,ivAudioPlay,playFile,isFromAssetsFlag)).start();
		}

	}
	
	/**
	 * Plays an asset path, or with the flag false a path resolved through the activity. Any
	 * exception hands the icon view to uiHandler in msg.obj under MSG_PLAY_FAILED.
	 */
	protected void playAudio(final ImageView ivAudioPlay, String playFile, boolean isFromAssetsFlag) {
			Message msg = new Message();
			try {
				if (isFromAssetsFlag) {
					audioPlayer.play(playFile);
				} else {
					audioPlayer.play(getActivity(), playFile);
				}
				// The completion listener gets the same Message and icon view that the failure
				// path would use.
				audioPlayer.setListener(new MediaPlayerListener(this,msg,ivAudioPlay));
				
				
			} catch (Exception e) {
				msg.obj = ivAudioPlay;
				msg.what = MSG_PLAY_FAILED;
				uiHandler.sendMessage(msg);
				e.printStackTrace();
				Looper.prepare();
				Looper.loop();
			}

	}

	public boolean validateContent(EditText etRemindContent) {
		// Blank text still passes when the hint is non-empty, since getContentText falls back to
		// the hint. A null field, or blank text with no hint, fails with the failure sound and a
		// toast.
		boolean valid = true;
		if (etRemindContent == null) {
			valid = false;
		} else if (ReminderFormatter.isEmptyOrNull(etRemindContent.getText()
				.toString().trim())) {
			if (etRemindContent.getHint() == null
					|| ReminderFormatter.isEmptyOrNull(etRemindContent
							.getHint().toString())) {
				valid = false;
			}
		}
		if (!valid) {
			
			audioPlayer.play(getActivity(), "music/faile.mp3");
			Toast.makeText(this.getActivity(), "提醒内容不能为空", Toast.LENGTH_SHORT).show();
		}
		return valid;
	}

	public boolean validateRecording() {
		// Passes only when the recorder singleton's record file exists; if getInstance returns
		// null the check fails with no sound or toast.
		boolean valid = false;
		AudioRecorder audioRecorder = AudioRecorder
				.getInstance(this.getActivity());
		if (audioRecorder != null) {
			File audioFile = audioRecorder.getRecordFile();
			valid = (audioFile != null && audioFile.exists());
			if (!valid) {
				audioPlayer.play(getActivity(), "music/faile.mp3");
				
				ToastUtils.showShortToast("请重新录音");
				Logger.info(TAG2, "重新录音");
			}
		}
		return valid;
	}

	public boolean validateContacts(boolean isPrivateRemind, RemindContactAdapter contactAdapter) {
		// Private reminders need no recipients; any other reminder needs the adapter to hold at
		// least one contact model.
		boolean valid = isPrivateRemind
				|| (contactAdapter != null && contactAdapter.getModels() != null && contactAdapter
						.getModels().size() != 0);
		if (!valid) {		
			audioPlayer.play(getActivity(), "music/faile.mp3");
			
			ToastUtils.showShortToast("请选择提醒对象");
		}
		return valid;
	}

	public boolean validateDate(TextView etRemindTime) {
		// Fails on a null view or on text that is empty after trimming, with the same sound and
		// toast feedback as the other checks.
		boolean valid = true;
		if (etRemindTime == null) {
			valid = false;
		} else if (ReminderFormatter.isEmptyOrNull(etRemindTime.getText()
				.toString().trim())) {
			valid = false;
		}
		if (!valid) {
			audioPlayer.play(getActivity(), "music/faile.mp3");
			Toast.makeText(getActivity(), "提醒日期不能为空", Toast.LENGTH_SHORT).show();
		}
		return valid;
	}
	
	 public int getRecentCount() {
		// Returns the stored count minus one once it reaches 2: 5 gives 4, while 1 and 0 come back
		// unchanged.
		int recentcount = PrefsConfig.getInt2("count");
		if (recentcount >= 2) {
			return recentcount - 1;
		}
		return recentcount;
	}
	
	public String getTimeMillisText(String recordTime) {
		// A voice reminder, one with a non-empty record time, sends "0". A text reminder sends
		// remindTime parsed to millis, and a parse exception is caught and also yields "0".
		String time = "0";
		try {
			if (ReminderFormatter.isNotEmptyOrNull(recordTime)) {
				time = "0";// 将数据表的时间修改为0
			} else {// 如果是文字形式提醒
				time = TimestampUtils.parseMinuteToMillis(remindTime) + "";// 定时触发类提醒
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public String getContentWithTime(TextView etRemindTime) {
		// remindTime must already hold a parsable time; its millis and the displayed time text
		// together build the cron string.
		long timestamp = TimestampUtils.parseMinuteToMillis(remindTime);
		String cron = ReminderFormatter.buildCronExpression(etRemindTime.getText()
				.toString().trim(), timestamp);
		return cron;

	}
	
	public String boolToFlag(boolean isPrivateRemind) {
		// Returns "1" for a private reminder and "0" otherwise.
		String privateFlag = "0";
		if (isPrivateRemind) {
			privateFlag = "1";
		}
		return privateFlag;
	}
	
	public String getTopicJson() {

		try {

			// Serializes the host intent's Topic extra to JSON. Returns an empty string when there
			// is no activity, intent or topic, or when serialization throws.
			if(getActivity()!= null
					&& getActivity().getIntent() != null	
					&& getActivity().getIntent().getSerializableExtra(
							AppConstants.TOPIC_KEY) != null) {	
				Topic topic = (Topic) getActivity().getIntent()
				.getSerializableExtra(AppConstants.TOPIC_KEY);
				if(topic == null) {
					return "";
				}
				
				String topicJson = JSON.toJSONString(topic);
				return topicJson;
			} else {
				return "";
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public String getPhoneNumbersJson(RemindContactAdapter contactAdapter) {
		// Collects the non-empty phone numbers of the selected contacts and skips null models;
		// with no contacts the result is an empty JSON array.
		List<String> phoneList = new ArrayList<String>();

		if(contactAdapter != null && contactAdapter.getModels()!=null) {
			for (SortModel sortModel : contactAdapter.getModels()) {
				if (sortModel != null && ReminderFormatter.isNotEmptyOrNull(sortModel.getPhonenum())) {
					phoneList.add(sortModel.getPhonenum());
				}

			}
		}
		
		return JSON.toJSONString(phoneList);
		
	}
	
	public String getContentText(EditText etRemindContent) {
		// Empty text falls back to the hint, as with quick contacts; validateContent is what
		// ensures one of the two is non-empty.
		String content = etRemindContent.getText().toString();
		if (ReminderFormatter.isEmptyOrNull(content)) {
			content = etRemindContent.getHint().toString();
		}
		return content;
	}
	
	

	/**
	 * 加载声音
	 */
	void initSound(Context context) {
		// Allows one stream at a time on the music stream. Loading is asynchronous, so
		// SoundLoadListener is told when the asset is ready; if the asset cannot be opened, the
		// stack trace is printed and nothing is loaded.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		try {
			soundPool.load(context.getAssets()
					.openFd("music/send.ogg"), 1);
		} catch (IOException e) {

			e.printStackTrace();
		}
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
	}
	
	protected void showTimePicker(final TextView tv_time) {
		View timepickerview = LayoutInflater.from(getActivity()).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(getActivity());
		timePicker = new DatePicker(timepickerview, true);
		timePicker.textSize = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// Middle time (default time)
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		// The default is the current time; a RecommendRemind tag replaces the shown text with its
		// remind time, or with now when that time is 0.
		String date= (String) tv_time.getText().toString();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			if (tv_time.getTag(R.id.tv_time) != null) {
				RecommendRemind remind = (RecommendRemind) tv_time
						.getTag(R.id.tv_time);
				
				if (remind.getRemindTime() == 0L) {
					date = TimestampUtils.formatMillis(System.currentTimeMillis());

				} else {
					date = TimestampUtils.formatMillis(remind.getRemindTime());
				}
				
			}
			
			Logger.debug(TAG2, " date:"+date);	
			 // Parsing expects "yyyy-MM-dd HH:mm"; text in any other form throws ParseException
			 // and leaves the calendar at the current time.
			 Date date2 = dateFormat.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date2);
			calendar.setTime(cal.getTime());

		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// The month is Calendar's zero-based value and is passed with the current repeatType.
		timePicker.setDateWithType(repeatType, year, month, day, hour, minute);

		// Confirm hands tv_time to RemindTimeConfirmListener; cancel goes to CancelClickListener.
		new AlertDialog.Builder(getActivity())
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new RemindTimeConfirmListener(this,tv_time))
				.setNegativeButton("取消", new CancelClickListener(this)).show();
	}

	/**
	 * 格式化日期
	 * @param cal
	 * @param repeatType
	 * */
	public String formatRemindTime(Calendar cal, String repeatType) {
		StringBuffer timeStr = new StringBuffer();
		String day = "";
		// No repeat, yearly and any unknown label give the full "yyyy-MM-dd HH:mm" form; the other
		// labels keep only the parts that repeat.
		if (AppConstants.LABEL_NONE.equals(repeatType)) {
			timeStr.append(TimestampUtils.formatMillisWithPattern(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
		} else if (AppConstants.LABEL_YEARLY.equals(repeatType)) {
			timeStr.append(TimestampUtils.formatMillisWithPattern(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm"));

		} else if (AppConstants.LABEL_WEEKLY.equals(repeatType)) {
			// Calendar numbers the days from 1 for Sunday to 7 for Saturday, so a Wednesday at
			// 9:05 prints as "周三 09:05".
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			switch (dayOfWeek) {
			case 1:
				day = "日"; 
				break;
			case 2:
				day = "一"; 
				break;
			case 3:
				day = "二"; 
				break;
			case 4:
				day = "三"; 
				break;
			case 5:
				day = "四"; 
				break;
			case 6:
				day = "五"; 
				break;
			case 7:
				day = "六"; 
				break;
			}
			timeStr.append("周" + day).append(" ").append(padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)))
					.append(":").append(padTwoDigits(cal.get(Calendar.MINUTE)));
		} else if (AppConstants.LABEL_MONTHLY.equals(repeatType)) {
			// The day of month is not padded: the 5th at 9:05 gives "5日 09:05".
			timeStr.append(cal.get(Calendar.DAY_OF_MONTH)).append("日")
					.append(" ").append(padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)))
					.append(":").append(padTwoDigits(cal.get(Calendar.MINUTE)));
		} else if (AppConstants.LABEL_DAILY.equals(repeatType)) {
			// Daily and workday forms show only the padded time after their label, for example "每天
			// 09:05".
			timeStr.append("每天 ").append(padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)))
					.append(":").append(padTwoDigits(cal.get(Calendar.MINUTE)));
		}

		else if (AppConstants.LABEL_WORKDAY.equals(repeatType)) {
			timeStr.append("工作日 ").append(padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)))
					.append(":").append(padTwoDigits(cal.get(Calendar.MINUTE)));
		} else {
			timeStr.append(TimestampUtils.formatMillisWithPattern(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
		}
		return timeStr.toString();
	}

	public void showRepeatPopup(RelativeLayout layout1,final TextView tv_time, final TextView tv_circleType) {
		ListView listView = new ListView(getActivity());
		listView.setVerticalScrollBarEnabled(false);

		String[] strArray = getResources().getStringArray(R.array.zq_time);
		StringArrayAdapter2 adapter = new StringArrayAdapter2(getActivity(), strArray);
		listView.setAdapter(adapter);
		// The popup is 100 dp wide and 200 dp tall, converted to pixels for this screen, and drops
		// 6 dp below layout1.
		final PopupWindow popupWindow = new PopupWindow(listView,
				DensityUtils.dpToPx(getActivity(), 100f), DensityUtils.dpToPx(this.getActivity(),
						200f)); // 100 width; 200 height
		popupWindow.setOutsideTouchable(true);
		// The background drawable, together with outside-touchable, lets a tap outside the
		// focusable popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(layout1, 0,
				DensityUtils.dpToPx(this.getActivity(), 6f));

		// Item clicks receive the label array, the popup to close and both text views to update.
		listView.setOnItemClickListener(new CycleItemClickListener(this,strArray,popupWindow,tv_time,tv_circleType));

	}
	
	String padTwoDigits(int value) {
		// Pads single-character numbers: 7 gives "07", while 12 stays "12".
		String src = "" + value;
		if (src.length() == 1) {
			return "0" + src;
		}
		return src;
	}
	public void saveRecentContacts(List<SortModel> list) {
		if(list == null) {
			return ;
		}
		Recent_Contacts_Dao dao = Recent_Contacts_Dao.getInstance(getActivity());

		Recent_Contacts_Info recent = new Recent_Contacts_Info();
		StringBuilder title = new StringBuilder();
		// The title joins at most the first three names with commas and appends "......" when
		// there are more than three: [A, B] gives "A,B", and [A, B, C, D] gives "A,B,C......".
		for (int i = 0; i < list.size(); i++) {
			String name = list.get(i).getName();
			if (i == list.size() - 1 || i > 1) {
				title.append(name);
			} else {
				title.append(name + ",");
			}
			if (i >= 2)
			{
				break;
			}
		}
		if (list.size() > 3) {
			title.append("......");
		}
		recent.setTitle(title.toString());

		List<Recent_Contacts_Info> list2 = dao.queryAll(PrefsConfig
				.getString2("uid"));
		Recent_Contacts_Info temp = null;
		// A stored entry matches when it has the same size and contains every selected contact,
		// whatever their order; the first match wins.
		for (Recent_Contacts_Info c : list2) {

			List<SortModel> list3 = c.getList();

			if (list3.size() == list.size() && list3.containsAll(list)) {
				temp = c;
				break;
			}

		}

		// A repeated group only updates its stored entry and is not uploaded; only a new non-empty
		// group is inserted and triggers an upload.
		if (temp != null) {

			dao.update(PrefsConfig.getString2("uid"), temp);
		} else {
			if (list.size() > 0) {
				recent.setList(list);
				dao.insert(PrefsConfig.getString2("uid"), recent);
				uploadRecentContacts();
			}

		}

	}

	protected void uploadRecentContacts() {
		Recent_Contacts_Dao dao = Recent_Contacts_Dao.getInstance(getActivity());
		ConfiguredApiResponseHandler requestHandler = new ConfiguredApiResponseHandler(
				getActivity(),AppConstants.UNNEED_CANCEL_FLAG);
		requestHandler.setListener(new UploadContactsCallback(this));
		// Sends every stored entry for the current uid as one JSON "data" parameter with osType
		// "1", and only when at least one entry exists. Exceptions while querying or building the
		// request are caught and printed.
		Map<String, String> params = new HashMap<String, String>();
		List<Recent_Contacts_Info> list2;
		try {
			list2 = dao.queryAll(PrefsConfig.getString2("uid"));
			String data = JSON.toJSONString(list2);
			Logger.info(TAG2, "recent size:" + list2.size() + "recent :" + data);
			params.put("data", data);
			params.put("osType", "1");
			if(list2!=null&&list2.size()>0){
				requestHandler
				.request(
								"https://rest.remindservice.example/api/relationv2/uploadRecentContact",
								params);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	

	/**
	 * Reports page start under fragmentName2 here and page end in onPause.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(fragmentName2);
		com.umeng.analytics.MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(fragmentName2);
		com.umeng.analytics.MobclickAgent.onPause(getActivity());
	}
}
