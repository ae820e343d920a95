/*
 * Builds the form for creating one smart reminder from a SmartReminderInfo passed in the launching
 * intent, then submits it to the remind service. initPageName turns the reminder's input JSON into
 * one labelled AutoCompleteTextView per field, kept in inputViews. Fields with a suggestion URL
 * query that URL as the user types, and for one reminder type the query also needs a city from the
 * Baidu location client. Contacts come back from a picker activity and are also read from the
 * "total_list_contacts" preference, which validation reloads into selectedContacts. A submit click
 * must pass a one-second guard and then validateInput; after that commitReminder serialises the
 * inputs, receivers and remind-me flag into one signed POST.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.evrobex.app.AppConstants;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.api.SignedHttpFactory;
import com.evrobex.app.bean.InputInfo;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.bean.SmartReminderInfo;
import com.evrobex.app.bean.Suggestion_Info;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.view.adapter.AutoCompleteAdapter;
import com.evrobex.app.view.adapter.HomeGridAdapter;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 智能提醒创建
 */
@PageTitle(value = "新建智能提醒")
public class SmartRemind_Create_Activity extends BaseActivity {
	private final static String TAG = "SmartRemind_Create_Activity";

	private ImageView backButton;
	private TextView ignoreText;
	private TextView descriptionText;

	private ImageView bottomButton;
	private TextView titleText;

	private LinearLayout inputContainer;

	/**
	 * Maps each parsed field description to its text view; buildInputJson and checkInputsNotEmpty
	 * iterate it, and since it is a HashMap the order of fields in the submitted JSON is not
	 * fixed.
	 */
	private HashMap<InputInfo, AutoCompleteTextView> inputViews = new HashMap<InputInfo, AutoCompleteTextView>();

	/**
	 * Compared against the result code, not a request code: onActivityResult accepts picker data
	 * only when the result code equals this value, 1.
	 */
	private int requestCode = 1;

	private ImageView addPersonButton;
	private ImageView reducePersonButton;
	private GridView contactGrid;
	private HomeGridAdapter contactAdapter;
	private List<SortModel> selectedContacts = new ArrayList<SortModel>();
	/**
	 * Doubles as the delete-mode flag: toggleContacts flips it and passes it to the grid adapter's
	 * setShowDelete, and selectContacts will not open the picker while the adapter shows delete.
	 */
	private boolean selectAll = false;

	private ImageView myselfButton;
	/**
	 * Starts true, so a reminder with no contacts still passes checkContacts; remindMeParam sends
	 * it as "1" or "0".
	 */
	private boolean remindMe = true;
	private SharedPreferences preferences;
	/**
	 * Time of the last accepted submit click; because it starts at 0, the first click always
	 * passes the 1000 ms gap check.
	 */
	private long lastClickTime;
	private String uid;
	// 语音播放
	final AudioPlayer soundPlayer = new AudioPlayer();
	// 百度定位
	public LocationClient locationClient;
	public LocationListener locationListener;
	/**
	 * Newest fix from LocationListener; querySuggestions needs its address and city for ONE_VALUE
	 * reminders.
	 */
	private BDLocation lastLocation;
	private String coordType = "gcj02"; // 国测局
	/**
	 * Passed to setScanSpan, so the client keeps delivering fixes every 5 seconds until the
	 * listener stops it after a fix that has a city.
	 */
	private int scanInterval = 5000; // 毫秒
	public com.baidu.location.GeofenceClient geoLocationClient;
	private static String LOCATION_KEY = "location";

	/**
	 * Reassigned for each suggestion field built in initPageName, so it holds the adapter of the
	 * last such field; the text watcher clears that adapter's list.
	 */
	AutoCompleteAdapter suggestionAdapter;

	SmartReminderInfo remindInfo;

	boolean submitting = false; // 防连续点击

	private int clickCount = 0;

