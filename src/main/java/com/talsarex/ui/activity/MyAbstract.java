/*
 * Shows the page given by the "url" extra in a WebView with JavaScript and DOM storage turned on.
 * Back moves through the WebView's history before leaving, and the lifecycle methods resume, pause
 * and tear down the WebView together with the activity.
 */
package com.talsarex.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.ralderel.talsarex.R;
import com.talsarex.ui.activity.base.EdgeToEdgeActivity;

import app.webtool.WebPageClient;

import app.callback2.AbstractClickListener;

public class MyAbstract extends EdgeToEdgeActivity {
    public static final int DEFAULT_FLAG = 0;
    public String url;
    public WebView webView;

    @Override
    public final void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Exceptions from the superclass onCreate are swallowed, so the layout is still set.
        try {
            super.onCreate(bundle);
        } catch (Exception e) {
        }
        setContentView(R.layout.myabstract);
        this.url = getIntent().getStringExtra("url");

        findViewById(R.id.back_btn).setOnClickListener(new AbstractClickListener(this, 0));

        findViewById(R.id.study_btn).setOnClickListener(new AbstractClickListener(this, 1));

        this.webView = (WebView) findViewById(R.id.webView);
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebPageClient(this, 2));
        }
        // With no url extra, the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) {
            try {
                webView.onResume();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public final void onPause() {
        // The WebView is paused before super.onPause, the reverse of onResume, which resumes it
        // after super.
        if (webView != null) {
            try {
                webView.onPause();
            } catch (Throwable e) {
            }
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Loading is stopped and the clients are cleared before the view is detached and
        // destroyed. All steps share one try, so a failure skips the rest, but webView is set to
        // null either way.
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                ViewParent parent = webView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.destroy();
            } catch (Throwable th) {
            }
            webView = null;
        }
        super.onDestroy();
    }
}
