package vn.norvavan.sdk.adx.utils;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings and lifecycle calls shared by the SDK's web views.
 */
public class WebviewUtil {

    /**
     * Settings for a landing page in the in-app browser: scripts, storage and zoom on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebViewSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
    }

    public static void onPause(WebView webView) {
        webView.onPause();
    }

    public static void onResume(WebView webView) {
        webView.onResume();
    }
}
