/*
 * Shows a web page in a WebView, with the URL taken from the "url" extra, under a title bar whose
 * back button closes the screen. Page progress and navigation are handled by
 * ProductWebChromeClient and ProductWebViewClient, and JavaScript and zoom controls are enabled on
 * the view.
 */
package com.evrobex.app.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.app.R;

/**
 * 产品介绍
 * 
 */
public class Product_Introduce_Activity extends BaseActivity {
	private WebView webView;
	private ImageView backButton;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android rejects such requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题栏
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_product_introduce);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("产品介绍");
		backButton = (ImageView) findViewById(R.id.iv_back);
		TextView ignoreText = (TextView) findViewById(R.id.tv_ignore);
		ignoreText.setVisibility(View.GONE);
		// The URL is passed to loadUrl exactly as received.
		String url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.wv);
		webView.setWebChromeClient(new ProductWebChromeClient(this));
		webView.setWebViewClient(new ProductWebViewClient(this));
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// bindListeners is called only after backButton has been found, since it registers a
		// listener on it; initViews is empty because onCreate finds all views itself.
		bindListeners();
	}

	@Override
	void initViews() {

	}

	@Override
	void bindListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
