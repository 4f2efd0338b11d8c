// Stand-in for com.facebook.ads.MediaViewListener (Facebook Audience Network SDK). Only what this project uses.
package com.facebook.ads;

/**
 * Playback callbacks of a MediaView.
 */
public interface MediaViewListener {
    void onVolumeChange(MediaView mediaView, float volume);

    void onPause(MediaView mediaView);

    void onPlay(MediaView mediaView);

    void onFullscreenBackground(MediaView mediaView);

    void onFullscreenForeground(MediaView mediaView);

    void onComplete(MediaView mediaView);

    void onEnterFullscreen(MediaView mediaView);

    void onExitFullscreen(MediaView mediaView);
}
