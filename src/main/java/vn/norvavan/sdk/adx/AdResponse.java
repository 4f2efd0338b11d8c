/*
 * A loaded ad's displayable content, media type, mediation flag, native data and destroy hook.
 */
package vn.norvavan.sdk.adx;

interface AdResponse {
    Displayable getDisplayable();

    AdType getMediaType();

    void destroy();

    boolean isMediated();

    NativeAdResponse getNativeAdResponse();
}
