/*
 * Loads banner ads offscreen ahead of time and hands out a loaded one per banner size on request.
 * requestLoadAd registers a wrapper per size key, downloads a JSON config through ALoader, picks
 * the AdConfig for this app, then starts max banner loads per key, each looking up its zone id
 * among the config's placements. Banners wait in a weak pending list until their listener reports,
 * and loaded ones join their wrapper's list, from which getAd and getAdByPreferZone pick at
 * random. release destroys pending and loaded banners and empties the maps, and it must run before
 * another requestLoadAd takes effect.
 */
package vn.norvavan.app.news.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import vn.norvavan.sdk.adx.AdListener;
import vn.norvavan.sdk.adx.AdSizeBanner;
import vn.norvavan.sdk.adx.AdView;
import vn.norvavan.sdk.adx.BannerAdView;
import vn.norvavan.sdk.adx.ResultCode;
import vn.norvavan.support.loader.ALoader;
import vn.norvavan.support.loader.DataLoader;
import vn.norvavan.support.util.Util;

public class ScriptAdManager {

    /**
     * Keys for adSizeCount; the same string is compared with Placement.name to find the zone id.
     */
    public static final String BANNER_320x90 = "320x90";
    public static final String BANNER_300x250 = "300x250";
    public static final String BANNER_336x280 = "336x280";
    /**
     * findAdSize has no case for this key, so a 300x600 entry never creates a banner and its
     * wrapper stays empty.
     */
    public static final String BANNER_300x600 = "300x600";
    private static final String TAG = "ScripAdManager";
    private static final String CF_URL = "http://ads.example/adx.extra.json";
    /**
     * False by default, so log() is silent; ScriptAdViewWrapper.clear writes through Log directly
     * and is not gated by this flag.
     */
    private static boolean sLog = false;
    /**
     * Created eagerly when the class loads; every caller shares the same maps and state through
     * getInstance.
     */
    private static ScriptAdManager sInstance = new ScriptAdManager();
    /**
     * Banners still loading; an entry leaves when its listener reports load or failure, and
     * release destroys whatever remains.
     */
    private final List<WeakReference<BannerAdView>> mPendingAds = new ArrayList<>();
    /**
     * Insertion order is kept, so the getAdByPreferZone fallback tries sizes in the order they
     * were requested. mWrappers keeps each referent until release().
     */
    private final Map<String, WeakReference<ScriptAdViewWrapper>> mMap = new LinkedHashMap<>();
    /**
     * Holds the wrappers strongly until release(), so none is collected while the config downloads.
     */
    private final List<ScriptAdViewWrapper> mWrappers = new ArrayList<>();
    /**
     * Set by release so that callbacks arriving afterwards destroy their banner instead of storing
     * it; init resets it only when at least one size is given.
     */
    private boolean mDestroyed;
    /**
     * Result of the last config download, including null when no enabled config matched.
     */
    private AdConfig mAdConfig;

    private ScriptAdManager() {
        super();
    }

    public static ScriptAdManager getInstance() {
        return sInstance;
    }

    /**
     * Creates one wrapper per size key with its count as max; a null or empty map adds nothing, so
     * mMap stays empty and onLoaded has no keys to load.
     */
    private void init(Context context, Map<String, Integer> adSizeCount) {
        if (adSizeCount != null && adSizeCount.size() >= 1) {
            for (Map.Entry<String, Integer> entry : adSizeCount.entrySet()) {
                ScriptAdViewWrapper wrapper = new ScriptAdViewWrapper(entry.getValue());
                mWrappers.add(wrapper);
                mMap.put(entry.getKey(), new WeakReference<>(wrapper));
            }
            mDestroyed = false;
        }
    }

    /**
     * Returns quietly on a null config, a size findAdSize does not map, or a size with no matching
     * placement; otherwise starts one offscreen load and records the banner as pending.
     */
    private void createAndLoadBannerAdView(Context context, String size, final ScriptAdViewWrapper wrapper, AdConfig adConfig) {
        if (adConfig == null) {
            log(TAG, "createAndLoadBannerAdView called but no config found");
            return;
        }

        final AdSizeBanner banner = findAdSize(size);

        if (banner == null) {
            log(TAG, "createAndLoadBannerAdView called but banner size is invalid");
            return;
        }

        final String zoneId = findZoneId(size, null, adConfig);

        if (TextUtils.isEmpty(zoneId)) {
            log(TAG, "createAndLoadBannerAdView called but zone id is invalid");
            return;
        }

        final BannerAdView bannerAdView = new BannerAdView(context);
        bannerAdView.setZoneID(zoneId);
        bannerAdView.setAdSize(banner);
        bannerAdView.setAutoRefreshInterval(20000);
        bannerAdView.setOpensNativeBrowser(true);
        // The listener captures both the banner and its wrapper, so each result is routed back to
        // the wrapper that requested it.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(AdView adView) {
                log(TAG, "onAdClicked() called with: adView = [" + adView + "]");
            }

