/*
 * Wraps a Facebook MediaView bound to one native ad as the SDK's media view controller. It hands
 * the view out for display and passes listener and autoplay settings through to it.
 */
package vn.norvavan.sdk.adx.mediatednativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import vn.norvavan.sdk.adx.NativeMediaViewController;
import vn.norvavan.sdk.adx.NativeMediaViewListener;

public class FbNativeMediaController implements NativeMediaViewController {
    MediaView mediaView;
    /**
     * Assigned only in setListener, so getListener returns null until that is called.
     */
    NativeMediaViewListener listener;

    /**
     * The ad is bound to the view at construction, so each controller shows only this ad.
     */
    public FbNativeMediaController(Context context, NativeAd nativeAd, AttributeSet attributeSet) {
        mediaView = new MediaView(context, attributeSet);
        mediaView.setNativeAd(nativeAd);
    }

    @Override
    public View display() {
        return  mediaView;
    }

    @Override
    public NativeMediaViewListener getListener() {
        return listener;
    }

    @Override
    public boolean isAutoPlay() {
        return mediaView != null ? mediaView.isAutoplay() : false;
    }

    /**
     * Stores the SDK listener and registers an adapter on the media view that forwards its events;
     * a later call replaces both.
     */
    public void setListener(NativeMediaViewListener listener) {
        if(mediaView != null){
            this.listener = listener;
            mediaView.setListener(new FBNativeMediaViewListener(listener));
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        if(mediaView != null){
            mediaView.setAutoplayOnMobile(autoPlay);
        }
    }

    @Override
    public void setAutoPlayOnWifi(boolean onWifi) {
        if(mediaView != null){
            mediaView.setAutoplay(onWifi);
        }
    }
}
