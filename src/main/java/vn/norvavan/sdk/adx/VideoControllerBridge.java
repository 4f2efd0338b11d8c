/*
 * Forwards pause, resume, finish and destroy to a mediated video ad controller; destroy calls the
 * controller's onDestroy first and then finishController.
 */
package vn.norvavan.sdk.adx;

class VideoControllerBridge {
    private MediatedVideoAdController controller;

    VideoControllerBridge(MediatedVideoAdController controller) {
        this.controller = controller;
    }

    public void finish() {
        controller.finishController();
    }

    public void pause() {
        controller.onPause();
    }

    public void resume() {
        controller.onResume();
    }

    public void destroy() {
        controller.onDestroy();
        finish();
    }
}
