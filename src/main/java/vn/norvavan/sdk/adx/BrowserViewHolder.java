package vn.norvavan.sdk.adx;

import android.webkit.WebView;

import java.util.LinkedList;

/**
 * Hands a web view to the in-app browser activity: AdWebView queues it before starting
 * AdActivity, which takes it out.
 */
class BrowserViewHolder {
    static final LinkedList<WebView> views = new LinkedList<>();
}
