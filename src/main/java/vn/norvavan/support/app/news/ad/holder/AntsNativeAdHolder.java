/*
 * Requests a native ad each time the row is bound to a NativeItem and registers itself as that
 * request's listener. When an ad arrives, the response is kept and passed to fillLayout, which is
 * empty here and is overridden by subclasses to draw the ad; failures are only logged. destroy
 * releases both the request and the response's registered views, and it also runs on every
 * recycle, so a row that scrolls away drops its ad state.
 */
package vn.norvavan.support.app.news.ad.holder;

import android.util.Log;
import android.view.View;

import vn.norvavan.sdk.adx.NativeAdRequest;
import vn.norvavan.sdk.adx.NativeAdRequestListener;
import vn.norvavan.sdk.adx.NativeAdResponse;
import vn.norvavan.sdk.adx.ResultCode;
import vn.norvavan.support.app.news.ad.item.NativeItem;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.app.news.adapter.holder.IDestroyableHolder;

public class AntsNativeAdHolder extends BaseViewHolder implements NativeAdRequestListener, IDestroyableHolder {

    /**
     * Request from the most recent NativeItem bind; released and replaced on each new bind.
     */
    private NativeAdRequest mNativeAdRequest;
    /**
     * Last non-null response, kept so destroy can unregister its views; it is not cleared after
     * unregistering.
     */
    private NativeAdResponse mNativeAdResponse;

    public AntsNativeAdHolder(View itemView) {
        super(itemView);
    }

    public AntsNativeAdHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    @Override
    public void destroy() {
        if (mNativeAdRequest != null) {
            mNativeAdRequest.activityOnDestroy();
        }
        if (mNativeAdResponse != null) {
            mNativeAdResponse.unregisterViews();
        }
    }

    /**
     * Hook for subclasses to draw the loaded ad; it is only called with a non-null response.
     */
    protected void fillLayout(NativeAdResponse response) {

    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onAdFailed(ResultCode resultCode) {
        Log.d("xxx", "onAdFailed() called with: resultCode = [" + resultCode + "]");
    }

    @Override
    public void onAdLoaded(NativeAdResponse response) {
        // A null response is ignored, so the previous response and layout stay as they were.
        if (response != null) {
            mNativeAdResponse = response;
            fillLayout(response);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Recycling goes through the same release path as destroy, so a reused row never keeps the
        // old request's listener.
        destroy();
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);

        if (itemData instanceof NativeItem) {
            // Each bind creates a new request. The previous one, if any, is released first.
            if (mNativeAdRequest != null) {
                mNativeAdRequest.activityOnDestroy();
            }
            mNativeAdRequest = new NativeAdRequest(getContext());
            mNativeAdRequest.setListener(this);
            mNativeAdRequest.loadAd();
        }
    }
}
