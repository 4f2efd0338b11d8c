package vn.norvavan.sdk.adx;

/**
 * Receives the fullscreen and playback changes of a native media view.
 */
public interface NativeMediaViewListener {

    /**
     * Called when the media view has entered fullscreen.
     */
    void onFullscreen();

    /**
     * Called when the media view has exited fullscreen.
     */
    void onExitFullscreen();

    /**
     * Called when the media view has been paused.
     */
    void onPause();

    /**
     * Called when the media view starts playing.
     */
    void onPlay();
}
