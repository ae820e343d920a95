package com.evrobex.app.view.coustom;

/**
 * Steps the progress while a page loads, one point per 100 ms up to 90, so the bar waits there
 * until onPageFinished completes it.
 */
class ProgressThread extends Thread {

	private final ProgressbarWebview.PageClient client;
	private final ProgressbarWebview webview;

	ProgressThread(ProgressbarWebview.PageClient client, ProgressbarWebview webview) {
		this.client = client;
		this.webview = webview;
	}

	@Override
	public void run() {
		while (client.advanceProgress() < 90) {
			webview.uiHandler.sendEmptyMessage(ProgressHandler.MSG_STEP);
		}
	}
}