	/**
	 * The location client is created before the views because initPageName, reached through
	 * initViews, starts that client for ONE_VALUE reminders only when it is already non-null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smartremind_create);
		preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		uid = preferences.getString("uid", "");
		initLocation();
		initViews();
		bindListeners();
		initData();
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		ignoreText = (TextView) findViewById(R.id.tv_ignore);
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton.setVisibility(View.VISIBLE);
		ignoreText.setVisibility(View.GONE);
		titleText.setText("智能提醒");
		descriptionText = (TextView) findViewById(R.id.tv_smartremind_desc);
		inputContainer = (LinearLayout) findViewById(R.id.ll_input);
		addPersonButton = (ImageView) findViewById(R.id.remind_add_person);
		reducePersonButton = (ImageView) findViewById(R.id.remind_reduce_person);
		myselfButton = (ImageView) findViewById(R.id.iv_remind_myself);
		contactGrid = (GridView) findViewById(R.id.remind_gv);
		bottomButton = (ImageView) findViewById(R.id.iv_bottom);

		// 每次初始化时添加联系人清空原始数据
		SharedPreferences.Editor editor = preferences.edit();
		// Wiping the stored list means checkContacts and toggleContacts see only contacts chosen
		// during this visit; commit() writes synchronously, before initPageName runs.
		editor.putString("total_list_contacts", "");
		editor.commit();

		initPageName();
	}

	/**
	 * Reads the "smart_Info" extra; when it is absent the description is hidden, no input rows are
	 * built, and checkRemindInfo later blocks submission.
	 */
	private void initPageName() {
		remindInfo = (SmartReminderInfo) getIntent().getSerializableExtra(
				"smart_Info");
		if (remindInfo != null)
			Logger.debug(TAG, "smart_Info: " + remindInfo.toString());
		if (remindInfo != null
				&& ReminderFormatter.isNotEmptyOrNull(remindInfo.getDescription())) {
			descriptionText.setText(remindInfo.getDescription());
		} else {
			descriptionText.setVisibility(View.GONE);
		}
		if (remindInfo != null && AppConstants.ONE_VALUE == remindInfo.getType() && locationClient != null) {
			locationClient.start();
		}
		if (remindInfo != null) {
			if (ReminderFormatter.isNotEmptyOrNull(remindInfo.getTitle())) {
				titleText.setText(remindInfo.getTitle());
			}
			if (ReminderFormatter.isNotEmptyOrNull(remindInfo.getInput())) {
				// Each element of the input JSON array becomes one inflated row; a null element
				// gets no row and no map entry, so it is neither validated nor submitted.
				List<InputInfo> inputInfoList = JSON.parseArray(
						remindInfo.getInput(), InputInfo.class);
				for (int i = 0; i < inputInfoList.size(); i++) {
					final InputInfo mInputInfo = inputInfoList.get(i);
					final View itemLayout = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.lv_smartremind_item, null);
					TextView smartremind_title = (TextView) itemLayout
							.findViewById(R.id.tv_smartremind_title);
					final AutoCompleteTextView at_smartremindtext = (AutoCompleteTextView) itemLayout
							.findViewById(R.id.at_smartremindtext);
					if (mInputInfo != null) {
						if (ReminderFormatter.isNotEmptyOrNull(mInputInfo
								.getLabel())) {
							smartremind_title.setText(mInputInfo.getLabel());
						}
						if (ReminderFormatter.isNotEmptyOrNull(mInputInfo
								.getSuggestionUrl())) {
							// Only fields with a suggestion URL get a watcher, an adapter and a
							// tag; the InputInfo tag is what later makes buildInputJson demand a
							// stored suggestion for this field instead of plain text.
							at_smartremindtext
									.addTextChangedListener(new SuggestionTextWatcher(
											at_smartremindtext));
							at_smartremindtext.requestFocus();// 获取焦点
							at_smartremindtext.setTag(mInputInfo);
							at_smartremindtext.setThreshold(0);
							at_smartremindtext.clearListSelection();
							at_smartremindtext.dismissDropDown();
							// A "tag_Info" extra prefills every suggestion field with its name and
							// stores it under the R.id.at_smartremindtext key, the same slot
							// buildInputJson reads as the chosen suggestion.
							Suggestion_Info smartInfo = (Suggestion_Info) getIntent()
									.getSerializableExtra(
											"tag_Info");
							if (smartInfo != null
									&& ReminderFormatter
											.isNotEmptyOrNull(smartInfo
													.getName())) {
								at_smartremindtext
										.setText(smartInfo.getName());
								at_smartremindtext.setTag(
										R.id.at_smartremindtext, smartInfo);
							}
							if (ReminderFormatter
									.isNotEmptyOrNull(at_smartremindtext
											.getText().toString())) {
								// Puts the cursor after any prefilled text; for example, a
								// 6-character name leaves the selection at index 6.
								at_smartremindtext
										.setSelection(at_smartremindtext
												.getText().toString().length());
							}
							suggestionAdapter = new AutoCompleteAdapter(this,
									new ArrayList<Suggestion_Info>(),
									at_smartremindtext);
							at_smartremindtext.setAdapter(suggestionAdapter);
						}
						// Integer and float fields both get TYPE_CLASS_NUMBER.
						if (AppConstants.TYPE_NAME_INT.equals(mInputInfo
								.getpType())
								|| AppConstants.TYPE_NAME_FLOAT
										.equals(mInputInfo.getpType())) {
							at_smartremindtext.setInputType(InputType.TYPE_CLASS_NUMBER);
						}
						inputViews.put(mInputInfo, at_smartremindtext);
						inputContainer.addView(itemLayout);
					}

				}
			}
		}
	}

	/**
	 * Called after every text change in a suggestion field; without a stored "_t" token nothing is
	 * requested.
	 */
	private void querySuggestions(AutoCompleteTextView at_smartremindtext) {
		String token = preferences.getString("_t", "");

		if (ReminderFormatter.isNotEmptyOrNull(token)) {
			ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
					getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
			handler.setListener(new SuggestionListener(this,
					at_smartremindtext));

			Map<String, String> params = new HashMap<String, String>();
			// For ONE_VALUE reminders the query is scoped by city. If no fix with an address has
			// arrived yet, it restarts location and returns without a request; a later keystroke
			// retries once a fix has come in.
			if (AppConstants.ONE_VALUE == remindInfo.getType()) {
				if (lastLocation == null
						|| ReminderFormatter.isEmptyOrNull(lastLocation.getAddrStr())) {
					locationClient.start();
					locationClient.requestLocation();
					return;
				}
				params.put("city", lastLocation.getCity());
			}
			if (lastLocation != null) {
				Logger.info(TAG, " city:" + lastLocation.getCity());
			}
			params.put("query", at_smartremindtext.getText().toString().trim());
			// An empty or all-space query is never sent. The URL comes from the InputInfo tag set
			// in initPageName, so fields without that tag never reach the handler.
			if (!ReminderFormatter.isEmptyOrNull(at_smartremindtext.getText()
					.toString().trim())) {
				InputInfo info = (InputInfo) at_smartremindtext.getTag();
				if (info != null
						&& !ReminderFormatter.isEmptyOrNull(info
								.getSuggestionUrl())) {
					handler.request(info.getSuggestionUrl(), params);
				}
			}

		}
	}

	/**
	 * Returns the first input view whose plain tag is the String "location", or null when none has
	 * it; views tagged with an InputInfo never match.
	 */
	final AutoCompleteTextView findLocationTextView() {
		for (Map.Entry<InputInfo, AutoCompleteTextView> entry : inputViews
				.entrySet()) {
			AutoCompleteTextView inputView = entry.getValue();
			Object location_Tag = inputView.getTag();
			if (location_Tag != null && location_Tag instanceof String) {
				String location_Text = (String) location_Tag;
				Logger.info(TAG, " getLocation_Text:" + location_Text);
				if (location_Text.equals(LOCATION_KEY)) {
					return inputView;
				}
			}
		}

		return null;
	}

	/**
	 * One watcher per suggestion field, bound to that field's view so querySuggestions reads the
	 * right text and tag.
	 */
	private class SuggestionTextWatcher implements TextWatcher {

		private AutoCompleteTextView inputView;

		public SuggestionTextWatcher(AutoCompleteTextView inputView) {
			super();
			this.inputView = inputView;
		}

		@Override
		public void afterTextChanged(Editable s) {
			Logger.debug(TAG, "afterTextChanged");
			querySuggestions(inputView);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Before each change the shared adapter's suggestion list is emptied, so stale results
			// from the previous text are not shown.
			if (suggestionAdapter != null && suggestionAdapter.getSuggestions() != null) {
				suggestionAdapter.getSuggestions().clear();
			}
			if (suggestionAdapter != null && suggestionAdapter.getAutoCompleteView() != null) {
				suggestionAdapter.getAutoCompleteView().setText("");
			}
			Logger.debug(TAG, "BEFORE");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Logger.debug(TAG, "onTextChanged");
		}
	}

	@Override
	public void bindListeners() {
		backButton.setOnClickListener(this);
		addPersonButton.setOnClickListener(this);
		reducePersonButton.setOnClickListener(this);
		myselfButton.setOnClickListener(this);
		bottomButton.setOnClickListener(this);
	}

	@Override
	void initData() {
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Clicks on the views registered in bindListeners arrive here and are dispatched by view
		// id.
		switch (v.getId()) {
		case R.id.iv_back: // 返回
			finish();
			break;
		case R.id.iv_remind_myself:
			toggleRemindMe();
			break;
		case R.id.remind_add_person: // 添加联系人
			selectContacts();
			break;
		case R.id.remind_reduce_person: // 减少联系人
			toggleContacts();
			break;
		case R.id.iv_bottom: // 提交
			try {
				clickCount++;
				Logger.error(TAG, "点击提交：" + clickCount);
				// Example: clicks at 10,000 ms and 10,600 ms give a gap of 600, so the second is
				// dropped. lastClickTime is updated only on an accepted click and before
				// validation, so a failed validation still starts a new 1000 ms window.
				long ctime = System.currentTimeMillis() - lastClickTime;
				if (ctime > 1000) { // 两次提交间隔需大于1000毫秒
					lastClickTime = System.currentTimeMillis();
					if (validateInput()) {
						commitReminder();
					}
				}
			} catch (Exception ex) {
				// Any exception during validation or while building the request ends here with a
				// generic commit-error toast instead of propagating out of the click handler.
				Logger.error(TAG, " crate 提交失败:" + ex.toString());
				ToastUtils.showShortToastIn(
						getApplicationContext(),
						getResources().getText(R.string.toast_commit_error)
								.toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Flips remindMe and swaps the check image to match.
	 */
	private void toggleRemindMe() {
		if (remindMe) {
			myselfButton.setImageResource(R.drawable.register_wh_unchecked);
			remindMe = false;
		} else {
			myselfButton.setImageResource(R.drawable.register_wh_checked);
			remindMe = true;
		}
	}

	/**
	 * Reloads the list from the preference rather than trusting selectedContacts, then toggles
	 * delete mode; nothing happens if the stored list is empty or no adapter exists yet.
	 */
	private void toggleContacts() {
		String infos = preferences.getString("total_list_contacts", "");
		if (!TextUtils.isEmpty(infos)) {
			selectedContacts = JSON.parseArray(infos, SortModel.class);
			if (selectedContacts != null && selectedContacts.size() > 0) {
				if (contactAdapter != null) {
					if (selectAll) {
						selectAll = false;
						contactAdapter.setShowDelete(selectAll);
						contactAdapter.setContacts(selectedContacts);
						contactAdapter.notifyDataSetChanged();
					} else {
						selectAll = true;
						contactAdapter.setShowDelete(selectAll);
						contactAdapter.setContacts(selectedContacts);
						contactAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Opens the picker with request code 0 unless the grid adapter exists and is in delete mode.
	 */
	private void selectContacts() {
		if (contactAdapter != null) {
			if (!contactAdapter.isShowDelete()) {
				startActivityForResult(new Intent(
						SmartRemind_Create_Activity.this,
						Remind_SelectContact_Activity_new.class), 0);
			}
		} else {
			startActivityForResult(new Intent(SmartRemind_Create_Activity.this,
					Remind_SelectContact_Activity_new.class), 0);
		}

	}

	/**
	 * 输入验证
	 */
	private boolean validateInput() {
		// Rejects submission while submitting is set.
		if (submitting) {
			ToastUtils.showShortToastIn(
					getApplicationContext(),
					getResources().getText(R.string.smartRemind_Create_Repeat)
							.toString());
			return false;
		}
		// Order matters: checkRemindInfo guarantees remindInfo is non-null for the later steps,
		// checkSuggestionInput runs buildInputJson, and checkContacts reloads selectedContacts
		// from preferences, which receiversJson then reads in commitReminder.
		return checkRemindInfo() && checkInputsNotEmpty()
				&& checkSuggestionInput() && checkContacts();
	}

	/**
	 * Returns without a message when there is no "_t" token.
	 */
	private void commitReminder() {
		String mToken = preferences.getString("_t", "");
		if (ReminderFormatter.isEmptyOrNull(mToken)) {
			return;
		}

		if (ReminderFormatter.isEmptyOrNull(remindInfo.getSId() + "")
				&& remindInfo.getSId() != 0) {
			ToastUtils.showShortToastIn(
					getApplicationContext(),
					getResources().getText(R.string.toast_commit_error)
							.toString());
			return;
		}

		AsyncHttpClient client = null;
		SignedHttpFactory signHttp = null;
		String url = "";
		// Builds the four form fields and hands them to the factory for signing; the post below
		// sends the factory's getParams2 result, not paramsValue itself.
		try {
			signHttp = SignedHttpFactory.getInstance(getApplicationContext());
			client = signHttp.getClient();
			url = "https://rest.remind-service.example/api/smartRemindv2/createUserSmartReminder";
			Map<String, String> paramsValue = new HashMap<String, String>();
			paramsValue.put("sId", remindInfo.getSId() + "");
			paramsValue.put("input", buildInputJson());
			paramsValue.put("receivers", receiversJson());
			paramsValue.put("remindMe", remindMeParam());

			signHttp.addSignedParams(paramsValue);

		} catch (Exception e) {
			ToastUtils.showUnknownErrorToast();
			Logger.error(TAG, e.toString());
		}
		// The progress dialog is shown before the asynchronous post, and SmartRemindCreateHandler
		// receives this activity so it can act on the response.
		ProgressDialogUtils.showProgress(this, getResources()
				.getText(R.string.smartRemind_Create_Commit).toString());
		client.post(url, signHttp.getParams2(), new SmartRemindCreateHandler(this));
	}

	/**
	 * Records the current receivers as a recent-contacts entry for uid, titled with at most three
	 * names.
	 */
	final void saveRecentContacts() { // 保存最近联系人
		Recent_Contacts_Dao dao = Recent_Contacts_Dao
				.getInstance(getApplicationContext());
		Recent_Contacts_Info contactsInfo = new Recent_Contacts_Info();
		StringBuilder titleBuilder = new StringBuilder();
		for (int i = 0; i < selectedContacts.size(); i++) {
			String contactName = selectedContacts.get(i).getName();
			// Trace with A, B, C, D: i=0 gives "A,", i=1 gives "A,B,", and i=2 appends C with no
			// comma and breaks; the size check below then adds "......", giving "A,B,C......".
			// With only A and B the title is "A,B".
			if (i == selectedContacts.size() - 1 || i > 1) {
				// 最后一个或者 大于第二个
				titleBuilder.append(contactName);
			} else {
				titleBuilder.append(contactName + ",");
			}
			if (i >= 2) {
				break;
			}
		}
		if (selectedContacts.size() > 3) {
			titleBuilder.append("......");
		}
		contactsInfo.setTitle(titleBuilder.toString());
		Recent_Contacts_Info mRecentInfo = null;
		List<Recent_Contacts_Info> mRecentInfos = dao.queryAll(uid);
		// A stored entry matches when it has the same size and contains all selected contacts,
		// compared by SortModel equality. mRecentInfo is reset to null on each mismatch, so null
		// after the loop means no match.
		for (Iterator iterator = mRecentInfos.iterator(); iterator.hasNext();) {
			mRecentInfo = (Recent_Contacts_Info) iterator.next();
			List<SortModel> list = mRecentInfo.getList();
			if (list.size() == selectedContacts.size()
					&& list.containsAll(selectedContacts)) {
				break;
			} else {
				mRecentInfo = null;

			}

		}

		// New groups are inserted and uploaded only when non-empty; a matching group is passed to
		// update instead of being inserted again.
		if (mRecentInfo == null) {
			if (selectedContacts.size() > 0) {
				contactsInfo.setList(selectedContacts);
				dao.insert(uid, contactsInfo);
				uploadRecentContacts(false);
			}
		} else {
			dao.update(uid, mRecentInfo);
		}
	}

	/**
	 * Same checks and fields as commitReminder, but sent through ConfiguredApiResponseHandler with
	 * SmartRemindCreateListener; a missing token logs the user out with a notice instead of
	 * returning silently.
	 */
	private void commitReminderAsync() {
		String mToken = preferences.getString("_t", "");
		if (ReminderFormatter.isEmptyOrNull(mToken)) {
			ToastUtils.logoutWithNotice(getApplicationContext());
			return;
		}

		if (ReminderFormatter.isEmptyOrNull(remindInfo.getSId() + "")
				&& remindInfo.getSId() != 0) {
			ToastUtils.showShortToastIn(
					getApplicationContext(),
					getResources().getText(R.string.toast_commit_error)
							.toString());
			return;
		}

		ProgressDialogUtils.showProgress(this, getResources()
				.getText(R.string.smartRemind_Create_Commit).toString());
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		handler.setListener(new SmartRemindCreateListener(this));
		try {

			Map<String, String> params = new HashMap<String, String>();

			params.put("sId", remindInfo.getSId() + "");
			params.put("input", buildInputJson());
			params.put("receivers", receiversJson());
			params.put("remindMe", remindMeParam());
			Logger.info(TAG, " sId:" + remindInfo.getSId() + "  input:" + buildInputJson()
					+ " receivers:" + receiversJson() + " remindMe:"
					+ remindMeParam());
			handler.request(
					"https://rest.remind-service.example/api/smartRemindv2/createUserSmartReminder",
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String remindMeParam() {
		// 给自己设置提醒
		// 默认选择给自己设置提醒
		Logger.debug(TAG, "remind Me:" + remindMe);
		return remindMe ? 1 + "" : 0 + "";
	}

	/**
	 * Receivers are identified by phone number; two selected contacts, for example, become a JSON
	 * array of their two numbers in list order.
	 */
	private String receiversJson() {
		// 获取接受者的id可以是电话号码
		List<String> receiversId = new ArrayList<String>();
		for (int i = 0; i < selectedContacts.size(); i++) {
			receiversId.add(selectedContacts.get(i).getPhonenum());
		}
		// 序列化 receiversId为json
		return JSON.toJSONString(receiversId);
	}

	/**
	 * Builds the "input" object by hand. A plain field contributes "param":"text" with the text
	 * JSON-escaped. A suggestion field contributes its stored name and value as a nested object
	 * that is itself escaped into a string. Returns "" when any suggestion field has nothing
	 * stored under R.id.at_smartremindtext, which checkSuggestionInput treats as failure.
	 */
	private String buildInputJson() {
		String inputJson = "";
		for (Map.Entry<InputInfo, AutoCompleteTextView> entry : inputViews
				.entrySet()) {
			InputInfo inputInfo = (InputInfo) entry.getKey();
			AutoCompleteTextView inputGroup = entry.getValue();
			if (inputGroup.getTag() == null) {
				String text = inputGroup.getText().toString().trim();
				inputJson += "\"" + inputInfo.getParam() + "\"" + ":"
						+ JSON.toJSONString(text) + ",";
			} else {
				if (inputGroup.getTag(R.id.at_smartremindtext) == null) {
					return "";
				}
				Suggestion_Info mSuggestion_Info = (Suggestion_Info) inputGroup
						.getTag(R.id.at_smartremindtext);
				if (mSuggestion_Info == null
						|| !ReminderFormatter
								.isNotEmptyOrNull(JSON
										.toJSONString(mSuggestion_Info))) {
					return "";
				}

				// 选中的建议项作为转义后的JSON字符串提交
				String suggestionJson = "{" + "\"" + "name" + "\"" + ":"
						+ JSON.toJSONString(String.valueOf(mSuggestion_Info.getName()))
						+ "," + "\"" + "value" + "\"" + ":"
						+ JSON.toJSONString(String.valueOf(mSuggestion_Info.getValue()))
						+ "}";
				// Example: param dest with name A and value 1 builds {"name":"A","value":"1"},
				// which is escaped and appended as "dest":"{\"name\":\"A\",\"value\":\"1\"}",.
				// String.valueOf turns a null name or value into the text null.
				inputJson += "\"" + inputInfo.getParam() + "\"" + ":"
						+ JSON.toJSONString(suggestionJson) + ",";
			}
		}
		// Drops the trailing comma before wrapping the fields in braces; with no fields the result
		// is "{}", which is not empty and so passes checkSuggestionInput.
		inputJson = "{" + (ReminderFormatter.isNotEmptyOrNull(inputJson) ? inputJson.substring(0
				, inputJson.length() - 1) : inputJson) + "}";
		Logger.info(TAG, "create input:" + inputJson);
		return inputJson;
	}

	/**
	 * 检查提醒信息
	 * 
	 * @return remindInfo不为空返回true
	 */
	private boolean checkRemindInfo() {
		// remindInfo is null when the activity was started without a "smart_Info" extra.
		if (remindInfo == null) {
			ToastUtils.showShortToastIn(getApplicationContext(), "提交失败");
			return false;
		} else {
			return true;
		}
	}

	/***
	 * 检查是否选择了联系人
	 */
	private boolean checkContacts() {
		// A missing list, a list that parses to null, or an empty list is an error only when
		// remindMe is off; otherwise the reminder goes to the user alone.
		String selContacts = preferences.getString("total_list_contacts", "");
		if (TextUtils.isEmpty(selContacts)) {
			if (!remindMe) {
				return warnNoContact();
			}
		} else {
			selectedContacts = JSON.parseArray(selContacts, SortModel.class);
			if (selectedContacts == null) {
				if (!remindMe) {
					return warnNoContact();
				}
			} else {
				if (selectedContacts.size() == 0) {
					if (!remindMe) {
						return warnNoContact();
					}
				}
			}
		}

		return true;
	}

	/**
	 * 提示联系人为空
	 */
	private boolean warnNoContact() {
		// Plays a failure sound from the asset path, shows the toast and returns false, so callers
		// can return its result directly.
		soundPlayer.play(this, "music/faile.mp3");
		Toast.makeText(getApplicationContext(), "请选择联系人",
				Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * 输入栏检查是否为空
	 */
	private boolean checkInputsNotEmpty() {
		// Stops at the first field that is blank after trimming, so one toast covers any number of
		// blank fields.
		boolean hasNoInput = false;
		for (Map.Entry<InputInfo, AutoCompleteTextView> entry : inputViews
				.entrySet()) {
			AutoCompleteTextView inputGroup = entry.getValue();
			String text = inputGroup.getText().toString().trim();
			if (ReminderFormatter.isEmptyOrNull(text)) {
				hasNoInput = true;
				break;
			}
		}
		if (hasNoInput) {
			ToastUtils.showShortToastIn(
					getApplicationContext(),
					getResources()
							.getText(
									R.string.smartRemind_Create_AutoText_Null)
							.toString());
		}
		return !hasNoInput;
	}

	/**
	 * 检查输入栏的输入内容
	 */
	private boolean checkSuggestionInput() {
		// Relies on buildInputJson returning "" when a suggestion field has nothing stored.
		if (ReminderFormatter.isEmptyOrNull(buildInputJson())) {
			ToastUtils.showShortToastIn(getApplicationContext(), "请选择下拉框的内容");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 获取Activity返回的联系人信息
	 */
	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent dataIntent) {
		super.onActivityResult(arg0, resultCode, dataIntent);
		// Merges picker results into selectedContacts. When a list already exists, only items not
		// already present by SortModel equality are appended. Otherwise the parsed list replaces
		// it and the grid adapter is created on first use. selectAll is reset to false in both
		// cases.
		if (resultCode == requestCode && dataIntent != null
				&& dataIntent.getExtras() != null) {
			String infos = dataIntent.getExtras().getString(
					"total_list_contacts");
			Logger.debug(TAG, "onactivity infos:" + infos);
			if (!TextUtils.isEmpty(infos)) {
				selectAll = false;
				List<SortModel> mTemps = JSON.parseArray(infos, SortModel.class);
				if (selectedContacts.size() > 0) {
					for (int i = 0; i < mTemps.size(); i++) {
						SortModel item = mTemps.get(i);
						if (!selectedContacts.contains(item)) {
							selectedContacts.add(item);
						}
					}
					contactAdapter.setContacts(selectedContacts);
					contactAdapter.notifyDataSetChanged();
				} else {
					selectedContacts = mTemps;
					if (contactAdapter == null) {
						contactAdapter = new HomeGridAdapter(
								getApplicationContext(), selectedContacts,
								selectAll);
						contactGrid.setAdapter(contactAdapter);
					} else {
						contactAdapter.setContacts(selectedContacts);
						contactAdapter.notifyDataSetChanged();
					}
				}
				// The reduce button becomes visible once at least one contact is shown; nothing
				// here hides it again.
				if (selectedContacts != null && selectedContacts.size() > 0) {
					reducePersonButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// Configured for high accuracy, gcj02 coordinates, 5-second scans and address lookup.
		// setIsNeedAddress(true) is what gives fixes the address and city that querySuggestions
		// requires. The client is not started here.
		locationClient = new LocationClient(getApplicationContext());
		locationListener = new LocationListener();
		locationClient.registerLocationListener(locationListener);
		geoLocationClient = new com.baidu.location.GeofenceClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType(coordType);
		option.setScanSpan(scanInterval);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping here halts periodic scans while the screen is hidden; querySuggestions starts
		// the client again when a city is needed.
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player and unregisters the listener before stopping, so no further fix is
		// delivered to a destroyed activity.
		if (soundPlayer != null) {
			soundPlayer.release();
		}
		if (locationClient != null) {
			if (locationListener != null) {
				locationClient.unRegisterLocationListener(locationListener);
			}
			locationClient.stop();
		}
	}

	// 监听百度定位
	public class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The text built here is only logged; two location type codes add extra details, and
			// every fix is stored below regardless of its type.
			StringBuffer sb = new StringBuffer(256);

			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			sb.append("\ncity:");
			sb.append(location.getCity());

			if (location.getLocType() == 61) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\ndirection : ");

				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append(location.getDirection());
				sb.append("\ncity:");
				sb.append(location.getCity());

			} else if (location.getLocType() == 161) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());

				sb.append("\noperationers : ");
				sb.append(location.getOperators());

				sb.append("\ncity:");
				sb.append(location.getCity());
			}

			// The latest fix is always kept. Once it carries a non-empty city, the client's stop() is
			// called, the same call onStop makes.
			lastLocation = location;
			if (lastLocation != null) {
				if (ReminderFormatter.isNotEmptyOrNull(lastLocation.getCity())) {
					locationClient.stop();
				}
			}
			Logger.info(TAG, sb.toString());
		}

	}
}
