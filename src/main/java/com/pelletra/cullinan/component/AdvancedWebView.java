package com.pelletra.cullinan.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView that can pose as a desktop browser and take cookies; pages that hold it implement
 * its Listener.
 */
public class AdvancedWebView extends WebView {

    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/63.0.3239.84 Safari/537.36";

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Desktop mode sends a desktop user agent and lays the page out at its full width, zoomed out
     * to fit; turning it off goes back to the default agent and the device's width.
     */
    public void setDesktopMode(boolean enabled) {
        WebSettings webSettings = getSettings();
        // null restores the WebView's default user agent.
        webSettings.setUserAgentString(enabled ? DESKTOP_USER_AGENT : null);
        // Wide viewport and overview mode together lay the page out at its declared width and zoom
        // out to fit the screen.
        webSettings.setUseWideViewPort(enabled);
        webSettings.setLoadWithOverviewMode(enabled);
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is one per process, so this applies to every WebView in the app, not just
        // this one.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }
}
