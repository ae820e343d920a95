package com.evrobex.app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.evrobex.app.view.coustom.ProgressbarWebview;

/**
 * 提醒详情里的外链：在页内 WebView 打开，或交给系统浏览器
 */
public class WebViewUtil {

	public static void loadWebPage(Activity activity, String url, ProgressbarWebview webView) {
		webView.loadUrl(url);
	}

	public static void openUrlExternally(Activity activity, String url) {
		if (ReminderFormatter.isEmptyOrNull(url)) {
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			ToastUtils.showShortToastIn(activity, "没有可用的浏览器");
		}
	}
}
