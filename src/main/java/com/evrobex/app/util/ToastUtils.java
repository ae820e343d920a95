/*
 * Shows toasts through a static application context, either directly on the calling thread or
 * posted to the main looper through ToastRunnable. It also provides two logout paths, and
 * logoutWithNotice posts a toast first. Both blank the stored pwd, uid, _t and userSecretKey
 * preferences, finish activities through AppContext, and then start LoginActivity as a new task.
 */
package com.evrobex.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.view.LoginActivity;

import java.net.SocketTimeoutException;

public class ToastUtils {
	static Context appContext = AppContext.getInstance().getApplicationContext();
	
	public static void showToastOnUiThread(String str){
		// Posting to the main looper lets any thread request a toast; the other show helpers call
		// Toast.makeText on whatever thread calls them.
		Handler handler = new Handler(appContext.getMainLooper());
		handler.post(new ToastRunnable(str));
	}
	
	public static void showShortToastIn(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
	
	public static void showShortToast(String str) {
		Toast.makeText(appContext, str, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToastIn(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}
	
	public static void showLongToast(String str) {
		Toast.makeText(appContext, str, Toast.LENGTH_LONG).show();
	}
	
	public static void showUnknownErrorToast() {
        Toast.makeText(appContext, appContext.getResources().getText(R.string.toast_unknown_error).toString(), Toast.LENGTH_LONG).show();
    }
	
	public static void showNetworkErrorToast(Throwable error) {
    	// Only a SocketTimeoutException gets the timeout message; any other Throwable, and null,
    	// gets the generic network message.
    	if(error instanceof SocketTimeoutException){
    		Toast.makeText(appContext, "网络请求超时，请重新提交", Toast.LENGTH_SHORT).show();
    	}else{
    		Toast.makeText(appContext, "网络异常", Toast.LENGTH_SHORT).show();
    	}
	}
	
	public static void logoutWithNotice(Context context){
		showToastOnUiThread("用户已失效，请重新登录");
		PrefsConfig.putString2("pwd", "");
		PrefsConfig.putString2("uid", "");
		PrefsConfig.putString2("_t", "");
		PrefsConfig.putString2("userSecretKey", "");
		Intent intent = new Intent(context, LoginActivity.class);
		//清除任务栈 并且以新任务方式启动
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.getInstance().finishAllActivities();
		context.startActivity(intent);
	}
	
	public static void logout(Context context){
		PrefsConfig.putString2("pwd", "");
		PrefsConfig.putString2("uid", "");
		PrefsConfig.putString2("_t", "");
		PrefsConfig.putString2("userSecretKey", "");
		Intent intent = new Intent(context, LoginActivity.class);
		//清除任务栈 并且以新任务方式启动
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.getInstance().finishAllActivities();
		context.startActivity(intent);
	}
	
}
