/*
 * Outcome codes for an ad request: success or one kind of failure.
 */
package vn.norvavan.sdk.adx;

public enum ResultCode {
    SUCCESS,
    INVALID_REQUEST,
    UNABLE_TO_FILL,
    MEDIATED_SDK_UNAVAILABLE,
    NETWORK_ERROR,
    INTERNAL_ERROR,
    INVALID_JSON,
    ADS_REQUEST_NETWORK_ERROR;
}
