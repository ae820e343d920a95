package com.evrobex.app.view.coustom;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Moves the web view's progress bar on the UI thread. ProgressThread sends MSG_STEP while the page
 * loads; onPageFinished sends MSG_FINISH, which fills and hides the bar.
 */
class ProgressHandler extends Handler {

	static final int MSG_STEP = 272;
	static final int MSG_FINISH = 273;

	private final ProgressbarWebview webview;

	ProgressHandler(ProgressbarWebview webview) {
		super(Looper.getMainLooper());
		this.webview = webview;
	}

	@Override
	public void handleMessage(Message msg) {
		if (webview.progressBar == null)
			return;
		switch (msg.what) {
		case MSG_STEP:
			webview.progressBar.setProgress(webview.progress);
			break;
		case MSG_FINISH:
			webview.progressBar.setProgress(100);
			webview.progressBar.setVisibility(View.GONE);
			break;
		}
	}
}
