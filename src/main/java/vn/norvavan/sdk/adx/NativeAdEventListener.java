/*
 * Declares two no-argument callbacks that native ad event listeners implement.
 */
package vn.norvavan.sdk.adx;

public interface NativeAdEventListener {

    void onAdWasClicked();

    void onAdWillLeaveApplication();
}
