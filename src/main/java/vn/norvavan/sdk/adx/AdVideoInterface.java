/*
 * An ad that also exposes a dispatcher for video playback events.
 */
package vn.norvavan.sdk.adx;

interface AdVideoInterface extends Ad {
    AdVideoDispatcher getAdVideoDispatcher();
}
