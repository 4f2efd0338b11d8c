package vn.norvavan.sdk.adx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.view.View;

import java.util.LinkedList;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.ViewUtil;

/**
 * A full-screen ad. loadAd fetches one ad and keeps it; show() opens it in AdActivity. The ad is
 * used once: closing the activity destroys it and tells the listener onAdCollapsed.
 */
public class InterstitialAdView extends AdView {

    /**
     * Ads waiting for the AdActivity that show() started.
     */
    static final LinkedList<InterstitialAdView> pendingShows = new LinkedList<>();

    private Displayable loadedAd;
    private Displayable shownAd;
    private Activity showingActivity;

    public InterstitialAdView(Context context) {
        super(context);
        mAdFetcher.setPeriod(-1);
    }

    /**
     * Opens the loaded ad full screen. False when no ad is loaded or the activity is missing
     * from the manifest.
     */
    public boolean show() {
        if (loadedAd == null) {
            return false;
        }
        Intent intent = new Intent(getContext(), AdActivity.getActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ACTIVITY_TYPE", "INTERSTITIAL");
        pendingShows.add(this);
        try {
            getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            pendingShows.remove(this);
            Clog.e(Clog.baseLogTag, Clog.getString(R.string.adx_adactivity_missing));
            return false;
        }
    }

    /**
     * Called by AdWebView: with true the ad asked to close (adx://close) and the full-screen ad
     * is closed; with false a landing page was opened over it, which leaves it as it is.
     */
    void browserLaunched(boolean close) {
        if (close && showingActivity != null) {
            showingActivity.finish();
        }
    }

    /**
     * Stops loading and closes and destroys the ad.
     */
    public void destroy() {
        mAdFetcher.stop();
        pendingShows.remove(this);
        if (showingActivity != null) {
            showingActivity.finish();
            showingActivity = null;
        }
        if (shownAd != null) {
            shownAd.onDestroy();
            shownAd = null;
        }
        if (loadedAd != null) {
            loadedAd.onDestroy();
            loadedAd = null;
        }
    }

    /**
     * AdActivity takes the loaded ad's view; the web view's context becomes the activity while
     * shown. Null when there is no loaded ad.
     */
    View attachTo(Activity activity) {
        if (loadedAd == null) {
            return null;
        }
        showingActivity = activity;
        shownAd = loadedAd;
        loadedAd = null;
        View view = shownAd.getView();
        ViewUtil.removeChildFromParent(view);
        if (view.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) view.getContext()).setBaseContext(activity);
        }
        return view;
    }

    /**
     * AdActivity closed: the shown ad is used up.
     */
    void detachFrom(Activity activity) {
        if (showingActivity != activity) {
            return;
        }
        showingActivity = null;
        if (shownAd != null) {
            shownAd.onDestroy();
            shownAd = null;
        }
        getAdDispatcher().onAdCollapsed();
    }

    /**
     * Keeps the ad for show(); a newer ad replaces one not shown yet.
     */
    @Override
    void display(Displayable displayable) {
        if (loadedAd != null) {
            loadedAd.onDestroy();
        }
        loadedAd = displayable;
    }

    @Override
    boolean isInterstitial() {
        return true;
    }

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }
}
