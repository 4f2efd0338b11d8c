/*
 * Turns an ad server's replies for one request into a single ad description. The list reply, a
 * JSON array, is searched for the first entry whose package name matches the app and whose "start"
 * flag is set. From that entry it takes the script and domain, and then either a video URL or
 * mediated ad units, depending on the ad type. The optional object reply is then checked for an
 * error response code and a "native" array, which becomes the native ad. A successful match on
 * either path sets adFound. Request type, zone, size and package are copied before any parsing,
 * because the parsers read them.
 */
package vn.norvavan.sdk.adx;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.JsonUtil;
import vn.norvavan.sdk.adx.utils.StringUtil;

class AdResponse2 {

    private String script;
    private String videoUrl;
    private LinkedList<MediatedAd> mediatedAds;
    private HashMap<String, Object> extras = new HashMap<>();
    private AdType adType;
    private String zoneId;
    private int width;
    private int height;
    /**
     * Stays -1 unless parseMediatedAds reads "time_refresh" for a type other than BANNER.
     */
    private int refreshTime = -1;
    private String packageName;
    private boolean skipCache = false;
    /**
     * Set only by findStartAd when it accepts an entry, or by parseNative when a native ad is
     * created.
     */
    private boolean adFound = false;
    private AdxNativeAdResponse nativeAd;
    private String vastUrl;
    private String vastType;

    /**
     * Leaves every field at its default and parses nothing, not even apiResponse, when the request
     * is null or the list reply is empty. The list is parsed before the object reply, so a native
     * ad can set adFound even when no start entry matched.
     */
    public AdResponse2(String apiResponse, String apiListResponse, RequestParams requestParams) {
        if (requestParams == null || StringUtil.isEmpty(apiListResponse))
            return;
        this.packageName = requestParams.getContext().getPackageName();
        this.adType = requestParams.getAdType();
        this.zoneId = requestParams.getZoneId();
        this.width = requestParams.getWidth();
        this.height = requestParams.getHeight();
        parseArrayResponse(apiListResponse);
        parseResponse(apiResponse);
    }

    /**
     * Carries only the skipCache flag; adFound stays false, getScript and getVideoUrl return "",
     * and the other getters return null or 0.
     */
    public AdResponse2(boolean skipCache) {
        this.skipCache = skipCache;
    }

    /**
     * For INVIDEO and VAST, vastUrl and vastType must be copied before parseArrayResponse runs,
     * because findStartAd builds the video URL from them. An empty request vastType leaves the
     * field null.
     */
    public AdResponse2(String apiListResponse, RequestParams requestParams) {
        if (requestParams == null || StringUtil.isEmpty(apiListResponse))
            return;
        this.packageName = requestParams.getContext().getPackageName();
        this.adType = requestParams.getAdType();
        if (adType == AdType.INVIDEO || adType == AdType.VAST) {
            this.vastUrl = requestParams.getVastUrl();
            if (!StringUtil.isEmpty(requestParams.getVastType())) {
                this.vastType = requestParams.getVastType();
            }
        }
        this.zoneId = requestParams.getZoneId();
        this.width = requestParams.getWidth();
        this.height = requestParams.getHeight();
        parseArrayResponse(apiListResponse);
    }

    /**
     * Appends the zone and query to the trimmed base without any encoding. For example, base "a/
     * ", zone "12", vastUrl "u" and type "preroll" give "a/12.vast.xml?url=u&type=preroll". An
     * empty or null base is returned unchanged.
     */
    private String buildVastUrl(String videoAdUrl, String zoneid, String vastUrl, String vastType) {
        String res = videoAdUrl;
        if (!StringUtil.isEmpty(videoAdUrl)) {
            videoAdUrl = videoAdUrl.trim();
            res = videoAdUrl + zoneid + ".vast.xml?url=" + vastUrl + "&type="+vastType;
        }
        return res;
    }

    private void parseResponse(String apiResponse) {
        JSONObject jsonObject;
        try {
            // An empty reply is skipped silently; only text that fails to parse as a JSON object
            // is logged.
            if (StringUtil.isEmpty(apiResponse)) {
                return;
            }

            jsonObject = new JSONObject(apiResponse);
        } catch (JSONException e) {
            Clog.e(Clog.httpRespLogTag, Clog.getString(R.string.adx_response_json_error, apiResponse));
            return;
        }

        // A reply with no responseCode field counts as success here.
        if (!checkResponseCode(jsonObject)) {
            return;
        }

        if (parseNative(jsonObject)) {
            return;
        }
    }

