// Stand-in for com.facebook.ads.Ad (Facebook Audience Network SDK), which Maven Central does not serve in a
// support-library-compatible form. Only what this project uses.
package com.facebook.ads;

/**
 * Any loadable Audience Network ad. Listeners receive the ad that called them.
 */
public interface Ad {
}
