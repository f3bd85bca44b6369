/*
 * Reads a WebModel from the intent, shows its title in the shared bar and loads its URL in a
 * WebView. The layout is set first so that init can find the bar.
 */
package com.vellalix.common.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvovo.vellalix.R;
import com.vellalix.common.model.WebModel;

/**
 * Shows the page of the "web_data" WebModel under its title.
 */
public class BaseWebViewActivity extends BaseActivity {

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_activity_web);
        WebModel model = (WebModel) getIntent().getSerializableExtra("web_data");
        init(model == null ? "" : model.getTitle());
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        if (model != null && model.getUrl() != null) {
            webView.loadUrl(model.getUrl());
        }
    }
}
