/*
 * Adapts Facebook media view callbacks to the SDK's NativeMediaViewListener. Play, pause and
 * entering or leaving fullscreen are forwarded, while volume, background, foreground and
 * completion events are ignored.
 */
package vn.norvavan.sdk.adx.mediatednativead;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

import vn.norvavan.sdk.adx.NativeMediaViewListener;

public class FBNativeMediaViewListener implements MediaViewListener {

    /**
     * May be null; each forwarding callback checks it first, so events are dropped silently when
     * no SDK listener was given.
     */
    private final NativeMediaViewListener listener;


    public FBNativeMediaViewListener(NativeMediaViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVolumeChange(MediaView mediaView, float volume) {

    }

    @Override
    public void onPause(MediaView mediaView) {
        if(listener != null){
            listener.onPause();
        }
    }

    @Override
    public void onPlay(MediaView mediaView) {
        if(listener != null){
            listener.onPlay();
        }
    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {

    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {

    }

    @Override
    public void onComplete(MediaView mediaView) {

    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {
        // The Facebook enter-fullscreen event maps to the SDK's onFullscreen callback.
        if(listener != null){
            listener.onFullscreen();
        }
    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {
        if(listener != null){
            listener.onExitFullscreen();
        }
    }

}
