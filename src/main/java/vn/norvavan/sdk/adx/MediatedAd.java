package vn.norvavan.sdk.adx;

import android.view.ViewGroup;

/**
 * One mediated network entry of an ad answer: the adapter class and its ids. A video adapter also
 * gets the view group it plays in (setAdView / getViewGroup).
 */
class MediatedAd {
    private final String className;
    private final String parameters;
    private final String adUnitId;
    private final String resultUrl;
    private ViewGroup viewGroup;

    /**
     * @param className  adapter class, created by reflection
     * @param parameters network-specific string (the entry's "pub")
     * @param width      width and height are not kept: no adapter asks for a size
     * @param adUnitId   the network's unit id
     * @param resultUrl  where results are reported; empty means every failure goes back to the
     *                   requester
     */
    MediatedAd(String className, String parameters, int width, int height, String adUnitId, String resultUrl) {
        this.className = className;
        this.parameters = parameters;
        this.adUnitId = adUnitId;
        this.resultUrl = resultUrl;
    }

    String getClassName() {
        return className;
    }

    String getParameters() {
        return parameters;
    }

    String getAdUnitId() {
        return adUnitId;
    }

    String getResultUrl() {
        return resultUrl;
    }

    void setAdView(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    ViewGroup getViewGroup() {
        return viewGroup;
    }
}
