/*
 * WebView with a 5dp horizontal progress bar laid over its visible top. Its client shows the bar
 * when a page starts and launches a ProgressThread the first time. It lets the WebView load URLs
 * that contain urlFilter and loads other URLs itself. When a page finishes, it sets progress to
 * 100 and sends a message to uiHandler.
 */
package com.evrobex.app.view.coustom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;

public class ProgressbarWebview extends WebView {
    ProgressBar progressBar;
    int progress = 0;
    public static final String TAG = "ProgressbarWebview";
    /**
     * The getHandler override below also returns this handler.
     */
    final Handler uiHandler = new ProgressHandler(this);

    @Override
    public Handler getHandler() {
        return uiHandler;
    }

    public ProgressbarWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(context, 5.0F), 0, 0);
        progressBar.setLayoutParams(absParams);
        progressBar.setVisibility(GONE);
        addView(progressBar);
        setWebViewClient(new PageClient());
    }

    /**
     * Becomes true at the first page start, so later starts do not launch another ProgressThread;
     * only setIspaged can reset it.
     */
    private boolean paged = false;

    private String urlFilter="sohu";

    public class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            if (!paged) {
                new ProgressThread(this, ProgressbarWebview.this).start();
                paged = true;
            }
        }

        /**
         * Increments the shared counter, then blocks the calling thread for 100 ms before
         * returning the new value.
         */
        public int advanceProgress() {
            progress++;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return progress;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means this method handled the URL. URLs containing urlFilter return
            // false so the WebView loads them. Others are loaded here through loadUrl, and an
            // exception still leaves the result true.
            boolean result=true;
            try {
                if (ReminderFormatter.isNotEmptyOrNull(url) && url.contains(urlFilter)) {
                    Logger.log(TAG,"souhu method");
                    result=false;
                } else {
                    Logger.log(TAG,"bushi method");
                    view.loadUrl(url);
                }
            } catch (Exception e) {
                Logger.log(TAG,"bao yichang");
                e.printStackTrace();
            }
            return result;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Message m = new Message();
            m.what = 273;
            // Setting progress to 100 means getStatus reports completion once the page has
            // finished.
            progress = 100;
            uiHandler.sendMessage(m);
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar is a child placed in content coordinates, so moving it to the scroll offset
        // keeps it at the visible top. The cast holds because the constructor gave the bar
        // AbsoluteLayout params.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
                .getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public ProgressBar getProgressbar() {
        return progressBar;
    }

    public int getStatus() {
        return progress;
    }

    public void setStatus(int status) {
        this.progress = status;
    }

    public boolean isPaged() {
        return paged;
    }

    public void setIspaged(boolean ispaged) {
        this.paged = ispaged;
    }

}