            @Override
            public void onAdCollapsed(AdView adView) {
                log(TAG, "onAdCollapsed() called with: adView = [" + adView + "]");
            }

            @Override
            public void onAdExpanded(AdView adView) {
                log(TAG, "onAdExpanded() called with: adView = [" + adView + "]");
            }

            @Override
            public void onAdLoaded(AdView adView) {
                log(TAG, "onAdLoaded() called with: adView = [" + adView + "]");
                notifyBannerLoaded(bannerAdView, wrapper);
            }

            @Override
            public void onAdRequestFailed(AdView adView, ResultCode resultCode) {
                log(TAG, "onAdRequestFailed() called with: adView = [" + adView + "], resultCode = [" + resultCode + "]");
                notifyBannerFailed(bannerAdView, wrapper);
            }
        });

        log(TAG, "createAndLoadBannerAdView start loading... " + size + ". ID " + zoneId + ". " + bannerAdView);

        // The banner is not attached to any layout here; it lives only in mPendingAds until
        // notifyBannerLoaded moves it into the wrapper's list.
        bannerAdView.loadAdOffscreen();

        // Add to pending list
        mPendingAds.add(new WeakReference<>(bannerAdView));
    }

    /**
     * size must not be null, since a switch on a null String throws NullPointerException; any
     * unmapped string returns null.
     */
    private AdSizeBanner findAdSize(String size) {
        AdSizeBanner banner;
        switch (size) {
            case BANNER_320x90:
                banner = AdSizeBanner.BANNER_320x90;
                break;
            case BANNER_300x250:
                banner = AdSizeBanner.BANNER_300x250;
                break;
            case BANNER_336x280:
                banner = AdSizeBanner.BANNER_336x280;
                break;
            default:
                banner = null;
                break;
        }
        return banner;
    }

    /**
     * Returns the id of the first placement whose name equals name and, when alias is non-empty,
     * whose alias also equals it. Callers here pass a null alias, so placements [{300x250, alias
     * a, id 1}, {300x250, alias b, id 2}] give 1; no match gives null.
     */
    private String findZoneId(String name, String alias, AdConfig config) {
        String id = null;
        if (!TextUtils.isEmpty(name) && config != null) {
            List<Placement> placements = config.placements;
            if (Util.isListValid(placements)) {
                for (Placement placement : placements) {
                    if (placement != null) {
                        if (name.equals(placement.name)) {
                            if (TextUtils.isEmpty(alias)) {
                                return placement.id;
                            } else if (alias.equals(placement.alias)) {
                                return placement.id;
                            }
                        }
                    }
                }
            }
        }
        return id;
    }

    /**
     * views only grows in later listener callbacks, so inside the loop its size stays fixed and
     * the bound comes from i: with max 2 and nothing loaded, two banners are requested, while a
     * wrapper already holding max banners returns early.
     */
    private void loadAds(Context context, String key, @NonNull ScriptAdViewWrapper wrapper, AdConfig adConfig) {

        if (wrapper.mBannerAdViews == null) {
            wrapper.mBannerAdViews = new ArrayList<>();
        }

        List<BannerAdView> views = wrapper.mBannerAdViews;

        if (views.size() >= wrapper.max) {
            log(TAG, "loadAds: ignored. reached max. " + wrapper);
            return;
        }

        for (int i = 0; i < wrapper.max && views.size() < wrapper.max; i++) {
            createAndLoadBannerAdView(context, key, wrapper, adConfig);
        }
    }

    /**
     * The pending entry is cleared first so release will not destroy a banner that has already
     * reported; after release the banner is destroyed rather than stored.
     */
    private void notifyBannerLoaded(@NonNull BannerAdView bav, ScriptAdViewWrapper wrapper) {
        removeAdViewFromPendingList(bav);

        if (mDestroyed || wrapper == null) {
            log(TAG, "notifyBannerLoaded but destroyed. destroy it. " + bav + ". Wrapper: " + wrapper);
            bav.activityOnDestroy();
            return;
        }

        if (wrapper.mBannerAdViews == null) {
            wrapper.mBannerAdViews = new ArrayList<>();
        }

        List<BannerAdView> views = wrapper.mBannerAdViews;
        // The contains check keeps a banner that reports onAdLoaded more than once from appearing
        // twice, which would double its chance in getAd's random pick.
        if (!views.contains(bav)) {
            views.add(bav);
        } else {
            log(TAG, "notifyBannerLoaded but ignored. its reload. " + bav);
        }
    }

    /**
     * A failed banner leaves the pending list and is neither added to the wrapper nor retried, so
     * a wrapper can end with fewer than max banners; it is destroyed only after release.
     */
    private void notifyBannerFailed(@NonNull BannerAdView bav, ScriptAdViewWrapper wrapper) {
        removeAdViewFromPendingList(bav);

        if (mDestroyed || wrapper == null) {
            log(TAG, "notifyBannerFailed but destroyed. destroy it. " + bav + ". Wrapper: " + wrapper);
            bav.activityOnDestroy();
        }
    }

    /**
     * Null means an unknown key: mWrappers keeps the referents until release() clears the map.
     */
    private ScriptAdViewWrapper getWrapper(String key) {
        ScriptAdViewWrapper wrapper = null;
        WeakReference<ScriptAdViewWrapper> wrapperWeakReference = mMap.get(key);
        if (wrapperWeakReference != null) {
            wrapper = wrapperWeakReference.get();
            if (wrapper == null) {
                log(TAG, "No ScriptAdViewWrapper found for key: " + key);
            }
        }
        return wrapper;
    }

    /**
     * Removes the first entry whose referent equals bav and reports whether one was found; entries
     * whose referent was collected are skipped and stay in the list.
     */
    private boolean removeAdViewFromPendingList(BannerAdView bav) {
        if (Util.isListValid(mPendingAds)) {
            if (bav != null) {
                Iterator<WeakReference<BannerAdView>> iterator = mPendingAds.iterator();
                while (iterator.hasNext()) {
                    WeakReference<BannerAdView> next = iterator.next();
                    BannerAdView adView = next.get();
                    if (bav.equals(adView)) {
                        iterator.remove();
                        log(TAG, "removeAdViewFromPendingList. adview cleared: " + bav);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Picks uniformly at random among the key's loaded banners; null when the key is unknown, its
     * wrapper is gone or nothing has loaded yet.
     */
    public BannerAdView getAd(String key) {
        ScriptAdViewWrapper wrapper = getWrapper(key);
        if (wrapper != null) {
            List<BannerAdView> views = wrapper.mBannerAdViews;
            if (Util.isListValid(views)) {
                return views.get(new Random().nextInt(views.size()));
            }
        }
        return null;
    }

    /**
     * Falls back to the other keys in mMap order, skipping preferKey, and returns a random banner
     * of the first key that has any. With the default sizes, preferring an empty 320x90 while
     * 300x250 is empty and 336x280 holds one banner returns that banner. preferKey must be
     * non-null when getAd finds nothing, since equals is called on it.
     */
    public BannerAdView getAdByPreferZone(String preferKey) {
        BannerAdView bannerAdView = getAd(preferKey);

        if (bannerAdView == null) {
            for (Map.Entry<String, WeakReference<ScriptAdViewWrapper>> entry : mMap.entrySet()) {
                String key = entry.getKey();

                if (preferKey.equals(key)) {
                    continue;
                }

                ScriptAdViewWrapper wrapper = getWrapper(key);
                if (wrapper != null) {
                    List<BannerAdView> views = wrapper.mBannerAdViews;
                    if (Util.isListValid(views)) {
                        return views.get(new Random().nextInt(views.size()));
                    }
                }
            }
        } else {
            return bannerAdView;
        }

        return null;
    }

    public AdConfig getAdConfig() {
        return mAdConfig;
    }

    public boolean isAutoSwitch() {
        return mAdConfig != null && mAdConfig.autoSwitch;
    }

    /**
     * mDestroyed is set first so any callback that runs afterwards destroys its own banner;
     * pending and loaded banners are then destroyed, and emptying mMap lets the next requestLoadAd
     * pass its guard.
     */
    public synchronized void release() {
        mDestroyed = true;

        if (Util.isListValid(mPendingAds)) {
            BannerAdView bav;
            for (WeakReference<BannerAdView> weak : mPendingAds) {
                bav = weak.get();

                if (bav != null) {
                    log(TAG, "Pre release " + bav);
                    bav.activityOnDestroy();
                }
            }

            mPendingAds.clear();
        } else {
            log(TAG, "Release. Pending list is empty");
        }

        for (Map.Entry<String, WeakReference<ScriptAdViewWrapper>> entry : mMap.entrySet()) {
            ScriptAdViewWrapper wrapper = getWrapper(entry.getKey());
            if (wrapper != null) {
                wrapper.clear();
            }
        }

        mMap.clear();
        mWrappers.clear();
    }

    /**
     * Requests one banner of each size findAdSize supports; the insertion order 300x250, 336x280,
     * 320x90 becomes the fallback order of getAdByPreferZone.
     */
    public synchronized void requestLoadAd(Context context) {
        Map<String, Integer> adSizeCount = new LinkedHashMap<>();
        adSizeCount.put(BANNER_300x250, 1);
        adSizeCount.put(BANNER_336x280, 1);
        adSizeCount.put(BANNER_320x90, 1);
        requestLoadAd(context, adSizeCount);
    }

    public synchronized void requestLoadAd(Context context, Map<String, Integer> adSizeCount) {

        // A non-empty map means an earlier request is in place; release() must run first to load a
        // new set of sizes or a fresh config.
        if (mMap.size() > 0) {
            log(TAG, "requestLoadAd: ignored. This map is already in use. No need to reload");
            return;
        }

        init(context, adSizeCount);

        log(TAG, "requestLoadAd starting...");
        ALoader.getInstance().startZeroTask(new ALoader.OnZeroCallback<Void, AdConfig>() {
            @Override
            public AdConfig load(Void... params) {
                AdDataTemp adDataTemp = downloadConfig();
                if (adDataTemp == null) {
                    log(TAG, "load: false. No config downloaded");
                    return null;
                }

                return findAdConfig(context, adDataTemp);
            }

            private AdDataTemp downloadConfig() {
                return DataLoader.loadData(CF_URL, AdDataTemp.class);
            }

            // An enabled khomau config wins over the per-app list. Otherwise the first config
            // whose package_name equals this app's package is taken, and a disabled match yields
            // null rather than a later match: configs [A other package, B this package disabled, C
            // this package enabled] return null.
            private AdConfig findAdConfig(Context context, AdDataTemp adDataTemp) {
                AdConfig adConfig = null;

                if (adDataTemp != null) {
                    if (adDataTemp.khoMau != null && adDataTemp.khoMau.enabled) {
                        return adDataTemp.khoMau;
                    }

                    List<AdConfig> adConfigs = adDataTemp.adConfigs;
                    if (Util.isListValid(adConfigs)) {
                        for (AdConfig config : adConfigs) {
                            if (config != null) {
                                if (context.getPackageName().equals(config.packageName)) {
                                    adConfig = config;
                                    break;
                                }
                            }
                        }

                        if (adConfig != null) {
                            if (!adConfig.enabled) {
                                adConfig = null;
                            }
                        }
                    }
                }

                return adConfig;
            }

            @Override
            public void onLoaded(AdConfig adConfig) {

                // Stored before the null check, so a download that finds no config also makes
                // isAutoSwitch return false.
                mAdConfig = adConfig;

                if (adConfig == null) {
                    log(TAG, "load: false. No ad config found");
                    return;
                }

                // Starts loading for every registered size once the config is known; zone ids come
                // from the adConfig passed along here.
                for (Map.Entry<String, WeakReference<ScriptAdViewWrapper>> entry : mMap.entrySet()) {
                    ScriptAdViewWrapper wrapper = getWrapper(entry.getKey());
                    if (wrapper != null) {
                        loadAds(context, entry.getKey(), wrapper, adConfig);
                    }
                }
            }
        });
    }

    private void log(String tag, String message) {
        if (sLog) {
            Log.i(tag, message);
        }
    }

    /**
     * Per size key: max is the requested banner count, and mBannerAdViews, created lazily, holds
     * the banners that reported loaded.
     */
    private static class ScriptAdViewWrapper {
        List<BannerAdView> mBannerAdViews;
        int max;

        ScriptAdViewWrapper(int max) {
            this.max = max;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "Wrapper [%1$d][Size: %2$d]",
                    max,
                    mBannerAdViews != null ? mBannerAdViews.size() : 0);
        }

        void clear() {
            if (Util.isListValid(mBannerAdViews)) {
                for (BannerAdView bav : mBannerAdViews) {
                    Log.i(TAG, "clear() called. " + bav);
                    bav.activityOnDestroy();
                }
            }
        }
    }

    /**
     * Root of the downloaded JSON: a list of per-app configs under configs and a single config
     * under khomau.
     */
    private static class AdDataTemp {
        @SerializedName("configs")
        List<AdConfig> adConfigs;

        @SerializedName("khomau")
        AdConfig khoMau;

        /**
         * Returns the first config whose package_name equals packageName, whatever its enabled
         * flag; null for a null name or no match.
         */
        AdConfig findConfig(String packageName) {
            if (packageName != null) {
                if (Util.isListValid(adConfigs)) {
                    for (AdConfig config : adConfigs) {
                        if (packageName.equals(config.packageName)) {
                            return config;
                        }
                    }
                }
            }
            return null;
        }
    }
}
