/*
 * Displays a web view's full-screen custom content over the activity's content view with a close
 * button, and reports geolocation prompts to the ad view as expanded and collapsed events.
 * onShowCustomView stores the shown view and WebView callback, and onHideCustomView removes that
 * view and calls the callback. The container is found from the web view's root when one was given,
 * and otherwise from the activity.
 */
package vn.norvavan.sdk.adx;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

class AdWebChromeClient extends BaseWebChromeClient {

    Activity activity;
    AdView adView;
    FrameLayout customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    private AdWebView adWebView;

    public AdWebChromeClient(AdWebView adWebView) {
        // Casts the web view's context to Activity, so this constructor needs an activity-backed
        // web view.
        this.activity = (Activity) adWebView.getActivityContext();
        this.adWebView = adWebView;
        this.adView = adWebView.adView;
    }

    /**
     * Leaves adView and adWebView null, so the geolocation hooks do nothing and the content view
     * is looked up on the activity.
     */
    public AdWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Places the button at the top right with a transparent background; tapping it runs the same
     * hide path the WebView uses.
     */
    private void addCloseButton(FrameLayout customView) {
        ImageButton stopButton = new ImageButton(activity);
        stopButton.setImageDrawable(activity.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        stopButton.setLayoutParams(layoutParam);
        stopButton.setBackgroundColor(Color.TRANSPARENT);

        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onHideCustomView();
            }
        });

        customView.addView(stopButton);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        // Interstitials and clients built without an ad view are skipped. The collapse event fires
        // only while the ad is not in its own expanded state.
        if (adView == null || adView.isInterstitial()) {
            return;
        }
        if (!adView.isADXExpanded()) {
            adView.getAdDispatcher().onAdCollapsed();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (adView == null || adView.isInterstitial()) {
            return;
        }
        if (!adView.isADXExpanded()) {
            adView.getAdDispatcher().onAdExpanded();
        }
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (activity == null || customView == null) {
            return;
        }

        ViewGroup contentViewGroup;
        if (adWebView != null)
            contentViewGroup = (ViewGroup) adWebView.getRootView()
                    .findViewById(android.R.id.content);
        else
            contentViewGroup = (ViewGroup) activity
                    .findViewById(android.R.id.content);

        if (contentViewGroup == null) {
            return;
        }

        // The view is removed before the callback so the web content is notified only after it is
        // off screen; a NullPointerException from the callback is ignored.
        contentViewGroup.removeView(customView);

        if (customViewCallback != null) {
            try {
                customViewCallback.onCustomViewHidden();
            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
        // The requested orientation is ignored and handled like the plain overload.
        onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        if (activity == null) {
            return;
        }

        ViewGroup contentViewGroup;
        if (adWebView != null)
            contentViewGroup = (ViewGroup) adWebView.getRootView()
                    .findViewById(android.R.id.content);
        else
            contentViewGroup = (ViewGroup) activity
                    .findViewById(android.R.id.content);

        if (contentViewGroup == null) {
            return;
        }

        customViewCallback = callback;
        // Only a FrameLayout is shown; any other view clears customView, so a later hide returns
        // early.
        if (view instanceof FrameLayout) {
            customView = (FrameLayout) view;
            customView.setClickable(true);
            customView.setBackgroundColor(0xFF000000);
            // Any exception while adding the button or the view is swallowed, and the view is then
            // not shown.
            try {
                addCloseButton(customView);
                contentViewGroup.addView(customView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
            }
        } else {
            customView = null;
        }
    }
}
