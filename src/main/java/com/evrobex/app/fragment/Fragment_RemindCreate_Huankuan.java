/*
 * Builds a reminder-creation screen preset to monthly repetition, reusing the free-text reminder
 * layout. onActivityCreated sets the default time and sets repeatType to the monthly label. It
 * then looks up the views and shows that label in the repeat field, routes every clickable view to
 * onClick and attaches an empty contact adapter. Sending checks content, date and contacts in that
 * order, then posts the form map through ConfiguredApiResponseHandler with HuankuanRemindCallback
 * as listener. Contacts chosen in the picker return through onActivityResult into the same adapter
 * that validation and submission read.
 */
package com.evrobex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.Topic;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.view.adapter.RemindContactAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * All registered clicks arrive in onClick and are told apart by view id.
 */
public class Fragment_RemindCreate_Huankuan extends BaseFragment_RemindCreate {

	private View rootView;

	private final static String TAG5 = "Fragment_RemindCreate_CustomText";
	private RelativeLayout zqLayout;
	private TextView weather_city;
	private TextView weather_temprature;
	private ImageView iv_bg;
	private TextView tv_remind_desc;
	private ImageView iv_loc;
	private FrameLayout bannerLayout;

	// 最大的输入字数
	private final int maxLength = AppConstants.MAX_ITEMS;
	// 添加联系人gridview

	private GridView contactGrid;
	// 添加人按钮
	private ImageView m_addPerson;
	// 要提醒的内容
	private EditText m_contentText;
	// 显示输入框可以输入的剩余数字
	private TextView m_contentNum;
	// 剩余可输入字数
	private int remainContentNum = maxLength;

	/** 联系人适配器 */
	RemindContactAdapter contactAdapter;

	private ImageView m_selfCheck;
	// 默认选中提醒自己
	private boolean remindMyself = true;
	/** 底部bar按钮 */
	private ImageView m_sendButton;

	private TextView m_remindTime;
	private TextView zqText;

