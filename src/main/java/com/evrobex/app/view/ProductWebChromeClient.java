/*
 * Forwards WebView load progress to the window progress of Product_Introduce_Activity.
 */
package com.evrobex.app.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProductWebChromeClient extends WebChromeClient {

    final Product_Introduce_Activity activity;

    ProductWebChromeClient(Product_Introduce_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports 0 to 100 while Activity.setProgress takes 0 to 10000, so 45 becomes
        // 4500.
        activity.setProgress(newProgress * 100);
    }
}
