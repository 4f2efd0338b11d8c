package vn.norvavan.sdk.adx;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.SharedNetworkManager;
import vn.norvavan.sdk.adx.utils.StringUtil;

/**
 * What one ad asks the network for: type, network id, zone, size, VAST fields and targeting.
 * A request is ready once it has a network id.
 */
class RequestParams {
    private final Context context;
    private AdType adType;
    private String networkId;
    private String zoneId;
    private String vastUrl;
    private String vastType;
    private int width;
    private int height;
    private String age;
    private AdView.GENDER gender = AdView.GENDER.UNKNOWN;
    private boolean opensNativeBrowser = false;
    private final ArrayList<Pair<String, String>> customKeywords = new ArrayList<>();

    RequestParams(Context context) {
        this.context = context;
        SharedNetworkManager.register(context);
    }

    Context getContext() {
        return context;
    }

    /**
     * The package of the app making the request.
     */
    String getPackageName() {
        return context.getPackageName();
    }

    AdType getAdType() {
        return adType;
    }

    void setAdType(AdType adType) {
        this.adType = adType;
    }

    String getNetworkId() {
        return networkId;
    }

    void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    String getZoneId() {
        return zoneId;
    }

    void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Only logged: nothing in this SDK reads a placement id.
     */
    void setPlacementId(String placementId) {
        Clog.d(Clog.baseLogTag, Clog.getString(R.string.adx_set_placement_id, placementId));
    }

    /**
     * The "url" part of the VAST address built by AdResponse2.
     */
    String getVastUrl() {
        return vastUrl;
    }

    void setVastUrl(String vastUrl) {
        this.vastUrl = vastUrl;
    }

    /**
     * The slot type ("preroll", "midroll", "postroll") set through setVideoType.
     */
    String getVastType() {
        return vastType;
    }

    void setVideoType(String videoType) {
        this.vastType = videoType;
    }

    /**
     * Width and height in dp; AdResponse2 uses them for the creative size and to pick mediated
     * banner units.
     */
    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /**
     * "h" in landscape, "v" otherwise.
     */
    String getOrientation() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "h" : "v";
    }

    TargetingParameters getTargetingParameters() {
        return new TargetingParameters(age, gender, new ArrayList<>(customKeywords));
    }

    /**
     * Adds a keyword/value pair; a keyword may be given several values.
     */
    void addCustomKeyword(String keyword, String value) {
        customKeywords.add(new Pair<>(keyword, value));
    }

    /**
     * Removes every value of the keyword.
     */
    void removeCustomKeyword(String keyword) {
        Iterator<Pair<String, String>> iterator = customKeywords.iterator();
        while (iterator.hasNext()) {
            if (keyword.equals(iterator.next().first)) {
                iterator.remove();
            }
        }
    }

    void clearCustomKeywords() {
        customKeywords.clear();
    }

    String getAge() {
        return age;
    }

    void setAge(String age) {
        this.age = age;
    }

    AdView.GENDER getGender() {
        return gender;
    }

    void setGender(AdView.GENDER gender) {
        this.gender = gender;
    }

    boolean getOpensNativeBrowser() {
        return opensNativeBrowser;
    }

    void setOpensNativeBrowser(boolean opensNativeBrowser) {
        this.opensNativeBrowser = opensNativeBrowser;
    }

    /**
     * The fetcher needs the network id to pick the ad list, so a request without one is not sent.
     */
    boolean isReadyToRequest() {
        if (StringUtil.isEmpty(networkId)) {
            Clog.e(Clog.baseLogTag, Clog.getString(R.string.adx_no_identification));
            return false;
        }
        return true;
    }
}
