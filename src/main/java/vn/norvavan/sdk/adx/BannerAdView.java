package vn.norvavan.sdk.adx;

import android.content.Context;
import android.view.View;

/**
 * A banner of one fixed size, refreshed every auto refresh interval. The loaded ad's web view is
 * the only child.
 */
public class BannerAdView extends AdView {

    private AdSizeBanner adSize;
    private int autoRefreshInterval = -1;
    private Displayable displayable;
    /**
     * Set by a click: refresh waits until the window is shown again, so the clicked ad is not
     * swapped while the user is on the landing page.
     */
    private boolean pausedByClick = false;

    public BannerAdView(Context context) {
        super(context);
    }

    /**
     * The size asked of the network; getAdHeight follows it.
     */
    public void setAdSize(AdSizeBanner adSize) {
        this.adSize = adSize;
        requestParameters.setSize(getAdWidth(), getAdHeight());
    }

    /**
     * Milliseconds between refreshes; 0 or less turns refresh off. May be called from any thread
     * (AdWebView sets the server's value from its loading thread).
     */
    public void setAutoRefreshInterval(int autoRefreshInterval) {
        this.autoRefreshInterval = autoRefreshInterval;
        mAdFetcher.setPeriod(autoRefreshInterval);
    }

    /**
     * True once a refresh interval is set, by the app or by an earlier ad; the server's interval
     * only fills in a missing one.
     */
    public boolean isClientRefresh() {
        return autoRefreshInterval > 0;
    }

    /**
     * Loads without waiting for the view to be shown, so it can be preloaded off screen.
     */
    public boolean loadAdOffscreen() {
        return loadAd();
    }

    /**
     * Height of the ad size in dp, 0 before setAdSize.
     */
    public int getAdHeight() {
        if (adSize == null) {
            return 0;
        }
        switch (adSize) {
            case BANNER_320x50:
                return 50;
            case BANNER_320x90:
                return 90;
            case BANNER_300x250:
                return 250;
            default:
                return 280;
        }
    }

    private int getAdWidth() {
        if (adSize == null) {
            return 0;
        }
        switch (adSize) {
            case BANNER_300x250:
                return 300;
            case BANNER_336x280:
                return 336;
            default:
                return 320;
        }
    }

    /**
     * Stops refreshing and destroys the shown ad.
     */
    public void activityOnDestroy() {
        mAdFetcher.stop();
        if (displayable != null) {
            displayable.onDestroy();
            displayable = null;
        }
        removeAllViews();
    }

    /**
     * The new ad (already a child while it loaded) replaces the one shown.
     */
    @Override
    void display(Displayable displayable) {
        if (this.displayable != null) {
            this.displayable.onDestroy();
        }
        this.displayable = displayable;
        if (displayable.getView().getParent() != this) {
            addView(displayable.getView());
        }
    }

    @Override
    boolean isInterstitial() {
        return false;
    }

    @Override
    void interacted() {
        mAdFetcher.stop();
        pausedByClick = true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE && pausedByClick) {
            pausedByClick = false;
            mAdFetcher.start();
        }
    }

    @Override
    public AdType getAdType() {
        return AdType.BANNER;
    }
}