	/** 图片加载类 */
	private static ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no parent, the container's layout params are not applied to the inflated root.
		rootView = (View) inflater.inflate(
				R.layout.fm_recmindcreate_customtext, null);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initImageLoader sets the time and repeatType that initFragmentName2
		// displays, listeners are bound only after every view is found, and the adapter needs
		// contactGrid. An exception stops the remaining steps and is only printed.
		try {
			if (this.rootView != null && getActivity() != null) {
				initImageLoader();

				initFragmentName2();

				bindClickListeners();

				initContactGrid();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initImageLoader() {
		AppContext appContext = (AppContext) getActivity().getApplication();
		imageLoader = appContext.getImageLoader();

		// The default time is set here rather than in initFragmentName2, so it is in place before
		// the views are wired.
		initRemindTime();
		// Set before initFragmentName2 copies it into zqText; assigning it later would leave the
		// repeat field showing whatever repeatType held before.
		repeatType = AppConstants.LABEL_MONTHLY;
	}

	/**
	 * 初始化提醒时间
	 */
	private void initRemindTime() {
		// Truncates the current time to whole minutes, so 08:15:59.999 becomes 08:15:00.000 before
		// formatting.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		String initTime = TimestampUtils.formatMillis(cal.getTimeInMillis());
		// The view is written only for non-empty text, and remindTime is updated alongside it so
		// both hold the same value.
		if (ReminderFormatter.isNotEmptyOrNull(initTime)) {
			m_remindTime = (TextView) rootView.findViewById(R.id.tv_remindtime);
			m_remindTime.setText(initTime);
			remindTime = initTime;
		}
		fillDefaultDate(m_remindTime);
	}

	/**
	 * 初始化控件
	 */
	public void initFragmentName2() {

		// 输入的要提醒的内容
		m_contentText = (EditText) rootView.findViewById(R.id.et_remindtext);
		// 输入内容的字数显示
		m_contentNum = (TextView) rootView.findViewById(R.id.tv_remindtext_num);
		// The watcher uses m_contentText and m_contentNum, so both must be assigned before text
		// changes.
		TextWatcher contentWatcher = new TextLengthWatcher();
		m_contentText.addTextChangedListener(contentWatcher);

		hideKeyboard(m_contentText);;

		// 提醒时间
		m_remindTime = (TextView) rootView.findViewById(R.id.tv_remindtime);

		// 周期时间 每月提醒
		zqText = (TextView) rootView.findViewById(R.id.tv_zq);
		// Shows the monthly label set in initImageLoader as the starting repeat choice.
		zqText.setText(repeatType);
		// 周期 的布局文件
		zqLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zq);

		// 添加手机联系人按钮
		m_addPerson = (ImageView) rootView.findViewById(R.id.remind_add_person);
		// 用于显示选中的联系人的控件
		contactGrid = (GridView) rootView.findViewById(R.id.remind_gv);

		// 提醒我自己按钮
		m_selfCheck = (ImageView) rootView.findViewById(R.id.iv_remind_myself);
		// 底部发送按钮
		m_sendButton = (ImageView) rootView.findViewById(R.id.iv_bottom);

	}

	public void bindClickListeners() {
		m_sendButton.setOnClickListener(this);
		m_addPerson.setOnClickListener(this);
		m_selfCheck.setOnClickListener(this);
		m_remindTime.setOnClickListener(this);
		zqLayout.setOnClickListener(this);
	}

	/**
	 * 初始化 联系人 列表
	 */
	void initContactGrid() {
		// Starts empty here; contacts enter only through onActivityResult, and the same adapter
		// feeds validateContacts and the cellphones field.
		contactAdapter = new RemindContactAdapter(getActivity(), true);
		contactGrid.setAdapter(contactAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bottom:
			// The content, date and contact checks run in turn and stop at the first false;
			// submitRemind is reached only when all pass.
			boolean validateInputResult = false;
			boolean isNotempty = validateContent(m_contentText);
			if (isNotempty == true) {
				boolean validateDate = validateDate(m_remindTime);
				if (validateDate == true) {
					boolean validateContact = validateContacts(remindMyself, contactAdapter);
					if (validateContact == true) {
						validateInputResult = true;
					}
				}
			}
			if (validateInputResult == true) {
				// 提交提醒
				submitRemind();
			}
			break;
		case R.id.iv_remind_myself:
			// 选中提醒我自己
			toggleRemindMyself();
			break;
		case R.id.tv_remindtime:
			showTimePicker(m_remindTime);
			break;
		case R.id.rl_zq:
			showRepeatPopup(zqLayout,zqText,m_remindTime);
			break;
		case R.id.remind_add_person:
			// 添加手机联系人
			openContactPicker();
			break;
		default:
			break;
		}

	}

	/**
	 * 选中提醒自己按钮
	 */
	public void toggleRemindMyself() {
		// The flag and the icon change together, so the checked image always matches remindMyself.
		if (remindMyself == true) {
			m_selfCheck.setImageResource(R.drawable.register_wh_unchecked);
			remindMyself = false;
		} else {
			m_selfCheck.setImageResource(R.drawable.register_wh_checked);
			remindMyself = true;
		}

	}

	/**
	 * 提交更新到服务器
	 */
	private void submitRemind() {
		// The listener is set on the handler before the request starts, so the response is
		// delivered to HuankuanRemindCallback.
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
				getActivity(), AppConstants.NEED_CANCEL_FLAG);
		HuankuanRemindCallback callback = new HuankuanRemindCallback(this);
		handler.setListener(callback);
		// Any exception while filling the map or sending is printed, and no request is made.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("content", getContentText(m_contentText));
			// contentType, duration and templateId are constant for this screen.
			map.put("contentType", "1");
			map.put("duration", "0");
			map.put("remindMe", boolToFlag(remindMyself));
			map.put("cellphones", getPhoneNumbersJson(contactAdapter));
			map.put("topicData", getTopicJson());
			// cronExp and remindTime are both derived from getContentWithTime(zqText), so the
			// chosen repeat setting drives both fields.
			map.put("cronExp", getContentWithTime(zqText));
			map.put("remindTime", getTimeMillisText(getContentWithTime(zqText)));
			map.put("templateId", "0");
			// Each logged value comes from a fresh helper call rather than from the map.
			Logger.debug(TAG5, "commit fields:" + "content:"
					+ getContentText(m_contentText) + "remindme:"
					+ boolToFlag(remindMyself) + "cellphones:"
					+ getPhoneNumbersJson(contactAdapter) + "topicData:"
					+ getTopicJson() + "cronExp:" + getContentWithTime(zqText)
					+ "remindTime:" + getTimeMillisText(getContentWithTime(zqText)));
			handler.request("http://rest.remind.example/api/remindv2/create", map);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Focus moves to the add-person button before the keyboard is hidden, so the text field no
		// longer holds it while paused.
		m_addPerson.requestFocus();
		hideKeyboard(m_contentText);;
	}

	/**
	 * 选中联系人后，把相关联系人信息显示在gridview
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is accepted, and any request code passes, so any returning activity
		// with a REMIND_SelectContacts list adds contacts.
		if (resultCode == 1) {
			if (data != null) {
				try {
					if (data.getExtras() != null) {
						Bundle bundle = data.getExtras();
						ArrayList serlist = (ArrayList) bundle
								.getSerializable("REMIND_SelectContacts");
						if (serlist != null) {
							Logger.info(TAG5, "onactivity serlist:"
									+ JSON.toJSONString(serlist));
							// Picked contacts go into the adapter that validation and submission
							// read.
							contactAdapter.addModels(serlist);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * 控制 输入内容字数
	 */
	private class TextLengthWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The remaining count uses the untrimmed length, clamped at zero; with a limit of 50
			// and 52 characters, 50 - 52 = -2, which is shown as 0.
			remainContentNum = maxLength - m_contentText.getText().length();
			String tmp = "";
			if (remainContentNum <= 0)
				remainContentNum = 0;
			if (m_contentText.getText().toString().trim().length() <= maxLength) {
				tmp = m_contentText.getText().toString().trim();
			}
			// Too-long text is trimmed, cut to maxLength characters and set back, which fires this
			// watcher again with a length in range; the cursor then goes to the end, since setText
			// resets it.
			if (m_contentText.getText().toString().trim().length() > maxLength) {
				Toast.makeText(getActivity(), "最多只能输入50个字",
						Toast.LENGTH_SHORT).show();
				tmp = m_contentText.getText().toString().trim().substring(0, maxLength);
				m_contentText.setText(tmp);
				// 光标移到末尾
				m_contentText.setSelection(tmp.length());
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The counter shows the count stored by the latest onTextChanged, both before and
			// after each edit.
			m_contentNum.setText(String.valueOf(remainContentNum));

		}

