/*
 * Shows one sent smart reminder. onCreate posts the remindId extra to the detail endpoint and
 * passes the response to SenderDetailCallback2. showDetail then fills the text views, loads the
 * external URL into the web view (or shows the reload panel when offline) and prepares sharing.
 * The title-bar icon opens a popup menu that is built once and whose item clicks go to
 * SenderDetailItemClickListener. unsubscribe and deleteRemind are package-visible actions that
 * read the shared remindDetail field. onDestroy unregisters the share listener and drops pending
 * web view messages.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.RemindInfo_Detail;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.NetworkUtil;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.util.WebViewUtil;
import com.evrobex.app.view.adapter.StringArrayAdapter;
import com.evrobex.app.view.coustom.ProgressbarWebview;

import java.util.HashMap;
import java.util.Map;

public class SmartRemind_Sender_Detail_Activity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView, contentView, timeView, refreshView,
			browserView;
	private ImageView backImage, confirmImage;
	/**
	 * Package-visible and never assigned in this class. setupShare, the refresh, browser and
	 * reload clicks, unsubscribe and deleteRemind all read it, not the argument given to
	 * showDetail.
	 */
	RemindInfo_Detail remindDetail;
	protected static final String TAG = "SmartRemind_Sender_Detail_Activity";
	private RelativeLayout reloadLayout, webContainer;
	PopupWindow popupWindow;
	private ProgressbarWebview webView;
	public static final String SHARE_TARGET_KEY = "com.umeng.share";
	UMSocialService shareService;
	/**
	 * Used only to name the platform for the follow setting in setupShare.
	 */
	private final SHARE_MEDIA shareMedia = SHARE_MEDIA.SINA;
	ShareListener shareListener;
	/**
	 * Starts empty, so if remindDetail is null, each platform's share text is just its own
	 * resource string.
	 */
	private String shareText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smartremind_sender_detail);
		// Cleared as soon as this screen opens; the flag is shared through AppContext.
		AppContext.timelineNeedsRefresh = false;
		// Views are looked up before bindListeners attaches click handlers to them, because a view
		// not yet found would be null there.
		initViews();
		initData();
		bindListeners();
	}

	@Override
	void initViews() {
		backImage = (ImageView) findViewById(R.id.iv_back);
		confirmImage = (ImageView) findViewById(R.id.iv_confirm);
		confirmImage.setImageResource(R.drawable.titleright_selector_smartremind);
		confirmImage.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("详情");
		contentView = (TextView) findViewById(R.id.tv_remindcontent);
		timeView = (TextView) findViewById(R.id.tv_remindtime);
		refreshView = (TextView) findViewById(R.id.tv_refresh);
		browserView = (TextView) findViewById(R.id.tv_sysbro);
		webView = (ProgressbarWebview) findViewById(R.id.webview);
		reloadLayout = (RelativeLayout) findViewById(R.id.rl_reload);
		webContainer = (RelativeLayout) findViewById(R.id.rl_webview);
		// Built here so that showPopup can always assume popupWindow is non-null.
		initPopupMenu();
	}

	@Override
	void bindListeners() {
		backImage.setOnClickListener(this);
		confirmImage.setOnClickListener(this);
		refreshView.setOnClickListener(this);
		browserView.setOnClickListener(this);
		reloadLayout.setOnClickListener(this);
	}

	@Override
	void initData() {
		loadDetail();
	}

	/**
	 * Reads remindId from the launching intent's extras. If remindId is missing or empty, no
	 * request is sent, no progress dialog appears and the screen stays blank.
	 */
	private void loadDetail() {
		Bundle extras = getIntent().getExtras();
		String remindId = extras.getString("remindId");
		if (!TextUtils.isEmpty(remindId)) {
			ProgressDialogUtils.showProgress(
					SmartRemind_Sender_Detail_Activity.this, "正在加载......");
			// The handler gets the application context, and the callback gets this activity so the
			// response can reach it.
			final ConfiguredApiResponseHandler responseHandler = new ConfiguredApiResponseHandler(
					getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
			responseHandler.setListener(new SenderDetailCallback2(
					SmartRemind_Sender_Detail_Activity.this));
			String url = "http://api.reminder-service.example/api/remindv2/getReminderDetail";
			// Exceptions thrown while building or sending the request are printed and not
			// rethrown.
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("remindId", remindId);
				responseHandler.request(url, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null detail changes nothing. setupShare is called first and builds its text from the
	 * remindDetail field, not from this parameter.
	 */
	protected void showDetail(RemindInfo_Detail detail) {
		if (detail != null) {
			this.setupShare();
			if (ReminderFormatter.isNotEmptyOrNull(detail.getContent()))
				contentView.setText(detail.getContent());
			if (ReminderFormatter.isNotEmptyOrNull(detail.getRemindTime())) {
				// The remind time string is parsed as a long number of milliseconds and formatted
				// as HH:mm, so only hour and minute are shown. A non-numeric value makes
				// Long.parseLong throw NumberFormatException out of this method.
				String formatDateString = TimestampUtils
						.formatMillisWithPattern(Long.parseLong(detail
								.getRemindTime()), "HH:mm");
				if (ReminderFormatter.isNotEmptyOrNull(formatDateString))
					timeView.setText(formatDateString);
			}
			// When offline, the refresh text is hidden and the web view is replaced by the reload
			// panel. Clicking that panel runs retryLoad, which undoes these three changes.
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (ReminderFormatter.isNotEmptyOrNull(detail.getExternalUrl()))
					WebViewUtil.loadWebPage(this, detail.getExternalUrl(),
							webView);
			} else {
				refreshView.setVisibility(View.INVISIBLE);
				reloadLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
			// Container visibility depends only on whether an external URL exists, not on the
			// network. So an offline detail with a URL shows the container holding the reload
			// panel.
			if (ReminderFormatter.isNotEmptyOrNull(detail.getExternalUrl()))
				webContainer.setVisibility(View.VISIBLE);
			else
				webContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			backToTimeline();
			break;
		case R.id.iv_confirm:
			showPopup();
			break;

		case R.id.tv_refresh:
			if (remindDetail != null && webView != null) {
				reloadWebView();
			}
			break;
		case R.id.tv_sysbro:
			WebViewUtil
					.openUrlExternally(this, remindDetail.getExternalUrl());
			break;

		// The reload panel acts only when both the detail and the web view exist; otherwise the
		// click does nothing.
		case R.id.rl_reload:
			if (remindDetail != null && webView != null) {
				retryLoad();
			}
			break;

		}
	}

	/**
	 * Reloads first, then restores the layout that showDetail switched off for the offline case.
	 */
	private void retryLoad() {
		reloadWebView();
		refreshView.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets the ProgressbarWebview's status to 0 and its paged flag to false. It then clears the
	 * cache and history, so the page is fetched again and back navigation starts fresh. It finally
	 * shows the progress bar, if present, before loading the URL again.
	 */
	private void reloadWebView() {
		webView.setStatus(0);
		webView.setIspaged(false);
		webView.clearCache(true);
		webView.clearHistory();
		if (webView.getProgressbar() != null)
			webView.getProgressbar().setVisibility(View.VISIBLE);
		WebViewUtil.loadWebPage(SmartRemind_Sender_Detail_Activity.this,
				remindDetail.getExternalUrl(), webView);
	}

	/**
	 * Drops the menu just under the confirm icon, offset 3 dp down and not sideways.
	 */
	public void showPopup() {
		popupWindow.showAsDropDown(confirmImage, 0,
				DensityUtils.dpToPx(getApplicationContext(), 3));
	}

	/**
	 * Creates a 100 dp by 200 dp popup list filled from a string-array resource. With a background
	 * drawable set and outside touches enabled, a touch outside dismisses it. Being focusable, it
	 * also receives key events such as back while shown.
	 */
	private void initPopupMenu() {
		ListView lv = new ListView(this);
		lv.setVerticalScrollBarEnabled(false);
		String[] stringArray = getResources().getStringArray(
				R.array.smartremind_senderdeatil_right);
		StringArrayAdapter adapter = new StringArrayAdapter(this, stringArray);

		lv.setAdapter(adapter);
		popupWindow = new PopupWindow(lv, DensityUtils.dpToPx(
				getApplicationContext(), 100), DensityUtils.dpToPx(
				getApplicationContext(), 200));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		lv.setOnItemClickListener(new SenderDetailItemClickListener(this));
	}

	/**
	 * Needs a non-empty "_t" token from prefs. Without one, ToastUtils.logoutWithNotice runs and
	 * nothing is sent. With one, it posts the reminder's usId, turned into a string by "" +
	 * concatenation, so remindDetail must be non-null here.
	 */
	final void unsubscribe() {
		String token = prefs.getString("_t", "");
		if (ReminderFormatter.isNotEmptyOrNull(token)) {
			ProgressDialogUtils.showProgress(
					SmartRemind_Sender_Detail_Activity.this,
					getResources().getText(
							R.string.smartsenderdetail_tuiding_dialog)
							.toString());
			final ConfiguredApiResponseHandler responseHandler = new ConfiguredApiResponseHandler(
					SmartRemind_Sender_Detail_Activity.this, AppConstants.NEED_CANCEL_FLAG);
			responseHandler
					.setListener(new SenderUnsubscribeCallback(
							SmartRemind_Sender_Detail_Activity.this));
			String url = "http://api.reminder-service.example/api/smartRemindv2/unsubscribe";
			Map map = new HashMap();
			map.put("usId", "" + remindDetail.getUsId());
			Logger.debug(TAG, " map:" + map.toString());
			responseHandler.request(url, map);
		} else {
			ToastUtils.logoutWithNotice(SmartRemind_Sender_Detail_Activity.this);
		}
	}

	private void setupShare() {
		if (remindDetail != null) {
			shareText = remindDetail.getContent() + remindDetail.getExternalUrl();
			if (ReminderFormatter.isNotEmptyOrNull(shareText)) {
				shareText = shareText + "\n";
			}
		}

		// The service is looked up by SHARE_TARGET_KEY, and its base content is shareText plus the
		// default share string.
		shareService = UMServiceFactory
				.getUMSocialService(SHARE_TARGET_KEY);
		shareService.setShareContent(shareText + getResources().getString(R.string.share_default));

		shareService.getConfig().setSsoHandler(new com.umeng.socialize.sso.SinaSsoHandler());

		shareService.getConfig().setSsoHandler(new com.umeng.socialize.sso.TencentWBSsoHandler());
		 
		// 添加新浪微博
		SocializeConfig config = shareService.getConfig();
		config.setFollow(shareMedia,
				"YOUR_SINA_ID");
		config.setOauthDialogFollowListener(new SenderFollowStatusListener(this));

		// Each platform below follows one pattern: create a handler, register it with
		// addToSocialSDK, and pass a content object to setShareMedia. Only the resource strings
		// added to shareText and the target URLs differ between platforms.
		UMWXHandler wx_friend = new UMWXHandler(
				SmartRemind_Sender_Detail_Activity.this,
				AppConstants.WEIXIN_APP_ID);
		wx_friend.addToSocialSDK();
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareText	+ getResources().getString(R.string.share_app));
		weixinContent.setTitle(getResources().getString(R.string.app_name));
		weixinContent.setTargetUrl(getResources().getString(R.string.share_urlweixin));
		shareService.setShareMedia(weixinContent);

		UMWXHandler wcircleHandler = new UMWXHandler(
				SmartRemind_Sender_Detail_Activity.this,
				AppConstants.WEIXIN_APP_ID);
		wcircleHandler.setToCircle(true);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(getResources().getString(R.string.app_name));
		circleMedia.setShareContent(shareText + getResources().getString(R.string.share_text_weixinfri));
		circleMedia.setTargetUrl(getResources().getString(R.string.share_urlweifri));
		shareService.setShareMedia(circleMedia);
		wcircleHandler.addToSocialSDK();

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				SmartRemind_Sender_Detail_Activity.this,
				AppConstants.QQ_APP_ID,
				AppConstants.QQ_APP_KEY);
		QQShareContent qzone = new QQShareContent();
		qzone.setTitle(getResources().getString(R.string.app_name));
		qzone.setShareContent(shareText + getResources().getString(R.string.share_qq));
		qzone.setTargetUrl(getResources().getString(R.string.share_urlqq));
		shareService.setShareMedia(qzone);
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				SmartRemind_Sender_Detail_Activity.this,
				AppConstants.QQ_APP_ID,
				AppConstants.QQ_APP_KEY);
		QZoneShareContent qzone2 = new QZoneShareContent();

		qzone2.setShareContent(shareText + getResources().getString(R.string.share_qqzone));
		qzone2.setTitle(getResources().getString(R.string.app_name));
		qzone2.setTargetUrl(getResources().getString(R.string.share_urlqzone));
		shareService.setShareMedia(qzone2);
		qZoneSsoHandler.addToSocialSDK();

		SmsHandler smsHandler1 = new SmsHandler();
		smsHandler1.addToSocialSDK();
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(shareText + getResources().getString(R.string.share_urlsms));
		shareService.setShareMedia(sms);

		EmailHandler emailHandler = new EmailHandler();
		MailShareContent mail = new MailShareContent();
		mail.setTitle(shareText + getResources().getText(R.string.share_urlsms_title).toString());
		shareService.setShareMedia(mail);
		emailHandler.addToSocialSDK();

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(shareText + getResources().getString(R.string.share_app));
		sinaContent.setTitle(getResources().getString(R.string.share_urlsina));
		shareService.setShareMedia(sinaContent);
		com.umeng.socialize.sso.TencentWBSsoHandler tencent = new com.umeng.socialize.sso.TencentWBSsoHandler();
		tencent.addToSocialSDK();
		TencentWbShareContent twsc = new TencentWbShareContent();
		twsc.setShareContent(shareText + getResources().getString(R.string.share_urltencent));
		shareService.setShareMedia(twsc);
		// Drops Renren and Douban from the share panel and fixes the order of the remaining eight
		// platforms.
		shareService.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		shareService.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE,  SHARE_MEDIA.TENCENT);
		// A new listener is created on every call, and the field keeps only the latest one, which
		// is the one onDestroy unregisters.
		shareListener = new ShareListener();
		shareService.registerListener(shareListener);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cleanup is wrapped so that any exception is printed instead of escaping onDestroy.
		try {
			if (shareService != null)
				shareService.unregisterListener(shareListener);
			if (webView != null
					&& webView.getHandler() != null) {
				webView.getHandler().removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reacts only to a WeChat Moments post finishing with code 200, showing a short toast; every
	 * other platform or code is ignored.
	 */
	class ShareListener implements SocializeListeners.SnsPostListener {

		private ShareListener() {
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
			if (arg0 == SHARE_MEDIA.WEIXIN_CIRCLE) {
				if (arg1 == 200)
					Toast.makeText(SmartRemind_Sender_Detail_Activity.this,
							"分享成功", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Sends the delete request only when the detail exists, its remindId is not 0, 1 or -1, and
	 * PrefsConfig holds a non-empty "_t". Otherwise it returns silently with no message. The id is
	 * sent as a decimal string.
	 */
	final void deleteRemind() {
		if (remindDetail != null
				&& remindDetail.getRemindId() != 0l
				&& remindDetail.getRemindId() != 1l
				&& remindDetail.getRemindId() != -1l
				&& !ReminderFormatter.isEmptyOrNull(PrefsConfig
						.getString2("_t"))) {
			{
				ProgressDialogUtils.showProgress(
						SmartRemind_Sender_Detail_Activity.this, "正在删除......");
				ConfiguredApiResponseHandler responseHandler = new ConfiguredApiResponseHandler(
						getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
				responseHandler
						.setListener(new SenderDeleteReminderCallback(
								SmartRemind_Sender_Detail_Activity.this));
				String url = "http://api.reminder-service.example/api/remindv2/deleteBySender";
				Map<String, String> params = new HashMap<String, String>();
				params.put("remindId", remindDetail.getRemindId() + "");
				responseHandler.request(url, params);
			}
		}
	}

	/**
	 * Forwards the activity's resume and pause to the web view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null)
			webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null)
			webView.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backToTimeline();
	}

	/**
	 * Example: when the activity is opened from a push with the list flag absent, it starts
	 * TimelineActivity with CLEAR_TOP before finishing. With the list flag true, or with no push
	 * flag, it only finishes.
	 */
	private void backToTimeline() {
		if (!this.getIntent().getBooleanExtra(AppConstants.IS_MY_REMIND_LIST_KEY, false)) {
			boolean isFromPush = this.getIntent().getBooleanExtra("push", false);
			if (isFromPush) {
				Intent intent = new Intent(this,
						TimelineActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		SmartRemind_Sender_Detail_Activity.this.finish();
	}

	/**
	 * Same exit as the back button, plus the reverse transition animation.
	 */
	@Override
	public void pre(View v) {
		backToTimeline();
		SmartRemind_Sender_Detail_Activity.this.overridePendingTransition(
				R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
