package com.pelletra.cullinan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelletra.cullinan.component.AdvancedWebView;

/**
 * Shows one page of the university's site: the "title" extra above the "url" extra. Back walks
 * the page's history before it closes the screen.
 */
public class WebviewActivity extends AppCompatActivity {

    AdvancedWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webView);
        final ProgressBar hProgress = findViewById(R.id.hProgress);
        // Links stay in this view; the bar shows while a page loads.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                hProgress.setProgress(newProgress);
                // The bar is hidden at 100, so it only shows while a page loads.
                hProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Script and DOM storage are on for every page this screen loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The desktop agent and cookies are set before loadUrl, so the first request already
        // carries them.
        webView.setDesktopMode(true);
        webView.setCookiesEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the view's history first. Only a page with no history closes the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
