/*
 * Keeps link navigation inside the product page: each URL passed here is loaded into the same
 * WebView rather than handed to another app.
 */
package com.evrobex.app.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProductWebViewClient extends WebViewClient {

    final Product_Introduce_Activity activity;

    ProductWebViewClient(Product_Introduce_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false;
    }
}
