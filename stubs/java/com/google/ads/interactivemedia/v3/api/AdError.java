// Stand-in for com.google.ads.interactivemedia.v3.api.AdError (Google IMA SDK, not served in a support-library-compatible
// form). Only what this project uses.
package com.google.ads.interactivemedia.v3.api;

/**
 * Why an ad failed; getMessage() tells.
 */
public class AdError extends Exception {
    AdError(String message) {
        super(message);
    }
}
