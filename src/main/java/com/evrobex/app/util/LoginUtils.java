/*
 * Login-state helpers built on stored preferences. They decide whether a real user id is stored,
 * blank the stored user fields, send pseudo users away from restricted screens, and fire three
 * signed REST calls. requestPseudoUserInfo clears the stored ticket and secret, and
 * PseudoUserInfoCallback saves the new pseudo identity. bindDevice and refreshUserCounts send only
 * when a ticket "_t" is stored, so they depend on that step having succeeded. Responses arrive
 * asynchronously in the handlers passed to each request.
 */
package com.evrobex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.api.SignedHttpFactory;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.view.User_Not_Login_Activity;

import java.util.HashMap;
import java.util.Map;

public class LoginUtils {

	protected static final String TAG = "LoginUtils";

	/**
	 * Set only by the Context constructor, so clearUserInfo needs an instance built that way.
	 */
	private static SharedPreferences preferences;
	/**
	 * Initialised from the application context when the class loads. The one-argument constructor
	 * overwrites it for every caller, and refreshUserCounts reads it.
	 */
	static Context context = AppContext.getInstance().getApplicationContext();

	public LoginUtils() {

	}

	public LoginUtils(Context context) {
		LoginUtils.context = context;
		preferences = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
	}

	public static boolean isLoggedIn() {

		boolean is_login = false;
		try {
			String uid = PrefsConfig.getString2("uid");
			// An empty uid, or the values "0", "-1" and "1", count as not logged in. An exception
			// while reading also gives false.
			if (!ReminderFormatter.isEmptyOrNull(uid) && !"0".equals(uid)
					&& !"-1".equals(uid) && !"1".equals(uid)) {
				is_login = true;
			} else {
				is_login = false;
			}
		} catch (Exception e) {
			return false;
		}
		return is_login;
	}

	public  void clearUserInfo() {

		// The fields are blanked rather than removed, and commit writes them synchronously.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("uid", "");
		editor.putString("token", "");
		editor.putString("number", "");
		editor.putString("name", "");
		editor.putString("age", "");
		editor.putString("sex", "");
		editor.putString("wid", "");
		editor.putString("jid", "");
		editor.commit();
	}
	
	
	/**
	 * 如果是游客身份 跳转到 未登录页面
	 * */
	public static void redirectIfPseudoUser (Activity act) {
		if (act != null) {
			AppContext context = AppContext.getInstance();
			if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {// 游客登录
				Intent _intent = new Intent(context.getApplicationContext(),
						User_Not_Login_Activity.class);
				// Matching uses the activity's simple class name, so renaming one of these classes
				// removes it from the redirect. Activities not listed stay open even for pseudo
				// users.
				String outSide = act.getClass().getSimpleName();
				if ("Remind_SelectContact_Activity_new"
						.equals(outSide)) {
					// 关闭当前页面
					act.finish();
					final String title = context.getApplicationContext()
							.getResources().getText(R.string.user_contact)
							.toString();
					final String description = context.getApplicationContext()
							.getResources()
							.getText(R.string.user_not_login_contacts)
							.toString();
					_intent.putExtra("Intent_Not_Login_Title", title);
					_intent.putExtra("Intent_Not_Login_Desc", description);
					// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
					// application context, not from an Activity.
					_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(_intent);

				} else if ("Introducer_Activity".equals(outSide)
						|| "Yskz_Activity".equals(outSide)
						|| "Refresh_Bill_Activity".equals(outSide)
						|| "PersonInformation_Activity".equals(outSide)) {
					// 关闭当前页面
					act.finish();
					final String title = context.getApplicationContext()
							.getResources().getText(R.string.user_setting)
							.toString();
					final String description = context.getApplicationContext()
							.getResources().getText(R.string.user_not_login_setting)
							.toString();
					_intent.putExtra("Intent_Not_Login_Title", title);
					_intent.putExtra("Intent_Not_Login_Desc", description);
					_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(_intent);
				
				}
			}
		}
	}
	
	
	/**
	 * 获取游客用户信息
	 * */
	
	public static void requestPseudoUserInfo(){
		 AppContext appContext = AppContext.getInstance();
		Context context = appContext.getApplicationContext();
		ConfiguredApiResponseHandler confHndl =new ConfiguredApiResponseHandler(context,AppConstants.UNNEED_CANCEL_FLAG);
		confHndl.setListener(new PseudoUserInfoCallback(context));
		try {
			//获取游客信息前先把原有的 _t 和 userSecretKey 置成""
			PrefsConfig.putString2("_t", "");
			PrefsConfig.putString2("userSecretKey", "");
			Map<String, String> params = new HashMap<String,String>();
			String channel = ChannelUtil.getChannel(AppContext.getInstance().getApplicationContext());
			params.put("channel", channel);
			String url = "https://rest.service.example/api/accountv2/getPseudoUserInfo";
			confHndl.request(url, params);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 注册设备
	 * */
	public static void bindDevice(final Context context){
		ConfiguredApiResponseHandler confHndl =new ConfiguredApiResponseHandler(context,AppConstants.NEED_CANCEL_FLAG);
		confHndl.setListener(new UploadLoginCallback());
		Logger.info(TAG, " logutils 开始上传clientid"
				+ PrefsConfig.getString2("clientid"));
		Map<String,String> params = new HashMap<String,String>();
		
		// Both the ticket and the client id must be non-empty. Otherwise no request is sent and
		// the listener is never called.
		if (!ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t")) && !ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("clientid"))) {
			params.put("deviceToken", PrefsConfig.getString2("clientid"));
			params.put("deviceType", AppConstants.FLAG_ONE_R);
			String url = "https://rest.service.example/api/settingv2/bindDevice";
			confHndl.request(url,params);
		}
	
	}
	
	/**
	 * 获取用户的各类计数
	 * */
	public static void refreshUserCounts() {
		if (!ReminderFormatter.isEmptyOrNull(PrefsConfig.getString2("_t"))) {
			SignedHttpFactory httpFactory = null;
			AsyncHttpClient signedClient = null;
			Map<String, String> params = null;
			try {
				// A failure while building the signed client or the parameters is logged, and the
				// method returns before posting.
				httpFactory = SignedHttpFactory.getInstance(context);
				signedClient = httpFactory.getClient();
				params = new HashMap<String, String>();
				httpFactory.addSignedParams(params);
			} catch (Exception e) {
				Logger.error("LoginUtils", e.toString());
				return;
			}
			final String url = "https://rest.service.example/api/systemv2/getAllKindsOfCount";
			signedClient.post(url,
					httpFactory.getParams2(), new RedDotResponseHandler());
		}

	}


}