		@Override
		public void afterTextChanged(Editable s) {
			m_contentNum.setText(String.valueOf(remainContentNum));

		}
	};

	private void initBannerViews() {
		RelativeLayout rlBanner = (RelativeLayout) rootView.findViewById(R.id.rl_banner);
		rlBanner.setVisibility(View.VISIBLE);

		bannerLayout = (FrameLayout) rootView.findViewById(R.id.fl_banner);
		bannerLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
		params.height = DensityUtils.dpToPx(getActivity(), AppConstants.LIST_WIDTH_DP);
		bannerLayout.setLayoutParams(params);

		weather_city = (TextView) rootView.findViewById(R.id.weather_city);
		weather_temprature = (TextView) rootView.findViewById(R.id.weather_temprature);
		iv_bg = (ImageView) rootView.findViewById(R.id.iv_bg);
		tv_remind_desc = (TextView) rootView.findViewById(R.id.tv_remind_desc);
		iv_loc = (ImageView) rootView.findViewById(R.id.iv_loc);

	}

	private void applyTopicData() {

		Topic topicItem = (Topic) getActivity().getIntent().getSerializableExtra(AppConstants.TOPIC_KEY);
		Logger.debug(TAG5, "topic :" + topicItem);
		if (topicItem != null) {
			if (ReminderFormatter.isNotEmptyOrNull(topicItem.getClickContent())) {
				m_contentText.setText(topicItem.getClickContent());
			}
			int type = topicItem.getClickTimeType();
			switch (type) {
			case 1:
				// 距离现在多少秒
				long millis = topicItem.getClickRemindTime();
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				millis = cal.getTimeInMillis() + millis;
				m_remindTime.setText(TimestampUtils.formatMillis(millis));
				break;
			case 2:
				// 指定时间具体时间值
				millis = topicItem.getClickRemindTime();
				String timeText = millis + "";
				if (ReminderFormatter.isNotEmptyOrNull(timeText)) {
					m_remindTime.setText(TimestampUtils.formatMillis(millis));
				}
				break;
			// 其他为无提醒时间
			}

			switch (topicItem.getTopicType()) {
			case 0:// 文
				// 默认的图片作为背景
				iv_bg.setVisibility(View.VISIBLE);
				weather_city.setVisibility(View.GONE);
				weather_temprature.setVisibility(View.GONE);
				tv_remind_desc.setVisibility(View.GONE);
				iv_loc.setVisibility(View.GONE);

				if (ReminderFormatter.isNotEmptyOrNull(topicItem.getTitle())) {
					weather_city.setText(topicItem.getTitle());
				}
				if (ReminderFormatter.isNotEmptyOrNull(topicItem.getName())) {
					weather_temprature.setText(topicItem.getName());
				}
				if (ReminderFormatter.isNotEmptyOrNull(topicItem.getBackgroundImg()) && imageLoader != null) {
					imageLoader.displayImage(topicItem.getBackgroundImg(), iv_bg);
				}

				break;
			case 1:// 天气
				Topic.TopicPayload payload = topicItem.getPayload();
				if (payload != null) {
					// 设置文字、设置背景
					iv_bg.setVisibility(View.VISIBLE);
					iv_loc.setVisibility(View.VISIBLE);
					// 天气
					weather_city.setVisibility(View.VISIBLE);
					weather_temprature.setVisibility(View.VISIBLE);
					tv_remind_desc.setVisibility(View.GONE);

					// 显示 第一行 城市+气候+风向
					StringBuilder sb = new StringBuilder();
					payload = topicItem.getPayload();
					if (!TextUtils.isEmpty(payload.getCity())) {
						sb.append(payload.getCity()).append(":");
					}
					if (!TextUtils.isEmpty(payload.getWeather())) {
						sb.append(payload.getWeather());
					}
					if (!TextUtils.isEmpty(payload.getWind())) {
						sb.append(payload.getWind());
					}
					weather_city.setText(sb.toString());

					// 显示第二行 温度+空气质量
					StringBuilder sbTemp = new StringBuilder();
					if (payload.getTemperature() != null) {
						sbTemp.append(payload.getTemperature());
					}
					sbTemp.append(" PM2.5:").append(payload.getPm25());

					weather_temprature.setText(sbTemp.toString());
					if (ReminderFormatter.isNotEmptyOrNull(topicItem.getBackgroundImg()) && imageLoader != null) {
						imageLoader.displayImage(topicItem.getBackgroundImg(), iv_bg);
					}
				}
				break;
			}

		}
	}
}
