/*
 * An ad response that also yields its video content as a string.
 */
package vn.norvavan.sdk.adx;

interface AdVastResponse extends AdResponse {
    String getVideoWithData();
}
