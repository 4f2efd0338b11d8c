/*
 * The screen to show is handed over through static queues filled before launch:
 * BrowserViewHolder.views for the browser and InterstitialAdView.pendingShows for interstitials.
 * Each launch takes one entry, and an empty queue or an unknown type finishes the activity at
 * once. In browser mode, the queued WebView is moved into this layout and its page events drive
 * the title, address and progress views. onDestroy releases whichever view was taken: it destroys
 * the web view or detaches the interstitial.
 */
package vn.norvavan.sdk.adx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.ViewUtil;

/**
 * The SDK's activity, by the intent extra ACTIVITY_TYPE:
 * <ul>
 * <li>"BROWSER": the in-app browser for an ad's landing page, showing the web view AdWebView
 * queued in BrowserViewHolder, with close, share and a menu (copy link, open in the device's
 * browser).</li>
 * <li>"INTERSTITIAL": a full-screen ad queued by InterstitialAdView.show(), with a close
 * button.</li>
 * </ul>
 */
public class AdActivity extends Activity {

    private WebView browserView;
    private InterstitialAdView interstitial;

    static Class getActivityClass() {
        return AdActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which both setup paths call later. Requesting a window
        // feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String type = getIntent().getStringExtra("ACTIVITY_TYPE");
        if ("BROWSER".equals(type)) {
            Clog.d(Clog.baseLogTag, Clog.getString(R.string.adx_adactivity_browser));
            setUpBrowser();
        } else if ("INTERSTITIAL".equals(type)) {
            Clog.d(Clog.baseLogTag, Clog.getString(R.string.adx_adactivity_interstitial));
            setUpInterstitial();
        } else {
            Clog.e(Clog.baseLogTag, Clog.getString(R.string.adactivity_no_type));
            finish();
        }
    }

    private void setUpBrowser() {
        // poll() removes the head of the queue, so a queued web view is shown by only one launch.
        // Null means nothing was queued.
        browserView = BrowserViewHolder.views.poll();
        if (browserView == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_in_adx_browser);

        // The web view may still be inside another parent, and a view that has a parent cannot be
        // added again, so it is detached first.
        ViewUtil.removeChildFromParent(browserView);
        // Points the wrapper at this activity, so the view's context is the activity hosting it
        // while it is shown here.
        if (browserView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) browserView.getContext()).setBaseContext(this);
        }
        ((ViewGroup) findViewById(R.id.web_view)).addView(browserView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView title = (TextView) findViewById(R.id.txt_title_browser);
        final TextView address = (TextView) findViewById(R.id.txt_web_browser);
        final ProgressBar progress = (ProgressBar) findViewById(R.id.progress_bar);
        // Shows the URL that was already loaded, before the first onPageStarted arrives.
        address.setText(browserView.getUrl());

        browserView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                address.setText(url);
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }

            /**
             * Web pages stay here; other schemes (market:, tel:, ...) go to the app that handles
             * them.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with "http", which includes https, stays in this web view;
                // returning false lets the web view load it. Other schemes, for example tel:, are
                // sent to openExternally.
                if (url.startsWith("http")) {
                    return false;
                }
                openExternally(url);
                return true;
            }
        });
        browserView.setWebChromeClient(new BaseWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });

        findViewById(R.id.img_closer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_share_browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, browserView.getUrl());
                // A null title gives the system chooser its default heading.
                startActivity(Intent.createChooser(share, null));
            }
        });
        findViewById(R.id.img_menu_browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
    }

    /**
     * The browser's menu: copy the page's link, or open it in the device's browser.
     */
    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.inflate(R.menu.adx_browser);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.mn_copy_link) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The page title becomes the clip's label, and the URL becomes its text.
                    clipboard.setPrimaryClip(ClipData.newPlainText(browserView.getTitle(), browserView.getUrl()));
                    Toast.makeText(AdActivity.this, R.string.copy_link_successful, Toast.LENGTH_SHORT).show();
                    return true;
                } else if (item.getItemId() == R.id.mn_open_link) {
                    openExternally(browserView.getUrl());
                    return true;
                }
                return false;
            }
        });
        menu.show();
    }

    private void openExternally(String url) {
        try {
            // If no app handles the scheme, the failure is only logged and the browser stays open.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Clog.w(Clog.baseLogTag, Clog.getString(R.string.adx_opening_url_failed, url));
        }
    }

    private void setUpInterstitial() {
        // Follows the browser's pattern: both an empty queue and an attachTo that returns null
        // finish the activity without showing anything.
        interstitial = InterstitialAdView.pendingShows.poll();
        View adView = interstitial != null ? interstitial.attachTo(this) : null;
        if (adView == null) {
            finish();
            return;
        }
        // The black background fills any area the ad view leaves uncovered.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageButton close = new ImageButton(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setBackgroundColor(Color.TRANSPARENT);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A FrameLayout draws later children on top, so the close button, added after the ad, sits
        // over its top-right corner.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through the web view's history and closes the activity only at its
        // first page. In interstitial mode browserView is null, so back closes the activity at
        // once.
        if (browserView != null && browserView.canGoBack()) {
            browserView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Both fields are still null when setup finished early, so a launch that found nothing to
        // show releases nothing here.
        if (browserView != null) {
            // The view is taken out of this activity's layout before destroy().
            ViewUtil.removeChildFromParent(browserView);
            browserView.destroy();
            browserView = null;
        }
        if (interstitial != null) {
            // Pairs with the attachTo(this) call in setUpInterstitial.
            interstitial.detachFrom(this);
            interstitial = null;
        }
        super.onDestroy();
    }
}
