/*
 * Shows a web page in a WebView under the shared toolbar. The toolbar starts with the "title"
 * extra; when that extra is empty, each page title the WebView reports replaces it. Back steps
 * through the WebView's history before leaving the screen, and the WebView is destroyed before the
 * activity's own teardown.
 */
package com.fenlavel.homemaking.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlavel.homemaking.R;

/**
 * 网页展示: extra "url" 必填, "title" 可选 (没有时显示网页自己的标题)
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final String title = getIntent().getStringExtra("title");
        initToolbar(title);

        webView = (WebView) findViewById(R.id.webview_webV);
        webView.getSettings().setJavaScriptEnabled(true);
        //链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is captured as final so the anonymous client can read it; null and empty
                // both count as missing.
                if (TextUtils.isEmpty(title)) {
                    toolbarTitleTv.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
