// Stand-in for com.facebook.ads.MediaView (Facebook Audience Network SDK). Only what this project uses.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the media of a loaded NativeAd. With autoplay on, it "plays" while attached to a window:
 * attaching reports onPlay and detaching reports onPause.
 */
public class MediaView extends View {
    private NativeAd mNativeAd;
    private MediaViewListener mListener;
    private boolean mAutoplay = true;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }

    public void setListener(MediaViewListener listener) {
        mListener = listener;
    }

    public boolean isAutoplay() {
        return mAutoplay;
    }

    public void setAutoplay(boolean autoplay) {
        mAutoplay = autoplay;
    }

    /**
     * The stand-in makes no difference between networks.
     */
    public void setAutoplayOnMobile(boolean autoplayOnMobile) {
    }

    private boolean isPlayable() {
        return mListener != null && mAutoplay && mNativeAd != null && mNativeAd.mLoaded;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isPlayable()) {
            mListener.onPlay(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (isPlayable()) {
            mListener.onPause(this);
        }
        super.onDetachedFromWindow();
    }
}
