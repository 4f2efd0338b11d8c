/*
 * An ad response that also supplies a bridge to a mediated video controller.
 */
package vn.norvavan.sdk.adx;

interface AdVideoResponse extends AdResponse {
    VideoControllerBridge getMediatedVideoController();
}