    /**
     * Stops at the first entry that matches the app package case-insensitively and has "start"
     * true. Entries with an empty script are skipped, and the search goes on. An empty
     * "link_video" on a video type ends the whole search with false and without setting adFound.
     */
    private boolean findStartAd(JSONArray listAds) {
        for (int i = 0; i < listAds.length(); i++) {
            JSONObject adObj = JsonUtil.getJSONObjectFromArray(listAds, i);
            String packageName = JsonUtil.getJSONString(adObj, "package_name");

            if (this.packageName.equalsIgnoreCase(packageName) && (JsonUtil.getJSONBoolean(adObj, "start"))) {
                script = JsonUtil.getJSONString(adObj, "script");
                // Recorded before the script check, so "start" is set in extras even when every
                // matching entry is skipped for an empty script.
                putExtra("start", true);
                if (StringUtil.isEmpty(script)) {
                    continue;
                }
                putExtra("DOMAIN", JsonUtil.getJSONString(adObj, "domain"));

                if (adType == AdType.INVIDEO) {
                    JSONObject zoneVideoObj = JsonUtil.getJSONObject(adObj, "zone_video");
                    videoUrl = JsonUtil.getJSONString(zoneVideoObj, "link_video");
                    if (StringUtil.isEmpty(videoUrl)) {
                        return false;
                    }

                    // When INVIDEO has no vastType from the request, "preroll" is used as the
                    // type.
                    if (!StringUtil.isEmpty(vastType)) {
                        videoUrl = buildVastUrl(videoUrl, zoneId, vastUrl, vastType);
                    } else {
                        videoUrl = buildVastUrl(videoUrl, zoneId, vastUrl, "preroll");
                    }

                    parseMediatedAds(adObj);
                }else if(adType == AdType.VAST){
                    JSONObject zoneVideoObj = JsonUtil.getJSONObject(adObj, "zone_video");
                    videoUrl = JsonUtil.getJSONString(zoneVideoObj, "link_video");
                    if (StringUtil.isEmpty(videoUrl)) {
                        return false;
                    }

                    // VAST passes vastType as is, with no default.
                    videoUrl = buildVastUrl(videoUrl, zoneId, vastUrl, vastType);
                } else {
                    parseMediatedAds(adObj);
                }

                // Reached whatever parseMediatedAds returns, so an ad can be found with no
                // mediated units.
                adFound = true;
                return true;
            }
        }

        return false;
    }

    private boolean checkResponseCode(JSONObject jsonObject) {
        String responseCode = JsonUtil.getJSONString(jsonObject, "responseCode");

        // Only the exact string "200" passes; any other present code logs the server message and
        // stops further parsing.
        if (responseCode != null && !responseCode.equals("200")) {
            String responseMsg = JsonUtil.getJSONString(jsonObject, "responseMessage");
            Clog.e(Clog.httpRespLogTag, Clog.getString(R.string.adx_response_error, responseMsg));
            return false;
        }

        return true;
    }

    private void parseArrayResponse(String apiArrayResponse) {
        JSONArray jsonArray;
        try {
            if (StringUtil.isEmpty(apiArrayResponse)) {
                return;
            }

            jsonArray = new JSONArray(apiArrayResponse);
        } catch (JSONException e) {
            // Unlike the object reply, a malformed list is dropped without logging.
            return;
        }
        if (findStartAd(jsonArray)) {
            return;
        }
    }

    /**
     * Only the first element of the "native" array is used; if AdxNativeAdResponse.create returns
     * null, the ad is not marked found.
     */
    private boolean parseNative(JSONObject jsonObject) {
        JSONArray nativeJsonObj;
        nativeJsonObj = JsonUtil.getJSONArray(jsonObject, "native");
        if (nativeJsonObj != null) {
            nativeAd = AdxNativeAdResponse.create(JsonUtil.getJSONObjectFromArray(nativeJsonObj, 0));
            if (nativeAd != null) {
                adFound = true;
                return true;
            }
        }
        return false;
    }

