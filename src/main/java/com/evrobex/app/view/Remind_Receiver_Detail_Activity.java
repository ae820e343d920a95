/*
 * Shows the detail of one reminder received by the signed-in user and lets them play, cancel,
 * restore or delete it. onResume calls initData, which fetches the detail over HTTP when a network
 * is available and caches it in the local greenDAO table under the current uid, or else reads that
 * cached row. Either source goes through bindDetail, which fills the cover, recurrence, time and
 * content views. It also stores remindId, status, content and senderId in fields that onClick
 * reads later. The buttons shown for each receiver status match the actions onClick takes for that
 * status.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.EventReminders_Info;
import com.evrobex.app.bean.RemindInfo_Detail;
import com.evrobex.app.bean.Topic;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.RemindInfo_DetailDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.http.ResponseListener;
import com.android.volley.VolleyError;
import com.evrobex.app.util.ResponseParser;
import org.json.JSONObject;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.NetworkUtil;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.util.WebViewUtil;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Remind_Receiver_Detail_Activity extends BaseActivity implements
		OnClickListener {
	/**
	 * Values compared against Topic.getTopicType() in bindTopic; any other value leaves the cover
	 * views as they are.
	 */
	private static final int TOPIC_TYPE_PLAIN = 0;
	private static final int TOPIC_TYPE_WEATHER = 1;
	private static final String TAG = "Receiver_Detail_Activity";
	private ImageView ivBack;
	ImageView ivRecDetailPlay;
	private TextView tvIgnore, tvTitle, tvRemindContent, tvTime, tvSender,
			tvRemindContentCancel;
	private ImageView ivAction01, ivAction02;
	/**
	 * status is the current user's receiver status taken from the detail's eventReminders; it
	 * stays null until bindDetail finds a matching entry, and until then every action button
	 * answers with a failure toast.
	 */
	private String userId, senderId, remindId, status;
	private SimpleDateFormat dateFormat;
	private MediaPlayer mediaPlayer;
	SharedPreferences preferences;
	/**
	 * content holds the reminder body, shown as text for text reminders and passed to AudioPlayer
	 * as the source for the play button; type keeps its initial value and is forwarded to the
	 * cancel and delete paths.
	 */
	private String content, type = AppConstants.FLAG_TWO_B;
	private final AudioPlayer audioPlayer = new AudioPlayer();
	private RelativeLayout noDataLayout, zqLayout;
	private WebView webView;
	private TextView sysLoadUrlText, zqText;

	// 头部banner 提示 或天气信息的view
	private FrameLayout flBanner;
	private TextView weatherCity;
	private TextView weatherTemperature;
	private TextView remindDesc;
	private ImageView bgImage, locImage;
	private static ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_receiver_detail);
		// The "config" preferences hold the signed-in uid, which scopes both the cached rows and
		// the status lookup.
		preferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		mediaPlayer = new MediaPlayer();
		imageLoader = ((AppContext) getApplication()).getImageLoader();
		AppContext.timelineNeedsRefresh = false;
		Logger.log(TAG, "  uid:"
				+ preferences.getString("uid", ""));
		// initData is not called here but from onResume, so the detail also loads on first show.
		initViews();
		bindListeners();
	}

	@Override
	void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvIgnore = (TextView) findViewById(R.id.tv_ignore);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("详细");
		tvIgnore.setVisibility(View.GONE);
		tvRemindContent = (TextView) findViewById(R.id.tv_remindcontent);
		tvRemindContentCancel = (TextView) findViewById(R.id.tv_remindcontent_cancel);
		tvTime = (TextView) findViewById(R.id.tv_time);
		ivRecDetailPlay = (ImageView) findViewById(R.id.iv_rec_detail_play);
		tvSender = (TextView) findViewById(R.id.tv_sender);
		ivAction01 = (ImageView) findViewById(R.id.iv_01);
		ivAction02 = (ImageView) findViewById(R.id.iv_02);
		noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
		zqText = (TextView) findViewById(R.id.tv_zq);
		webView = (WebView) findViewById(R.id.wv);
		sysLoadUrlText = (TextView) findViewById(R.id.tv_sysloadurl);
		zqLayout = (RelativeLayout) findViewById(R.id.rl_zq);
		initBannerViews();
	}

	private void initBannerViews() {
		flBanner = (FrameLayout) findViewById(R.id.fl_banner);
		Logger.log(TAG, "fl_banner :" + flBanner);
		flBanner.setVisibility(View.VISIBLE);

		// The banner height is set in code from a dp constant converted to pixels, so the XML
		// height is overridden.
		ViewGroup.LayoutParams params = flBanner.getLayoutParams();
		params.height = DensityUtils.dpToPx(getApplicationContext(),
				AppConstants.LIST_WIDTH_DP);
		flBanner.setLayoutParams(params);

		weatherCity = (TextView) findViewById(R.id.weather_city);
		weatherTemperature = (TextView) findViewById(R.id.weather_temprature);
		bgImage = (ImageView) findViewById(R.id.iv_bg);
		remindDesc = (TextView) findViewById(R.id.tv_remind_desc);
		locImage = (ImageView) findViewById(R.id.iv_loc);
	}

	@Override
	void bindListeners() {
		ivAction01.setOnClickListener(this);
		ivAction02.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivRecDetailPlay.setOnClickListener(this);
		noDataLayout.setOnClickListener(this);
		sysLoadUrlText.setOnClickListener(this);
		tvSender.setOnClickListener(this);
	}

	@Override
	void initData() {
		// The launching intent must carry extras, since getExtras() is dereferenced without a null
		// check.
		remindId = getIntent().getExtras().getString("remindId");
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			fetchRemindDetail();
		} else {
			// Offline path: the cache row must match both the stored uid and remindId, so a detail
			// cached by another account on this device is never shown.
			QueryBuilder qb = DaoManager.getInstance(getApplicationContext())
					.getDao(RemindInfo_DetailDao.class).queryBuilder();
			if (remindId != null
					&& ReminderFormatter.isNotEmptyOrNull(preferences.getString(
							"uid", ""))) {
				qb.where(
						qb.and(RemindInfo_DetailDao.Properties.Uid.eq(preferences
								.getString("uid", "")),
								RemindInfo_DetailDao.Properties.RemindId
										.eq(getIntent().getExtras().getString(
												"remindId")))

				);
				if (qb.unique() != null) {
					bindDetail((RemindInfo_Detail) qb.unique());
					Logger.log(TAG,
							"qb.unique():" + JSON.toJSONString(qb.unique()));
				}
			} else {
				// With no remindId or no signed-in uid nothing can be looked up, so the retry
				// layout is shown; tapping it calls initData again.
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	private void fetchRemindDetail() {
		// A push-launched screen rereads remindId from the extras, because this method is also
		// reached from the retry click.
		if (getIntent().getBooleanExtra("push", false)) {
			remindId = getIntent().getExtras().getString("remindId");
		}
		Logger.log(TAG, "remindId:" + remindId + " push:"
				+ getIntent().getBooleanExtra("push", false)
				+ "  sp remindid:"
				+ preferences.getString("remindId", remindId));
		// An empty id returns before the progress dialog is shown, so no dialog is left open.
		if (TextUtils.isEmpty(remindId)) {
			return;
		}
		ProgressDialogUtils.showProgress(this, "正在加载......");
		ConfiguredApiResponseHandler mHandler = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
		mHandler.setListener(new ResponseListener() {

			@Override
			public void onResponse(String data) {
				String resp = ResponseParser.extractResult(data);
				ProgressDialogUtils.dismissProgress();
				Logger.log(TAG, "resp:" + resp);
				RemindInfo_Detail r = JSON.parseObject(resp,
						RemindInfo_Detail.class);
				// A null parse result leaves the screen unchanged and writes nothing to the cache.
				if (r != null) {
					bindDetail(r);
					noDataLayout.setVisibility(View.GONE);
					// 保存详情，离线时读取
					r.setUid(preferences.getString("uid", ""));
					DaoManager.getInstance(getApplicationContext())
							.getDao(RemindInfo_DetailDao.class).insertOrReplaceInTx(r);
				}
			}

			@Override
			public void onError(VolleyError error) {
				ProgressDialogUtils.dismissProgress();
				// The cache is consulted only when the network is gone at error time; a server
				// error while online only dismisses the progress dialog.
				if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
					QueryBuilder qb = DaoManager
							.getInstance(getApplicationContext())
							.getDao(RemindInfo_DetailDao.class).queryBuilder();
					if (remindId != null) {
						qb.where(qb.and(RemindInfo_DetailDao.Properties.Uid
								.eq(preferences.getString("uid",
										"")),
								RemindInfo_DetailDao.Properties.RemindId
										.eq(remindId)));
						if (qb.unique() != null) {
							bindDetail((RemindInfo_Detail) qb.unique());
							Logger.log(
									TAG,
									"qb.unique():"
											+ JSON.toJSONString(qb.unique()));
						}
					}
				}
			}
		});
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("remindId", remindId);
			mHandler.request("http://rest.remind-api.example/api/remindv2/getReminderDetail", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 头部左侧按钮,返回
			// With CLEAR_TOP an existing TimelineActivity in the task comes forward with
			// everything above it removed; otherwise a new one starts. This branch is identical to
			// navigateBack.
			if (getIntent().getBooleanExtra("push", false)) {
				Intent intent = new Intent(Remind_Receiver_Detail_Activity.this,
						TimelineActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.tv_sender:
			Logger.log(TAG, " adfa uid:"
					+ preferences.getString("uid", "")
					+ "  userid:" + userId + "  senderid:" + senderId);
			// Opening the sender's contact page needs both a signed-in uid and the senderId set by
			// bindDetail; each missing value gets its own toast.
			if (ReminderFormatter.isEmptyOrNull(preferences.getString(
					"uid", ""))) {
				Toast.makeText(getApplicationContext(), "请登录", Toast.LENGTH_SHORT)
						.show();
				break;
			} else if (ReminderFormatter.isEmptyOrNull(senderId)) {
				Toast.makeText(getApplicationContext(), "跳转失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(Remind_Receiver_Detail_Activity.this,
					Contact_Detail_Activity.class);
			intent.putExtra("userId", senderId);
			startActivity(intent);
			break;
		case R.id.iv_rec_detail_play: // 播放
			if (ReminderFormatter.isNotEmptyOrNull(content)) {
				// The icon flips right away, and playback starts on a new thread because
				// AudioPlayer.play runs synchronously in playAudio; the icon returns to the play
				// image when the handler receives what 1.
				if (audioPlayer.isPlaying()) {
					ivRecDetailPlay
							.setImageResource(R.drawable.remind_record_display);
					audioPlayer.stop();
				} else {
					ivRecDetailPlay
							.setImageResource(R.drawable.remind_create_stop);
					new Thread(new Runnable() {
						@Override
						public void run() {
							playAudio(ivRecDetailPlay);
						}
					}).start();
				}
			} else {
				Toast.makeText(getApplicationContext(), "文件不存在",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_sysloadurl:
			// The tag is the last detail bound by bindDetail; before any bind it is null and the
			// tap does nothing.
			if (sysLoadUrlText.getTag() != null) {
				RemindInfo_Detail r = (RemindInfo_Detail) sysLoadUrlText
						.getTag();
				WebViewUtil.openUrlExternally(
						Remind_Receiver_Detail_Activity.this,
						r.getExternalUrl());
			}
			break;
		case R.id.rl_no_data:
			// 重新加载
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				noDataLayout.setVisibility(View.GONE);
				initData();
			} else {
				ToastUtils.showShortToastIn(getApplicationContext(),
						getResources().getText(R.string.toast_no_network)
								.toString());
			}
			break;
		// 点击删除或取消按钮
		case R.id.iv_01:
			// Smart reminders skip the status checks and go straight to the delete dialog, but
			// only when the intent carries a non-empty usId.
			if (getIntent().getBooleanExtra("is_SmartRemind", false)) {
				String usId = getIntent().getStringExtra("usId");
				if (ReminderFormatter.isNotEmptyOrNull(usId)) {
					showDeleteDialog(remindId, type, true, usId);
				} else {
					ToastUtils.showShortToastIn(getApplicationContext(),
							getResources().getText(R.string.toast_change_error)
									.toString());
				}
			} else {
				if (ReminderFormatter.isNotEmptyOrNull(status)
						&& ReminderFormatter.isNotEmptyOrNull(remindId)
						&& ReminderFormatter.isNotEmptyOrNull(type)) {
					// The status decides the action: 11 opens Remind_Now_Activity in cancel mode,
					// 12 offers a restore through the receive endpoint, and the listed codes offer
					// a delete. Any other non-empty status does nothing.
					if (AppConstants.CODE_ELEVEN.equals(status)) {
						Intent intent1 = new Intent(
								Remind_Receiver_Detail_Activity.this,
								Remind_Now_Activity.class);
						intent1.putExtra("remindId", remindId);
						intent1.putExtra("type", type);
						intent1.putExtra("cancel", true);
						intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent1);
					} else if (AppConstants.CODE_TWELVE.equals(status)) {
						// 恢复被取消的事件
						showRestoreRemindDialog("http://rest.remind-api.example/api/remindv2/receive",
								remindId, Remind_Receiver_Detail_Activity.this);
					} else if (AppConstants.FLAG_TWO_A.equals(status)
							|| AppConstants.CODE_FIFTEEN.equals(status)
							|| AppConstants.CODE_SIXTEEN.equals(status)
							|| AppConstants.CODE_SEVENTEEN.equals(status)
							|| AppConstants.CODE_EIGHTEEN.equals(status)
							|| AppConstants.CODE_NINETEEN.equals(status)
							|| AppConstants.CODE_FOURTEEN.equals(status)) {
						showDeleteDialog(remindId, type, false, "0");
					}
				} else {
					Toast.makeText(getApplicationContext(), "操作失败",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// 点击删除
		case R.id.iv_02:
			if (ReminderFormatter.isNotEmptyOrNull(status)
					&& ReminderFormatter.isNotEmptyOrNull(remindId)
					&& ReminderFormatter.isNotEmptyOrNull(type)) {
				// The second button is made visible only for status 12 in bindDetail, and it is
				// the only status this branch acts on.
				if (AppConstants.CODE_TWELVE.equals(status)) {
					showDeleteDialog(remindId, type, false, "0");
				}
			} else {
				Toast.makeText(getApplicationContext(), "操作失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 绑定提醒详情
	 *
	 * @param detail
	 */
	private void bindDetail(RemindInfo_Detail detail) {
		content = detail.getContent();
		senderId = detail.getUserId();// 事件发送者的id

		// 绑定封面
		if (ReminderFormatter.isNotEmptyOrNull(detail.getTopicData())) {
			Topic topic = JSON.parseObject(detail.getTopicData(), Topic.class);
			bindTopic(topic);
		} else {
			bindBanner(detail);
		}

		// bindCron must run before bindTime because it sets dateFormatType, which bindTime passes
		// to formatRemindTime.
		bindCron(detail);

		// 文字类型
		if (AppConstants.FLAG_ONE_C.equals(detail.getContentType())) {
			// This local shadows the field of the same name, which already holds the same value.
			String content = detail.getContent();
			tvRemindContent.setVisibility(View.VISIBLE);
			ivRecDetailPlay.setVisibility(View.GONE);
			tvRemindContent.setText(content);
		}

		bindTime(detail);

		String uid = preferences.getString("uid", "");
		if (!TextUtils.isEmpty(uid)) {
			// 获取接收者status
			if (ReminderFormatter
					.isNotEmptyOrNull(detail.getEventReminders())) {
				List<EventReminders_Info> eventRemindersInfos = JSON
						.parseArray(detail.getEventReminders(),
								EventReminders_Info.class);
				// The first entry whose userId equals the uid wins. If none matches, status keeps
				// whatever value an earlier bind left in it.
				for (EventReminders_Info r : eventRemindersInfos) {
					if (r.getUserId().equals(uid)) {
						status = r.getStatus();
						break;
					}
				}
			}

			// 更改状态
			if (AppConstants.CODE_FOURTEEN.equals(status)) {
				ivAction01
						.setImageResource(R.drawable.remind_senddetail_dele_x);
				ivAction02.setVisibility(View.GONE);
				bindStatusText(detail, true);
			} else if (AppConstants.CODE_TWELVE.equals(status)) {
				// 点击恢复
				ivAction01
						.setImageResource(R.drawable.remind_senddetail_huifu);
				ivAction02
						.setImageResource(R.drawable.remind_senddetail_dele);// 点击删除
				ivAction02.setVisibility(View.VISIBLE);
				bindStatusText(detail, false);
			} else if (AppConstants.CODE_ELEVEN.equals(status)) {
				// 点击取消
				ivAction01
						.setImageResource(R.drawable.remind_senddetail_cancel_x);
				ivAction02.setVisibility(View.GONE);
			} else if (AppConstants.CODE_FIFTEEN.equals(status)
					|| AppConstants.CODE_SIXTEEN.equals(status)
					|| AppConstants.CODE_SEVENTEEN.equals(status)
					|| AppConstants.CODE_EIGHTEEN.equals(status)
					|| AppConstants.CODE_NINETEEN.equals(status)) {
				ivAction01
						.setImageResource(R.drawable.remind_senddetail_dele_x);
				ivAction02.setVisibility(View.GONE);
			}

		}

		String userName = detail.getName();
		if (ReminderFormatter
				.isNotEmptyOrNull(userName)) {
			tvSender.setText(userName);
		}
		// The whole detail is stored as the view tag so the external-link click can read
		// getExternalUrl() later.
		sysLoadUrlText.setTag(detail);
	}

	private void bindTime(RemindInfo_Detail detail) {
		// remindTime must be a numeric millisecond string; any other value makes Long.parseLong
		// throw. The same millis are formatted into the inherited sessionId and again through
		// Calendar for the visible time.
		sessionId = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.parseLong(detail.getRemindTime()));

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(Long.parseLong(detail.getRemindTime()));
		tvTime.setText(formatRemindTime(calendar, dateFormatType));
	}

	private void bindCron(RemindInfo_Detail detail) {
		if ((ReminderFormatter.isNotEmptyOrNull(detail
				.getCronExp()))) {
			zqText.setText(ReminderFormatter.parseReminderType(detail
					.getCronExp()));
		} else {
			zqText.setText(AppConstants.LABEL_NONE);
		}
		// The recurrence label shown to the user is read back from the view and reused as the
		// format type for the time text, so this label decides how bindTime renders.
		dateFormatType = zqText.getText().toString().trim();
	}

	/**
	 * 绑定封面中的天气信息
	 * 
	 * @param topic
	 */
	private void bindTopic(Topic topic) {
		// A null topic, which JSON.parseObject returns for some inputs, leaves the banner views
		// untouched.
		if (topic == null)
			return;
		switch (topic.getTopicType()) {
		case TOPIC_TYPE_PLAIN: {
			// 普通封面，显示背景，title&&name
			bgImage.setVisibility(View.VISIBLE);
			weatherCity.setVisibility(View.GONE);
			weatherTemperature.setVisibility(View.GONE);
			remindDesc.setVisibility(View.GONE);
			locImage.setVisibility(View.GONE);

			// In the plain case the city and temperature views get text but stay hidden; only the
			// background image is visible.
			if (ReminderFormatter.isNotEmptyOrNull(topic.getTitle())) {
				weatherCity.setText(topic.getTitle());
			}
			if (ReminderFormatter.isNotEmptyOrNull(topic.getName())) {
				weatherTemperature.setText(topic.getName());
			}
			if (ReminderFormatter.isNotEmptyOrNull(topic.getBackgroundImg())
					&& imageLoader != null) {
				imageLoader.displayImage(topic.getBackgroundImg(), bgImage);
			}
		}
			break;
		case TOPIC_TYPE_WEATHER: {
			// 显示背景，city&&temprature&&location
			if (topic.getPayload() != null) {
				bgImage.setVisibility(View.VISIBLE);
				locImage.setVisibility(View.VISIBLE);
				weatherCity.setVisibility(View.VISIBLE);
				weatherTemperature.setVisibility(View.VISIBLE);
				remindDesc.setVisibility(View.GONE);

				// The city line joins the non-empty parts; for example city "A", weather "Sunny"
				// and wind "N3" give "A:SunnyN3", and with no city it starts at the weather.
				StringBuilder cityDesc = new StringBuilder();
				Topic.TopicPayload payload = topic.getPayload();
				if (!TextUtils.isEmpty(payload.getCity())) {
					cityDesc.append(payload.getCity()).append(":");
				}
				if (!TextUtils.isEmpty(payload.getWeather())) {
					cityDesc.append(payload.getWeather());
				}
				if (!TextUtils.isEmpty(payload.getWind())) {
					cityDesc.append(payload.getWind());
				}
				weatherCity.setText(cityDesc.toString());

				StringBuilder weatherDesc = new StringBuilder();
				if (payload.getTemperature() != null) {
					weatherDesc.append(payload.getTemperature());
				}
				// The PM2.5 part is always appended; for example temperature "20" and pm25 35 give
				// "20 PM2.5:35", and a null temperature leaves the leading space.
				weatherDesc.append(" PM2.5:").append(payload.getPm25());
				weatherTemperature.setText(weatherDesc.toString());

				if (ReminderFormatter.isNotEmptyOrNull(topic.getBackgroundImg())
						&& imageLoader != null) {
					imageLoader.displayImage(topic.getBackgroundImg(), bgImage);
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定封面中的文字、图片
	 * 
	 * @param detail
	 */
	private void bindBanner(RemindInfo_Detail detail) {
		locImage.setVisibility(View.GONE);
		weatherCity.setVisibility(View.GONE);
		weatherTemperature.setVisibility(View.GONE);
		remindDesc.setVisibility(View.VISIBLE);
		// Content types other than text and video leave remindDesc with its previous or layout
		// text.
		if (AppConstants.FLAG_ONE_C.equals(detail.getContentType())) { // 文字类型；
			remindDesc.setText(getResources().getText(
					R.string.remind_new_banner_txt));
		} else if (AppConstants.FLAG_TWO_C.equals(detail.getContentType())) { // 视频
			remindDesc.setText(getResources().getText(
					R.string.remind_new_banner_video));
		}
	}

	/**
	 * 绑定发送者处理bannner
	 *
	 * @param detail
	 * @param isSender
	 */
	private void bindStatusText(RemindInfo_Detail detail, boolean isSender) {
		String senderName = detail.getName();
		if (ReminderFormatter
				.isEmptyOrNull(senderName)) {
			senderName = "";
		}
		// updateTime must be numeric milliseconds. isSender true names the sender as the one who
		// cancelled, while false says the receiver cancelled it.
		long updateTime = Long.parseLong(detail.getUpdateTime());
		if (isSender) {
			tvRemindContentCancel.setText("该提醒已于"
					+ TimestampUtils
							.formatMillis(updateTime)
					+ "被" + senderName + "取消");
		} else {
			tvRemindContentCancel
					.setText("该事件已于"
							+ TimestampUtils
									.formatMillis(updateTime)
							+ "被我取消");
		}
		tvRemindContentCancel.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示是否删除的dialog
	 */
	private void showDeleteDialog(final String remindId,
			final String remind_type, final boolean isSmartRemind,
			final String usId) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// setContentView is called after show() so the custom layout replaces the content the
		// dialog installs when first shown; findViewById must follow it for the same reason.
		alertDialog.show();
		alertDialog.setContentView(R.layout.dialog_remind);
		TextView tvTit = (TextView) alertDialog.findViewById(R.id.tv_title);
		tvTit.setText("真的要删除提醒吗?");
		TextView tvOK = (TextView) alertDialog.findViewById(R.id.tv_ok);
		tvOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteRemind(remindId, remind_type, isSmartRemind, usId);
				alertDialog.dismiss();
			}
		});
		alertDialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
	}

	/**
	 * 通过后台删除提醒
	 *
	 * @param remindId
	 * @param remind_type
	 */
	final void deleteRemind(final String remindId, final String remind_type,
			boolean isSmartRemind, String usId) {
		ConfiguredApiResponseHandler mHandler = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
		mHandler.setListener(new ResponseListener() {
			@Override
			public void onResponse(String responseBody) {
				Logger.log(TAG, "delete responseBody:" + responseBody);
				// A body without a result object returns silently, with no toast and no finish.
				JSONObject r = ResponseParser.extractResultObject(responseBody);
				if (r == null) {
					return;
				}
				// On success, the cached rows whose Status equals the current status field and
				// whose RemindId matches are deleted, so an offline visit no longer finds them.
				// The screen then closes.
				if (AppConstants.FLAG_ZERO_C.equals(r.optString("status"))) {
					ToastUtils.showShortToastIn(getApplicationContext(), r
							.optString("message"));
					QueryBuilder<RemindInfo_Detail> qb = DaoManager
							.getInstance(getApplicationContext())
							.getDao(RemindInfo_DetailDao.class).queryBuilder();
					DeleteQuery<RemindInfo_Detail> bd = qb.where(qb.and(
							RemindInfo_DetailDao.Properties.Status.eq(status),
							RemindInfo_DetailDao.Properties.RemindId
									.eq(remindId))).buildDelete();
					// This variant runs a bulk SQL delete and leaves any entities already loaded
					// in the DAO session attached.
					bd.executeDeleteWithoutDetachingEntities();
					Remind_Receiver_Detail_Activity.this.finish();

				} else {
					ToastUtils.showShortToastIn(getApplicationContext(),
							r.optString("message"));
				}
			}

			@Override
			public void onError(VolleyError error) {

			}
		});

		Map<String, String> params = new HashMap<String, String>();
		params.put("remindId", remindId);
		// Only remindId is sent to the endpoint.
		mHandler.request("http://rest.remind-api.example/api/remindv2/deleteByReceiver", params);
	}

	/**
	 * Created with the activity on the main thread, so handleMessage may touch views. what 0 means
	 * starting failed and 1 means finished, also after a playback error. Only 1 resets the icon,
	 * and for it obj must be the ImageView.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 0 only logs, so after a failed start the button keeps the stop icon set in
			// onClick.
			case 0:
				Log.d(TAG, "还未播放完");
				break;
			case 1:
				Log.d(TAG, "播放完毕");
				ImageView iv = (ImageView) msg.obj;
				iv.setImageResource(R.drawable.remind_record_display);
				break;
			case 2:
				Log.d(TAG, "播放异常");
				break;
			}
		}

	};

	/**
	 * 播放音频
	 */
	private void playAudio(final ImageView imageView) {
		// One Message serves both outcomes: it is sent either from the completion callback or from
		// the catch block.
		final Message m = new Message();
		try {
			audioPlayer.play(getApplicationContext(), content);
			// The listener is registered after play() returns, and the completion callback hands
			// the button to the main-thread handler so only that thread touches the view.
			audioPlayer.setListener(new AudioPlayer.AudioPlayerListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
				}
				// A playback error also ends in onCompletion, so the icon is reset either way.
				@Override
				public void onCompletion(MediaPlayer mp) {
					m.obj = imageView;
					m.what = 1;
					handler.sendMessage(m);
				}
			});
		} catch (Exception e) { // 异常处理
			m.obj = imageView;
			m.what = 0;
			handler.sendMessage(m);
			e.printStackTrace();
			// This runs on the playback worker thread, so the toast is posted to the main thread.
			ToastUtils.showToastOnUiThread("网络异常，请稍后重试");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This releases the MediaPlayer created in onCreate; the audioPlayer field is a separate
		// object and is not stopped here.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes the activity; navigateBack adds the timeline
		// launch for screens opened from a push.
		super.onBackPressed();
		navigateBack();
	}

	private void navigateBack() {
		if (getIntent().getBooleanExtra("push", false)) {
			Intent intent = new Intent(Remind_Receiver_Detail_Activity.this,
					TimelineActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void pre(View view) {
		// The transition is applied right after finish(), so the tran_pre animations play as this
		// screen closes.
		navigateBack();
		overridePendingTransition(R.anim.tran_pre_in,
				R.anim.tran_pre_out);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes status and buttons after returning from
		// Remind_Now_Activity or the restore flow, and re-reads the cache when offline.
		this.initData();
		// The WebView's onResume and onPause are paired with the activity's own lifecycle calls.
		if (webView != null)
			webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null)
			webView.onPause();
	}

}
