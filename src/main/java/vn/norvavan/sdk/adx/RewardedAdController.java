/*
 * Forwards show, readiness and lifecycle calls to a MediatedRewardedAdController that can be
 * replaced or read through the package-private setter and getter.
 */
package vn.norvavan.sdk.adx;

/**
 * Thin delegate. Every method except setController and getController dereferences controller, so
 * controller must be non-null first.
 */
public class RewardedAdController {
    private MediatedRewardedAdController controller;

    RewardedAdController(MediatedRewardedAdController mediatedRewardedAdController) {
        this.controller = mediatedRewardedAdController;
    }

    void setController(MediatedRewardedAdController mediatedRewardedAdController) {
        this.controller = mediatedRewardedAdController;
    }

    MediatedRewardedAdController getController() {
        return this.controller;
    }

    void show() {
        this.controller.show();
    }

    boolean isReady() {
        return this.controller.isReady();
    }

    void onPause() {
        this.controller.onPause();
    }

    void onResume() {
        this.controller.onResume();
    }

    /**
     * Teardown runs in two steps: the mediated controller's own onDestroy, then finishController
     * through destroy. Calling destroy alone skips the first step.
     */
    void onDestroy() {
        this.controller.onDestroy();
        destroy();
    }

    void destroy() {
        this.controller.finishController();
    }
}