    private boolean parseMediatedAds(JSONObject jsonObject) {
        // Repeats the package check that findStartAd already made on the same entry.
        if (JsonUtil.getJSONString(jsonObject, "package_name").equalsIgnoreCase(packageName)) {
            if (adType != AdType.BANNER) {
                refreshTime = JsonUtil.getJSONInt(jsonObject, "time_refresh");
            }

            JSONArray mediatedAdsObj = JsonUtil.getJSONArray(jsonObject, "mediated");
            if (mediatedAdsObj == null || mediatedAdsObj.length() == 0) {
                return false;
            }
            // The list is created only when "mediated" has entries; otherwise getMediatedAds keeps
            // returning null.
            mediatedAds = new LinkedList<MediatedAd>();

            for (int i = 0; i < mediatedAdsObj.length(); i++) {
                // get the adunitids object
                JSONObject mediatedAdObj = JsonUtil.getJSONObjectFromArray(mediatedAdsObj, i);
                JSONObject dataObj = JsonUtil.getJSONObject(mediatedAdObj, "id");

                // The format key chooses both the unit-id array under "id" and the network name
                // below. A type not listed here, such as VAST, leaves the key empty.
                String format = "";
                String pub = "0";
                if (this.adType == AdType.BANNER) {
                    format = "banner";
                } else if (this.adType == AdType.INTERSTITIAL) {
                    format = "interstitial";
                } else if (this.adType == AdType.NATIVE) {
                    format = "native";
                } else if (this.adType == AdType.INVIDEO) {
                    format = "invideo";
                } else if (this.adType == AdType.REWARDED) {
                    format = "rewarded";
                }

                JSONArray mediatedAdIdsObj = JsonUtil.getJSONArray(dataObj, format);


                if (mediatedAdIdsObj == null || mediatedAdIdsObj.length() == 0) {
                    continue;
                }

                // get the object by size
                String adUnitId = null;
                String sizeData = AdSize.getAdSizeView(this.adType, width, height);

                // Each pass resets adUnitId to the entry's "adspaceid". An entry whose size equals
                // sizeData switches it to "id". Otherwise a non-empty adspaceid also sets pub, and
                // an entry that is not an object is read as a plain string id. A non-empty
                // "zoneid" that differs from the request zone stops the scan on that entry;
                // without such a stop, the last entry's value is kept.
                for (int j = 0; j < mediatedAdIdsObj.length(); j++) {
                    JSONObject adIdObj = JsonUtil.getJSONObjectFromArray(mediatedAdIdsObj, j);
                    String size = JsonUtil.getJSONString(adIdObj, "size");

                    adUnitId = JsonUtil.getJSONString(adIdObj, "adspaceid");

                    if (size != null && sizeData.equals(size)) {
                        adUnitId = JsonUtil.getJSONString(adIdObj, "id");

                        String zoneIdPublisher = JsonUtil.getJSONString(adIdObj, "zoneid");
                        if (!StringUtil.isEmpty(zoneIdPublisher) && !zoneIdPublisher.equals(zoneId)) {

                            break;
                        }
                    }
                    else if (!StringUtil.isEmpty(adUnitId)) {
                        pub = JsonUtil.getJSONString(adIdObj, "pub");

                        String zoneIdPublisher = JsonUtil.getJSONString(adIdObj, "zoneid");
                        if (!StringUtil.isEmpty(zoneIdPublisher) && !zoneIdPublisher.equals(zoneId)) {

                            break;
                        }
                    } else {
                        adUnitId = JsonUtil.getStringFromArray(mediatedAdIdsObj, j);
                    }
                }
                String mediatedName = JsonUtil.getJSONString(mediatedAdObj, format);

                // An entry is added only when both the network name and the unit id are non-empty;
                // pub stays "0" unless an adspaceid entry set it.
                if (!StringUtil.isEmpty(mediatedName) && !StringUtil.isEmpty(adUnitId)) {
                    // add this mediated object
                    MediatedAd mediatedAd = new MediatedAd(mediatedName, pub, this.width, this.height, adUnitId, "");
                    mediatedAds.add(mediatedAd);
                }


            }
        }

        return !mediatedAds.isEmpty();
    }

    void putExtra(String key, Object value) {
        this.extras.put(key, value);
    }

    boolean isSkipCache() {
        return skipCache;
    }

    AdType getAdType() {
        return adType;
    }

    /**
     * Returns "" rather than null, so callers need no null check.
     */
    String getScript() {
        return script != null ? script : "";
    }

    String getVideoUrl() {
        return videoUrl != null ? videoUrl : "";
    }

    String getZoneId() {
        return zoneId;
    }

    int getHeight() {
        return height;
    }

    int getWidth() {
        return width;
    }

    LinkedList<MediatedAd> getMediatedAds() {
        return mediatedAds;
    }

    boolean isAdFound() {
        return adFound;
    }

    HashMap<String, Object> getExtras() {
        return extras;
    }

    NativeAdResponse getNativeAd() {
        return nativeAd;
    }

}
