/*
 * Shows the detail of one received reminder. The id from the launching intent goes out in a signed
 * request, and the reply is handled by ReceiverDetailResponseHandler; showDetail fills the sender,
 * content and time views and loads any external link into the embedded web view. The refresh,
 * browser, unsubscribe, delete and share steps all read the remindInfo field, which showDetail
 * does not assign. initShare sets up the Umeng social service with one content object per
 * platform; it runs in onCreate and again from showDetail. The back button, back key and pre()
 * leave the screen, and they reopen the timeline only when the intent carries the "push" extra.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.api.SignedHttpFactory;
import com.evrobex.app.bean.RemindInfo_Detail;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.LoginChecker;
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

public class SmartRemind_Receiver_Detail_Activity extends BaseActivity implements
		View.OnClickListener {

	protected static final String LOG_TAG = "SmartRemind_Receiver_Detail_Activity";

	/**
	 * Descriptor handed to UMServiceFactory.getUMSocialService each time initShare fetches the
	 * share service.
	 */
	public static final String UMENG_SHARE_KEY = "com.umeng.share";

	private  ImageView backButton;
	/**
	 * Shows the menu icon and opens the popup menu rather than confirming anything.
	 */
	private  ImageView confirmButton; // 标题栏

	private  TextView titleView;
	private  TextView senderView;
	private  TextView contentView;
	private  TextView timeView;
	private  TextView refreshView;// 重新加载
	private  TextView sysBrowserView;// 系统浏览器打开网页

	private  ProgressbarWebview webView;

	private  RelativeLayout reloadLayout;// 重新加载
	private  RelativeLayout webLayout;

	/**
	 * Read by the refresh, browser, unsubscribe, delete and share code; the click handlers check
	 * it for null before using it, while unsubscribe dereferences it directly.
	 */
	RemindInfo_Detail remindInfo;
	UMSocialService shareService;
	/**
	 * Holds the listener from the latest initShare call, which is the one onDestroy unregisters.
	 */
	SharePostListener postListener;
	/**
	 * Built once in initViews through initPopupMenu; showPopup assumes it is already set.
	 */
	PopupWindow popupWindow;

	/**
	 * Used only as the platform passed to setFollow in initShare.
	 */
	private final SHARE_MEDIA shareMedia = SHARE_MEDIA.SINA;// 分享媒体

	/**
	 * Starts empty, so share content built before any detail is known holds only the fixed
	 * resource strings.
	 */
	private String shareText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smartremind_receiver_detail);
		// Clears the shared static flag on AppContext every time this screen is created.
		AppContext.timelineNeedsRefresh = false;

		// Views must exist before initData starts the request and before bindListeners attaches
		// handlers; initShare runs last, usually before any detail is known.
		initViews();
		initData();
		bindListeners();

		initShare();
	}

	@Override
	void initViews() {

		// title标题栏
		backButton = (ImageView) findViewById(R.id.iv_back);
		confirmButton = (ImageView) findViewById(R.id.iv_confirm);
		confirmButton
				.setImageResource(R.drawable.titleright_selector_smartremind);
		confirmButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);

		titleView.setText("详情");
		// content内容区
		senderView = (TextView) findViewById(R.id.tv_sender);
		contentView = (TextView) findViewById(R.id.tv_remindcontent);
		timeView = (TextView) findViewById(R.id.tv_remindtime);
		refreshView = (TextView) findViewById(R.id.tv_refresh);
		sysBrowserView = (TextView) findViewById(R.id.tv_sysbro);
		webView = (ProgressbarWebview) findViewById(R.id.webview);
		reloadLayout = (RelativeLayout) findViewById(R.id.rl_reload);
		webLayout = (RelativeLayout) findViewById(R.id.rl_webview);
		// Building the popup here lets showPopup simply display it later.
		initPopupMenu();

	}

	@Override
	void bindListeners() {
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		refreshView.setOnClickListener(this);
		sysBrowserView.setOnClickListener(this);
		reloadLayout.setOnClickListener(this);
	}

	@Override
	void initData() {
		loadRemindDetail();
	}

	/**
	 * 刷新提醒详情
	 *
	 */
	private void loadRemindDetail() {

		// The id travels as the String extra "remindId"; an empty or missing value returns before
		// any dialog or request.
		String remindId = getIntent().getExtras().getString("remindId");
		if (ReminderFormatter.isEmptyOrNull(remindId)) {
			return;
		}

		// 登录校验
		if (LoginChecker.checkLoginState()) {
			return;
		}

		// The map gets the id, and addSignedParams is called on it; the body actually posted is
		// whatever getParams2 returns afterwards, so signing must happen before the post.
		Map<String, String> map = null;
		// 读接口：加时间戳+加sign
		SignedHttpFactory signedHttpFactoryObject = null;
		com.loopj.android.http.AsyncHttpClient client = null;
		try {
			signedHttpFactoryObject = SignedHttpFactory
					.getInstance(getApplicationContext());
			client = signedHttpFactoryObject.getClient();

			map = new HashMap<String, String>();
			map.put("remindId", remindId);
			signedHttpFactoryObject.addSignedParams(map);
		} catch (Exception e) {
			ToastUtils.showUnknownErrorToast();
			Logger.error(LOG_TAG, e.toString());
		}

		Logger.debug(LOG_TAG, " remindid:" + remindId);
		// The loading dialog is opened here, and nothing in this method closes it.
		ProgressDialogUtils.showProgress(this, "正在加载......");
		// The response handler receives this activity, so it can act on the screen once the reply
		// arrives.
		client.post("http://rest.reminders.example/api/remindv2/getReminderDetail",
				signedHttpFactoryObject.getParams2(), new ReceiverDetailResponseHandler(this));
	}

	/**
	 * Fills the views from the given detail; a null argument leaves every view unchanged.
	 */
	protected void showDetail(RemindInfo_Detail remindInfo_Detail) {

		if (remindInfo_Detail != null) {
			// Rebuilds the share texts; initShare reads the remindInfo field, not this argument.
			initShare();
			/** 内容 */
			if (ReminderFormatter
					.isNotEmptyOrNull(remindInfo_Detail.getContent())) {
				contentView.setText(remindInfo_Detail.getContent());
			}

			/** 时间 */

			if (ReminderFormatter.isNotEmptyOrNull(remindInfo_Detail
					.getRemindTime())) {
				// The remind time is a string of epoch milliseconds shown as hours and minutes; a
				// value whose local time is 9:05 in the morning shows "09:05".
				String time = TimestampUtils.formatMillisWithPattern(
						Long.parseLong(remindInfo_Detail.getRemindTime()),
						"HH:mm");
				if (ReminderFormatter.isNotEmptyOrNull(time)) {
					timeView.setText(time);
				}

			}

			String sender = remindInfo_Detail.getName();
			if (ReminderFormatter.isNotEmptyOrNull(sender)) {
				senderView.setText("来自：" + sender);
			}

			/** 外链 */
			if (ReminderFormatter.isNotEmptyOrNull(remindInfo_Detail
					.getExternalUrl())) {
				// The web area is shown only when the detail has an external link.
				webLayout.setVisibility(View.VISIBLE);
			} else {
				webLayout.setVisibility(View.GONE);
			}

			// With a network, the link loads at once; without one, the reload panel replaces the
			// web view, even when there is no link.
			if (NetworkUtil.isNetworkAvailable(this)) {
				if (ReminderFormatter.isNotEmptyOrNull(remindInfo_Detail
						.getExternalUrl())) {
					WebViewUtil.loadWebPage(this,
							remindInfo_Detail.getExternalUrl(), webView);
				}

			} else {
				// Hiding the refresh text leaves the reload panel as the only way to retry;
				// reloadWebPage reverses these three changes.
				refreshView.setVisibility(View.INVISIBLE);
				reloadLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			// A "push" launch may have no timeline beneath it, so the timeline is started with
			// CLEAR_TOP before finishing.
			if(getIntent().getBooleanExtra("push", false)){
				intent = new Intent(this, TimelineActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);	
			}
			finish();
			break;
		case R.id.iv_confirm:// 确认 popupWindow
			showPopup();
			break;
		case R.id.tv_refresh:// 刷新
			// Both retry actions need a loaded detail and a web view.
			if (remindInfo == null || webView==null) {
				return;
			}
			loadExternalUrl();

			break;
		case R.id.tv_sysbro:// 系统打开
			if (remindInfo == null) {
				return;
			}
			// Hands the external link to another app instead of the embedded view.
			WebViewUtil.openUrlExternally(this,
					remindInfo.getExternalUrl());
			break;
		case R.id.rl_reload:// 重新加载
			if (remindInfo == null || webView==null) {
				return;
			}
			reloadWebPage();
			break;
		default:
			break;
		}

	}

	/**
	 * Loads the page again, then restores the visibility that the offline branch of showDetail
	 * changed.
	 */
	private void reloadWebPage() {
		loadExternalUrl();
		refreshView.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	private void loadExternalUrl() {
		// Resets the custom web view's status and paging flags before each new load.
		webView.setStatus(0);
		webView.setIspaged(false);

		// Clearing the cache and history makes the retry fetch fresh content and keeps earlier
		// pages out of the back history.
		webView.clearCache(true);
		webView.clearHistory();
		
		// The progress bar may be absent, so it is made visible only when present.
		if (webView.getProgressbar() != null) {
			webView.getProgressbar().setVisibility(View.VISIBLE);
		}

		WebViewUtil.loadWebPage(this,
				remindInfo.getExternalUrl(), webView);

	}

	public void showPopup() {
		// The menu drops below the menu icon with a 3 dp vertical gap.
		popupWindow.showAsDropDown(confirmButton, 0,
				DensityUtils.dpToPx(this.getApplicationContext(), 3.0F));
	}

	private void initPopupMenu() {
		// The menu is a plain ListView filled from a string array resource, with its scroll bar
		// hidden.
		ListView listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		String[] rightstring = getResources().getStringArray(
				R.array.smartremind_senderdeatil_right);
		StringArrayAdapter adapter = new StringArrayAdapter(this, rightstring);

		listView.setAdapter(adapter);
		// The popup is fixed at 100 dp wide and 200 dp high, whatever the number of items.
		popupWindow = new PopupWindow(listView,
				DensityUtils.dpToPx(getApplicationContext(), 100.0F),
				DensityUtils.dpToPx(getApplicationContext(), 200.0F));
		popupWindow.setOutsideTouchable(true);
		// PopupWindow on older Android releases ignores outside touches and the back key unless it
		// has a background, so an empty drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// Item taps go to ReceiverDetailItemClickListener, which receives this activity.
		listView.setOnItemClickListener(new ReceiverDetailItemClickListener(
				this));
	}

	final void unsubscribe() {
		// 判断登录
		// 登录校验
		if (ReminderFormatter.isNotEmptyOrNull(prefs.getString(
				"_t", ""))) {

			ProgressDialogUtils.showProgress(
					this,
					getResources().getText(
							R.string.smartsenderdetail_tuiding_dialog)
							.toString());

			// The handler is built with NEED_CANCEL_FLAG, and UnsubscribeCallback receives the
			// result.
			ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
					this, AppConstants.NEED_CANCEL_FLAG);
			handler.setListener(new UnsubscribeCallback(this));
			Map<String, String> map = new HashMap<String, String>();
			// usId is sent as text; StringBuilder turns the value from getUsId into its string
			// form.
			map.put("usId", new StringBuilder().append(remindInfo.getUsId())
					.toString());
			Logger.debug(LOG_TAG, " map:" + map.toString());

			handler.request(
					"http://rest.reminders.example/api/smartRemindv2/unsubscribe", map);

		} else {
			ToastUtils.logoutWithNotice(this);
		}
	}

	private void initShare() {

		if (remindInfo != null) {
			shareText = new StringBuilder().append(remindInfo.getContent())
					.append(remindInfo.getExternalUrl()).toString();

			if (ReminderFormatter.isNotEmptyOrNull(shareText)) {

				shareText = new StringBuilder().append(shareText).append("\n")
						.toString();
			}
		}
		// The default text, used by platforms without their own content object, is shareText plus
		// the share_smartdetail string.
		shareService = UMServiceFactory
				.getUMSocialService(UMENG_SHARE_KEY);

		// 设置分享内容
		shareService.setShareContent(new StringBuilder()
				.append(shareText)
				.append(getResources().getString(R.string.share_smartdetail))
				.toString());

		shareService.getConfig().setSsoHandler(
				new com.umeng.socialize.sso.SinaSsoHandler());

		// The Tencent Weibo handler is set on the same config right after the Sina one.
		shareService.getConfig()
				.setSsoHandler(new com.umeng.socialize.sso.TencentWBSsoHandler());
		com.umeng.socialize.bean.SocializeConfig config = shareService
				.getConfig();

		// Sets the Sina follow target and the listener for the follow choice in the OAuth dialog.
		config.setFollow(shareMedia, "YOUR_SINA_UID");
		config.setOauthDialogFollowListener(new FollowStatusListener(this));

		//微信设置
		new com.umeng.socialize.weixin.controller.UMWXHandler(this, AppConstants.WEIXIN_APP_ID).addToSocialSDK();
		// 微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// Each platform's text follows one pattern: shareText, the share_smartdetail string, then
		// a link string for that platform.
		weixinContent.setShareContent(new StringBuilder()
				.append(shareText)
				.append(getResources().getString(R.string.share_smartdetail))
				.append(getResources().getString(R.string.share_urlweixin))
				.toString());
		weixinContent.setTitle(getResources().getString(R.string.app_name));
		weixinContent
				.setTargetUrl(getResources().getString(R.string.share_urlweixin));
		shareService.setShareMedia(weixinContent);

		// 微信朋友圈
		com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, AppConstants.WEIXIN_APP_ID);
		// A second WeChat handler with setToCircle(true) is needed to register the Moments target
		// alongside plain WeChat.
		wxCircleHandler.setToCircle(true);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(getResources().getString(R.string.app_name));
		circleMedia.setShareContent(new StringBuilder()
				.append(shareText)
				.append(getResources().getString(
						R.string.share_smartdetail)
				)
				.append(getResources().getString(R.string.share_urlweixin))
				.toString());
		circleMedia.setTargetUrl(getResources().getString(
				R.string.share_urlweixin));

		shareService.setShareMedia(circleMedia);

		wxCircleHandler.addToSocialSDK();
		
		
		// The QQ and QZone handlers use the same app id and key from AppConstants.
		com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(this, AppConstants.QQ_APP_ID, AppConstants.QQ_APP_KEY);
		// QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(getResources().getString(R.string.app_name));
		qqShareContent
				.setShareContent(new StringBuilder()
						.append(shareText)
						.append(getResources().getString(
								R.string.share_smartdetail))
						.append(getResources().getString(R.string.share_urlqq))
						.toString());
		qqShareContent
				.setTargetUrl(getResources().getString(R.string.share_urlqq));
		shareService.setShareMedia(qqShareContent);
		qqSsoHandler.addToSocialSDK();

		// QQ空间
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的 APP kEY.
		com.umeng.socialize.sso.QZoneSsoHandler qZoneSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(
				this, AppConstants.QQ_APP_ID, AppConstants.QQ_APP_KEY);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(new StringBuilder()
				.append(shareText)
				.append(getResources().getString(
						R.string.share_smartdetail))
				.append(getResources().getString(R.string.share_urlqzone))
				.toString());
		qzone.setTitle(getResources().getString(R.string.app_name));
		qzone.setTargetUrl(getResources().getString(R.string.share_urlqzone));
		shareService.setShareMedia(qzone);

		qZoneSsoHandler.addToSocialSDK();
		
		// SMS gets the shared text plus a tag string instead of a target URL.
		new com.umeng.socialize.sso.SmsHandler().addToSocialSDK();

		// 短信
		SmsShareContent smsContent = new SmsShareContent();
		smsContent.setShareContent(new StringBuilder()
				.append(shareText)
				.append(getResources().getString(R.string.share_smartdetail))
				.append(getResources().getString(R.string.share_urlyingyongbao_tag))
				.toString());
		shareService.setShareMedia(smsContent);

		// 邮件
		com.umeng.socialize.sso.EmailHandler mailHandler = new com.umeng.socialize.sso.EmailHandler();

		MailShareContent mailShareContent = new MailShareContent();
		// Mail gets only a title, built from the same parts as the other texts.
		mailShareContent.setTitle(new StringBuilder()
				.append(shareText)
				.append(getResources().getText(R.string.share_smartdetail)
						.toString())
				.append(getResources().getText(R.string.share_urlemail)
						.toString()).toString());

		shareService.setShareMedia(mailShareContent);
		mailHandler.addToSocialSDK();

		// 新浪
		SinaShareContent sinaMedia = new SinaShareContent();
		// Sina uses share_app as the text suffix and share_smartdetail as the title.
		sinaMedia.setShareContent(new StringBuilder()
				.append(shareText)
				.append(getResources().getString(R.string.share_app))
				.toString());

		sinaMedia
				.setTitle(getResources().getString(R.string.share_smartdetail));
		sinaMedia.setTargetUrl(getResources().getString(
				R.string.share_urlsina_tag));
		shareService.setShareMedia(sinaMedia);

		new com.umeng.socialize.sso.TencentWBSsoHandler().addToSocialSDK();

		// 腾讯
		TencentWbShareContent tencentMedia = new TencentWbShareContent();

		tencentMedia.setShareContent(new StringBuilder()
				.append(shareText)
				.append(getResources().getString(R.string.share_smartdetail))
				.toString());
		tencentMedia.setTargetUrl(getResources().getString(
				R.string.share_urltencent_tag));

		shareService.setShareMedia(tencentMedia);

		// RENREN and DOUBAN are removed from the platform list.
		shareService.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);

		// Sets the order in which the eight remaining platforms appear in the share panel.
		shareService.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.QQ, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);

		// Each call stores a new listener before registering it.
		postListener = new SharePostListener();
		shareService.registerListener(postListener);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clean-up errors are only printed, so destruction always completes.
		try {
			if (shareService != null) {
				shareService.unregisterListener(postListener);
			}
			if (webView!=null && webView.getHandler()!=null) {
				// Passing null removes every pending callback and message on the web view's
				// handler.
				webView.getHandler().removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除提醒
	 *
	 */
	final void deleteRemind() {

		// 判断登录
		if (remindInfo == null
				|| remindInfo.getRemindId().longValue() == 0L
				|| remindInfo.getRemindId().longValue() == 1L
				|| remindInfo.getRemindId().longValue() == -1L
				|| ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))) {
			// Returns with no message when there is no detail, when the id is 0, 1 or -1, or when
			// the stored "_t" value is empty.
			return;

		}

		ProgressDialogUtils.showProgress(this, "正在删除......");

		// This handler gets the application context, while unsubscribe passes the activity itself.
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
		handler.setListener(new DeleteReminderCallback(this));
		Map<String, String> map = new HashMap<String, String>();

		// The Long id is sent as a decimal string.
		map.put("remindId", "" + remindInfo.getRemindId());

		handler.request("http://rest.reminders.example/api/remindv2/deleteByReceiver",
				map);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView!=null) {
			// The web view's own pause and resume follow the activity's lifecycle.
			webView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView!=null) {
			webView.onPause();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity by default; returnToTimeline then adds the
		// timeline relaunch for push launches.
		super.onBackPressed();
		returnToTimeline();
	}
	
	/**
	 * Repeats the iv_back logic so the back key and pre() behave like the title-bar back button.
	 */
	private void returnToTimeline() {
		if(getIntent().getBooleanExtra("push", false)){
			Intent intent = new Intent(this, TimelineActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);	
		}
		finish();
	}

	@Override
	public void pre(View v) {
		returnToTimeline();
		// Applies the tran_pre enter and exit animations to the transition.
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	/**
	 * Reports share results from the Umeng service back to this screen.
	 */
	class SharePostListener implements SocializeListeners.SnsPostListener {

		/**
		 * Private, yet the enclosing activity can still create it in initShare.
		 */
		private SharePostListener() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				com.umeng.socialize.bean.SocializeEntity socializeEntity) {
			// Only a share to WeChat Moments with status 200 shows a toast; every other platform
			// or code passes silently.
			if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
				if (stCode == 200) {
					Toast.makeText(SmartRemind_Receiver_Detail_Activity.this, "分享成功",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onStart() {
		}

	}
}
