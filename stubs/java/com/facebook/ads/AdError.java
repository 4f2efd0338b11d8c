// Stand-in for com.facebook.ads.AdError (Facebook Audience Network SDK). Only what this project uses.
package com.facebook.ads;

/**
 * Why an ad did not load. The constants are compared by error code.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");
    public static final AdError LOAD_TOO_FREQUENTLY = new AdError(1002, "Ad was re-loaded too frequently");
    public static final AdError INTERNAL_ERROR = new AdError(2001, "Internal Error");
    public static final AdError MISSING_PROPERTIES = new AdError(2002, "Native ad failed to load due to missing properties");

    private final int mErrorCode;
    private final String mErrorMessage;

    public AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
