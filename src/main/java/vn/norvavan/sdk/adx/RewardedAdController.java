package vn.norvavan.sdk.adx;

/**
 * Thin delegate. Every method except setVAC and getVAC dereferences mVAC, so mVAC must be non-null
 * first.
 */
public class RewardedAdController {
    private MediatedRewardedAdController mVAC;

    RewardedAdController(MediatedRewardedAdController mediatedRewardedAdController) {
        this.mVAC = mediatedRewardedAdController;
    }

    void setVAC(MediatedRewardedAdController mediatedRewardedAdController) {
        this.mVAC = mediatedRewardedAdController;
    }

    MediatedRewardedAdController getVAC() {
        return this.mVAC;
    }

    void show() {
        this.mVAC.show();
    }

    boolean isReady() {
        return this.mVAC.isReady();
    }

    void onPause() {
        this.mVAC.onPause();
    }

    void onResume() {
        this.mVAC.onResume();
    }

    /**
     * The mediated controller gets onDestroy before finishController runs.
     */
    void onDestroy() {
        this.mVAC.onDestroy();
        destroy();
    }

    void destroy() {
        this.mVAC.finishController();
    }
}
